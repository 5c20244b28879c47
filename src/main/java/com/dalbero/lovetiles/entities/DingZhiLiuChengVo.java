/*
 * Response carrying one image path besides RootVo's code and totalPage.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 定制流程图
 */
public class DingZhiLiuChengVo extends RootVo {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
