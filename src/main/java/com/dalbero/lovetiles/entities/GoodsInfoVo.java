/*
 * Goods detail parameters, all kept as strings, including number-like ones such as weight, stock,
 * price and pack_num. Callers that need numbers must parse them and allow for null or text that is
 * not a number.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 商品详情参数
 */
public class GoodsInfoVo {
	/**
	 * The id is a string, so compare it with equals rather than as a number.
	 */
	private String id;
	private String size;
	private String weight;
	private String stock;
	private String location;
	private String production;
	private String goods_price;
	private String pack_num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getProduction() {
		return production;
	}

	public void setProduction(String production) {
		this.production = production;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getPack_num() {
		return pack_num;
	}

	public void setPack_num(String pack_num) {
		this.pack_num = pack_num;
	}
}
