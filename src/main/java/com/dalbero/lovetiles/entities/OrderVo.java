/*
 * Describes one list entry: name, img and classid strings, a selection flag and a support-library
 * Fragment. Unlike the list classes here, it does not extend RootVo, so it has no inherited
 * fields.
 */
package com.dalbero.lovetiles.entities;

import android.support.v4.app.Fragment;

/**
 * @Description: 支付帮助或者客服中心列表信息Vo
 */
public class OrderVo {
	private String name;
	private String img;
	/**
	 * Starts false, so entries begin unselected until setSelect is called.
	 */
	private boolean isSelect=false;
	/**
	 * Holds a reference to a Fragment built elsewhere; this class never creates one.
	 */
	private Fragment fragment;
	private String classid;

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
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
