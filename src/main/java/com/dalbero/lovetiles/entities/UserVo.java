/*
 * User info returned by login, registration and membership requests: an id and a type on top of
 * RootVo's code.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 登录、注册、申请会员返回的用户信息
 */
public class UserVo extends RootVo {
	private String id;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
