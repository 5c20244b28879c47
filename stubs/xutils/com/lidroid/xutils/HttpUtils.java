// Replacement for xUtils 2's HttpUtils, written from the app's calls: configSoTimeout(ms), and
// send(method, url, params, callback) or send(SendParams, callback), each returning the
// HttpHandler that runs the request (see HttpHandler for how it is sent and answered).
package com.lidroid.xutils;

import com.dalbero.lovetiles.entities.SendParams;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {

	/** Read (and connect) timeout in milliseconds; 0 means HttpHandler's default. */
	private int soTimeout = 0;

	public HttpUtils configSoTimeout(int timeout) {
		this.soTimeout = timeout;
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, soTimeout, callBack);
		handler.start();
		return handler;
	}

	public <T> HttpHandler<T> send(SendParams sendParams, RequestCallBack<T> callBack) {
		return send(sendParams.getMethod(), sendParams.getUrl(), sendParams.getParams(), callBack);
	}
}
