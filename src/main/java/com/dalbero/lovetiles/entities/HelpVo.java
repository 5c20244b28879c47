/*
 * Serializable holder of one guide page image path, b_img.
 */
package com.dalbero.lovetiles.entities;

import java.io.Serializable;

/**
 * @Description: 引导页图片
 */
public class HelpVo implements Serializable {
	private String b_img;

	public String getB_img() {
		return b_img;
	}

	public void setB_img(String b_img) {
		this.b_img = b_img;
	}
}
