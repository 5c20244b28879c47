/*
 * One image of a show detail: its aid, its image path and a status string. The status is "1" when
 * the image is collected and "0" when it is not.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 展厅/展会详情图片，status "1" 为已收藏、"0" 为未收藏
 */
public class ShowDetailImgListVo {
	private String aid;
	private String shop_img;
	private String status;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getShop_img() {
		return shop_img;
	}

	public void setShop_img(String shop_img) {
		this.shop_img = shop_img;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
