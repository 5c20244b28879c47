// Replacement for xUtils 2's ResponseInfo, written from the app's calls: the callers only read
// the public field result (the response body).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
