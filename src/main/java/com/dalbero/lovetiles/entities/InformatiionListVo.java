/*
 * Paged news response: the news entries plus RootVo's code and totalPage.
 */
package com.dalbero.lovetiles.entities;

import java.util.List;

/**
 * @Description: 资讯分页列表
 */
public class InformatiionListVo extends RootVo {
	private List<InformatiionVo> list;

	public List<InformatiionVo> getList() {
		return list;
	}

	public void setList(List<InformatiionVo> list) {
		this.list = list;
	}
}
