/*
 * Holds a list of HelpVo items on top of RootVo's fields; the list is stored and returned by
 * reference.
 */
package com.dalbero.lovetiles.entities;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 支付帮助列表信息Vo
 */
public class HelpListVo extends RootVo implements Serializable{
	private List<HelpVo> list;

	public List<HelpVo> getList() {
		return list;
	}

	
	public void setList(List<HelpVo> list) {
		this.list = list;
	}


}
