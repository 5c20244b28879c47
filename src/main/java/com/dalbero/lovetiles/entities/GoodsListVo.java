/*
 * Paged goods response: the goods list plus a pro string, along with RootVo's code and totalPage.
 */
package com.dalbero.lovetiles.entities;

import java.util.List;

/**
 * @Description: 商品分页列表
 */
public class GoodsListVo extends RootVo {
	private List<GoodsVo> list;
	private String pro;

	public List<GoodsVo> getList() {
		return list;
	}

	public void setList(List<GoodsVo> list) {
		this.list = list;
	}

	public String getPro() {
		return pro;
	}

	public void setPro(String pro) {
		this.pro = pro;
	}
}
