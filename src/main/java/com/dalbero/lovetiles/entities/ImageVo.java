/*
 * Holds one image address, img_url, as a string.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 图片
 */
public class ImageVo {
	private String img_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
