/*
 * Base result with a numeric code and message; code 0 (CODE_SUCCESS) means success, which the
 * presenters check before reading other fields.
 */
package com.evradex.network.http;

/**
 * 所有返回信息的基类：header 中的 resultCode 和 resultDesc
 */
public class BaseBean {
	public static final int CODE_SUCCESS = 0;

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
