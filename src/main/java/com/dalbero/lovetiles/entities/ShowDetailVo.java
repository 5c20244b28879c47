/*
 * Show detail response: a title, a content_type, an overall status and the list of images, along
 * with RootVo's code and totalPage.
 */
package com.dalbero.lovetiles.entities;

import java.util.List;

/**
 * @Description: 展厅/展会详情
 */
public class ShowDetailVo extends RootVo {
	private List<ShowDetailImgListVo> img;
	/**
	 * This status is separate from the status each image in the img list carries.
	 */
	private String status;
	private String content_type;
	private String title;

	public List<ShowDetailImgListVo> getImg() {
		return img;
	}

	public void setImg(List<ShowDetailImgListVo> img) {
		this.img = img;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
