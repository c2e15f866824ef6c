/*
 * Collects body parameters and a fixed header map, then serializes them as a JSON envelope with
 * header and body. With encryption on, the body map becomes a JSON string, an HMacMD5 signature is
 * computed over body, timestamp and nonce, and the body is sent as that string. Otherwise the body
 * goes as a nested object. Without setCommon, the flag stays false and the header is empty.
 */
package com.evradex.network.http;

import com.google.gson.Gson;
import com.evradex.BuildConfig;
import com.evradex.utils.HMacMD5;
import com.evradex.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * POST 请求参数
 * 
 */
public class PostEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private HashMap<String, String> mapHeader = new HashMap<String, String>();
	private HashMap<String, String> mapBody = new HashMap<String, String>();
	private boolean isSec;

	public void setCommon(int isSec, int isZip) {

		// isSecurity isSec 是否加密 0：不加密;1：加密
		this.isSec = isSec == 1;
		// isZip 是否压缩 0：不压缩;1：压缩
		mapHeader.put("version", "");
		mapHeader.put("token", "");
		
		mapHeader.put("isSecurity", "");
		mapHeader.put("security", "");
		
		mapHeader.put("businessID", BuildConfig.BUSSINESS_CODE);
		mapHeader.put("isSync", "");
		mapHeader.put("syncSignal", "");
		mapHeader.put("expendTime", "");
		mapHeader.put("resultCode", "");
		mapHeader.put("resultDesc", "");
	}


	public void addParam(String key, String param) {
		mapBody.put(key, param);
	}

	private class PostParams implements Serializable {

		private final HashMap<String, String> header;
		private final String body;

		public PostParams(HashMap<String, String> header, String body) {
			this.header = header;
			this.body = body;
		}

	}

	public String params2Json() {
		String strJson = null;
		if (isSec) {
			String strNostr = Utils.fourBitNostr();
			String strTimestamp = Utils.getTimestamp();
			String strBody = new Gson().toJson(mapBody);
			// The signed text is the body JSON followed by timestamp and nonce, and that same body
			// string is what gets sent.
			String strSign = HMacMD5.encode(strBody + strTimestamp + strNostr);
			// These entries stay in mapHeader, so a later params2Json call replaces them with
			// fresh values.
			mapHeader.put("timestamp", strTimestamp);
			mapHeader.put("nonce", strNostr);
			mapHeader.put("sign", strSign);
			mapHeader.put("accessKey","YOUR_ACCESS_KEY");
			PostParams post = new PostParams(mapHeader, strBody);
			strJson = new Gson().toJson(post);
		} else {
			HashMap<String, Object> post = new HashMap<String, Object>();
			post.put("header", mapHeader);
			post.put("body", mapBody);
			strJson = new Gson().toJson(post);
		}
		return strJson;
	}

}
