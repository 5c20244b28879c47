package com.dalbero.lovetiles.entities;

/**
 * @Description: 首页轮播图（img 为相对 App.imgUrl 的图片路径）
 */
public class BannerVo {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
