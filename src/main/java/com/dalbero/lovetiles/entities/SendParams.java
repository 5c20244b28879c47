/*
 * Bundles the HTTP method, the URL and the xUtils RequestParams of one request, so the three
 * travel together. All three are null until their setters are called.
 */
package com.dalbero.lovetiles.entities;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * @Description: 一次请求的方法、地址和参数，由 RemoteImpl 生成
 */
public class SendParams {
	private HttpRequest.HttpMethod method;
	private String url;
	private RequestParams params;

	public HttpRequest.HttpMethod getMethod() {
		return method;
	}

	public void setMethod(HttpRequest.HttpMethod method) {
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}
}
