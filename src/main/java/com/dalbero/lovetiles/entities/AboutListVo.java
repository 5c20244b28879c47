/*
 * Holds a list of AboutVo items on top of RootVo's fields; the setter stores the given list
 * reference and the getter returns it unchanged.
 */
package com.dalbero.lovetiles.entities;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 平台介绍数据Vo
 */
public class AboutListVo extends RootVo implements Serializable {
	private List<AboutVo> list;

	public List<AboutVo> getList() {
		return list;
	}

	public void setList(List<AboutVo> list) {
		this.list = list;
	}

}
