/*
 * Collection category tab with a name and a class id. It also has a Fragment field, so a tab can
 * hold the page created for it. The fragment stays null until it is assigned.
 */
package com.dalbero.lovetiles.entities;

import android.support.v4.app.Fragment;

/**
 * @Description: 收藏分类（页签），fragment 由 CollectionPagerAdapter 缓存
 */
public class CollectionOrderVo {
	private String name;
	private String classid;
	private Fragment fragment;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
}
