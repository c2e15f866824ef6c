/*
 * Callback base: the success variants do nothing by default, so subclasses override the one their
 * request path calls, and must implement failure.
 */
package com.evradex.network.http;

/**
 * HttpResponse 监听器
 * 
 */
public abstract class MyHttpResponseListener {
	/**
	 * 成功获取到数据后返回，重写该函数获取数据
	 * 
	 * @param response
	 */
	protected void onResponseSuccess(Object response) {

	}

	/**
	 * 获取到String类型的数据后回调，重写该函数获取数据
	 * 
	 * @param response
	 */
	protected void onResponseSuccess(String response) {

	}

	protected void onResponseSuccess(byte[] response) {

	}

	protected abstract void onResponseFailed(int statusCode, String response);
}
