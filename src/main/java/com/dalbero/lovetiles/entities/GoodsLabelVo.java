/*
 * Goods label with six string attributes, each null until set. occation may hold several values
 * separated by commas, so split it on commas to get each value.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 商品标签，occation 可为逗号分隔的多个值
 */
public class GoodsLabelVo {
	private String type;
	/**
	 * The field is spelled textrue, and its accessors follow that spelling.
	 */
	private String textrue;
	private String color;
	/**
	 * For example, "a,b" gives two values after splitting on the comma.
	 */
	private String occation;
	private String format;
	private String style;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTextrue() {
		return textrue;
	}

	public void setTextrue(String textrue) {
		this.textrue = textrue;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getOccation() {
		return occation;
	}

	public void setOccation(String occation) {
		this.occation = occation;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
