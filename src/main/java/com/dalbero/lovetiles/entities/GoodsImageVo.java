/*
 * Holds one image path, shop_img, for the goods detail image pager.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 商品详情轮播图
 */
public class GoodsImageVo {
	private String shop_img;

	public String getShop_img() {
		return shop_img;
	}

	public void setShop_img(String shop_img) {
		this.shop_img = shop_img;
	}
}
