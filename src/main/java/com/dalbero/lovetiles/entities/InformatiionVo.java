/*
 * One news entry with an id, a title, an image, a page url and a collected status, all strings.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 资讯条目，status "1" 为已收藏
 */
public class InformatiionVo {
	private String id;
	private String title;
	private String img;
	private String url;
	/**
	 * Only "1" marks the entry as collected. Compare with equals, since the field is a string and
	 * may be null.
	 */
	private String status;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
