/*
 * Serializable show category with a class id, a name and an image path, all strings. Being
 * Serializable, it can pass whole through an Intent or a Bundle.
 */
package com.dalbero.lovetiles.entities;

import java.io.Serializable;

/**
 * @Description: 展厅分类
 */
public class ShowTingVo implements Serializable {
	private String classid;
	private String name;
	private String img;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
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
}
