// Replacement for xUtils 2's RequestParams, written from the app's calls:
// addQueryStringParameter(name, value) for the URL's query string, addBodyParameter(name, value)
// for a form body and addBodyParameter(name, File) for the parts of a multipart/form-data body.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	final List<String[]> queryParams = new ArrayList<String[]>();
	final List<String[]> bodyParams = new ArrayList<String[]>();
	final List<Object[]> fileParams = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String key, File file) {
		fileParams.add(new Object[] { key, file });
	}
}
