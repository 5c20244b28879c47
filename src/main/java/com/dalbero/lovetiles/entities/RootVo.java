/*
 * Common response fields inherited by both paged and single responses. Both are strings, so parse
 * totalPage before use and compare code with equals against "1".
 */
package com.dalbero.lovetiles.entities;

import java.io.Serializable;

/**
 * @Description: 接口返回的公共部分：code 为结果码（"1" 成功），分页接口另带 totalPage（总页数，字符串）
 */
public class RootVo implements Serializable {
	private String code;
	private String totalPage;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
