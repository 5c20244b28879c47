/*
 * One collected entry, held as plain strings plus a GoodsLabelVo. Every field starts as null and
 * has a matching getter and setter.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 收藏条目：content_type 20 商品、30 资讯、40/50 展会/展厅图片
 */
public class CollestionDetailVo {
	private String id;
	/**
	 * object_id is stored separately from the entry's own id.
	 */
	private String object_id;
	private String aid;
	private String name;
	private String img;
	/**
	 * The price is text, so parse it before doing any arithmetic and allow for null.
	 */
	private String goods_price;
	/**
	 * content_type is a string. Compare it with equals against "20", "30", "40" or "50", not with
	 * ==.
	 */
	private String content_type;
	private String url;
	/**
	 * The field is spelled lable, and its accessors getLable and setLable follow that spelling.
	 */
	private GoodsLabelVo lable;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public GoodsLabelVo getLable() {
		return lable;
	}

	public void setLable(GoodsLabelVo lable) {
		this.lable = lable;
	}
}
