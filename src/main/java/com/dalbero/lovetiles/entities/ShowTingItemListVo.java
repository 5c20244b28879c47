/*
 * Adds to RootVo two image strings, flow_img and deal_img, a content_type string and a list of
 * ShowTingItemVo entries. Each accessor reads or stores its field directly, without checks or
 * copies, so unset fields read as null.
 */
package com.dalbero.lovetiles.entities;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 展厅列表数据Vo
 */
public class ShowTingItemListVo extends RootVo implements Serializable{
	private String flow_img;
	private String deal_img;
	/**
	 * Kept as a free String; no parsing or set of allowed values is enforced here.
	 */
	private String content_type;
	private List<ShowTingItemVo> list;
	public String getDeal_img() {
		return deal_img;
	}
	public void setDeal_img(String deal_img) {
		this.deal_img = deal_img;
	}

	public String getContent_type() {
		return content_type;
	}
	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public List<ShowTingItemVo> getList() {
		return list;
	}
	public void setList(List<ShowTingItemVo> list) {
		this.list = list;
	}
	public String getFlow_img() {
		return flow_img;
	}
	public void setFlow_img(String flow_img) {
		this.flow_img = flow_img;
	}
	
}
