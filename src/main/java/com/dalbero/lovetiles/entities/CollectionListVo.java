/*
 * Paged collection response. Besides RootVo's code and totalPage, it carries the collected entries
 * and the category tabs. Both lists stay null until they are set.
 */
package com.dalbero.lovetiles.entities;

import java.util.List;

/**
 * @Description: 收藏分页列表，select_list 为收藏分类（页签）
 */
public class CollectionListVo extends RootVo {
	private List<CollestionDetailVo> list;
	private List<CollectionOrderVo> select_list;

	public List<CollestionDetailVo> getList() {
		return list;
	}

	public void setList(List<CollestionDetailVo> list) {
		this.list = list;
	}

	public List<CollectionOrderVo> getSelect_list() {
		return select_list;
	}

	public void setSelect_list(List<CollectionOrderVo> select_list) {
		this.select_list = select_list;
	}
}
