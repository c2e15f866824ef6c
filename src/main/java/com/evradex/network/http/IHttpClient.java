/*
 * Request operations for GET and POST, taking a URL plus either a response type and parameter map,
 * or a token and a raw body string.
 */
package com.evradex.network.http;

import java.util.HashMap;

public interface IHttpClient {
	public void get(String url);

	public void get(String url, Class<?> clazzResponse,
			HashMap<String, String> params);

	public void post(String url, Class<?> clazzResponse,
			HashMap<String, String> params);

	public void post(String url, String token, String params);
}
