/*
 * One home list row: an int type that selects the section, and the goods shown under it. pro stays
 * null until set.
 */
package com.dalbero.lovetiles.entities;

import java.util.List;

/**
 * @Description: 首页列表的一行：type 0 热销、1 特价、2 定制、3 展厅、4 展会，pro 为该栏目的商品（客户端组装，不来自接口）
 */
public class FirstPageListItemVo {
	private int type;
	private List<ProVo> pro;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<ProVo> getPro() {
		return pro;
	}

	public void setPro(List<ProVo> pro) {
		this.pro = pro;
	}
}
