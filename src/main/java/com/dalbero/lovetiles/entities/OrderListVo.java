/*
 * Holds a list of OrderVo items on top of RootVo's fields, stored by reference.
 */
package com.dalbero.lovetiles.entities;

import java.util.List;

/**
 * @Description: 支付帮助分类列表信息Vo
 */
public class OrderListVo extends RootVo {
	
	private List<OrderVo> list;

	public List<OrderVo> getList() {
		return list;
	}

	public void setList(List<OrderVo> list) {
		this.list = list;
	}
	
	
}
