/*
 * Home navigation block holding its class id and display name. Compare classid with equals, since
 * it is a string.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 首页导航块，classid 为 "1"~"6"
 */
public class BlockVo {
	private String classid;
	private String name;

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
}
