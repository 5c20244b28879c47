// Replacement for xUtils 2's HttpRequest, written from the app's calls: only the nested
// HttpMethod enum is used (GET and POST).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
