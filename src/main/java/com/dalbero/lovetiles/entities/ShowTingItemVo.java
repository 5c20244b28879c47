/*
 * Serializable list entry for a show: a string id, a title, info text and an image path. Because
 * it is Serializable, a whole entry can be put into an Intent or a Bundle.
 */
package com.dalbero.lovetiles.entities;

import java.io.Serializable;

/**
 * @Description: 展厅/展会列表条目
 */
public class ShowTingItemVo implements Serializable {
	private String id;
	private String title;
	private String info;
	private String img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
