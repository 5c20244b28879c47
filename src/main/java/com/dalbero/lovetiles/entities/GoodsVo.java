/*
 * One goods entry of a list: a string id, a name and a list image path. Each field starts as null
 * until its setter is called.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 商品列表中的商品
 */
public class GoodsVo {
	private String id;
	private String goods_name;
	private String list_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getList_img() {
		return list_img;
	}

	public void setList_img(String list_img) {
		this.list_img = list_img;
	}
}
