/*
 * Runs one HTTP request on MyTask's pool with a blocking OkHttp call, then reports the result on
 * the main thread. Each public request method stores the url and parameters in fields, sets
 * mRequestType and calls start(). doWork then branches on that type, and completeWork chooses the
 * callback. GET and map-based POST parse the body into a BaseBean of the given class, while the
 * token POST returns the raw body and is judged only by the status code. All state lives in
 * instance fields, so starting a second request before the first completes overwrites them.
 */
package com.evradex.network.http;

import com.evradex.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map.Entry;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 功能: SDK 网络连接
 * 
 */
public class MyOkHttpClient extends MyTask implements IHttpClient {
	private static final String TAG = "MyOkHttpClient";

	private MyHttpResponseListener mListener;
	private BaseBean mObjectResult;
	private OkHttpClient mOkHttpClient;
	/**
	 * Stays -1 when the call throws before a response arrives, which the raw-string path then
	 * reports as a failure.
	 */
	private int statusCode = -1;
	private int mRequestType = 0;// 0为get 1为post(PostEntry) 2为post(JSON字符串)
	/**
	 * mIsSec 是否加密 0：不加密;1：加密 mIsZip 是否压缩 0为不压缩 1为压缩
	 */
	private int mIsSec = 1;
	private int mIsZip = 0;
	private String strParams;
	private String token;

	/**
	 * Holds the raw body for type 2, or the exception message when doWork throws.
	 */
	private String strResponse;

	public MyOkHttpClient(MyHttpResponseListener l, int isSec, int isZip) {
		this.mIsSec = isSec;
		this.mIsZip = isZip;
		mOkHttpClient = new OkHttpClient();
		mListener = l;
	}

	private String mUrl;
	private Class<?> mClazzResponse;
	private HashMap<String, String> mParams;

	@Override
	public void get(String url) {
		mUrl = url;
		start();
	}

	@Override
	public void get(String url, Class<?> clazzResponse, HashMap<String, String> params) {
		mUrl = url;
		mParams = params;
		mClazzResponse = clazzResponse;

		start();
	}

	@Override
	public void post(String url, Class<?> clazzResponse, HashMap<String, String> params) {
		mUrl = url;
		mParams = params;
		mClazzResponse = clazzResponse;
		mRequestType = 1;

		start();
	}

	@Override
	public void post(String url, String token, String params) {
		mUrl = url;
		strParams = params;
		this.token=token;
		mRequestType = 2;

		start();
	}

	@Override
	protected void doWork() {
		try {
			String temp;
			mObjectResult = null;
			if (mRequestType == 0) {
				temp = getAsync(mUrl);
			} else if (mRequestType == 1) {
				PostEntry entry = new PostEntry();
				entry.setCommon(mIsSec, mIsZip);
				// mParams must be non-null here; each pair is copied into the PostEntry body as a
				// string.
				for (Entry<String, String> m : mParams.entrySet()) {
					Object o = m.getKey();
					Object p = m.getValue();
					entry.addParam(o.toString(), p.toString());
				}
				temp = postAsync(mUrl, entry);
			} else if (mRequestType == 2) {
				// 直接返回原始响应字符串，不做解析
				strResponse = postAsync(mUrl, token,strParams);
				// Returning here skips doParserResponse, so mObjectResult stays null and
				// completeWork judges type 2 by statusCode alone.
				return;
			} else {
				temp = null;
			}
			doParserResponse(temp);
		} catch (Exception e) {
			// Any exception leaves mObjectResult null, so the parsed paths report failure; for
			// type 2 this message becomes the failure text.
			strResponse = e.getMessage();
			e.printStackTrace();
		}
	}

	@Override
	protected void cancelWork() {

	}

	@Override
	protected void completeWork() {
		// Runs on the main thread through MyTask's handler; with no listener the result is
		// dropped.
		if (mListener == null) {
			return;
		}
		if (mRequestType == 2) {
			if (statusCode != 200) {
				mListener.onResponseFailed(statusCode, strResponse);
			} else {
				mListener.onResponseSuccess(strResponse);
			}
		} else {
			// A non-null bean counts as success whatever the HTTP status; its code, -1 when the
			// JSON lacks header and body, carries the server result.
			if (mObjectResult == null) {
				mListener.onResponseFailed(statusCode, strResponse);
			} else {
				mListener.onResponseSuccess(mObjectResult);
			}
		}
	}

	private String getAsync(String url) throws IOException {
		Request request = new Request.Builder().url(url).build();

		Response response = mOkHttpClient.newCall(request).execute();
		statusCode = response.code();
		// string() reads the whole body; execute() blocks, which is why this runs on the pool
		// thread.
		return response.body().string();
	}

	private String postAsync(String url, PostEntry item) throws IOException {
		Request request = buildPostRequest(url, item);
		Response response = mOkHttpClient.newCall(request).execute();
		statusCode = response.code();

		return response.body().string();
	}

	private Request buildPostRequest(String url, PostEntry item) {
		if (item == null) {
			return null;
		}
		// The static create inherited from RequestBody sends the string as a JSON body;
		// params2Json signs it when mIsSec was 1.
		RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), item.params2Json());
		return new Request.Builder().url(url).post(body).build();
	}

	private String postAsync(String url, String token, String item) throws IOException {
		Request request = buildPostRequest(url, token, item);
		Response response = mOkHttpClient.newCall(request).execute();
		statusCode = response.code();
		return response.body().string();
	}

	private Request buildPostRequest(String url, String token, String item) {
		if (item == null) {
			return null;
		}
		
		RequestBody body = FormBody.create(MediaType.parse("application/json;charset=utf-8"), item);
		
		// With a non-empty token, both HEAD-TOKEN and a fixed OS-TYPE header are added; without
		// one, neither is sent.
		if(!Utils.isStringEmpty(token)){
			return new Request.Builder().url(url).addHeader("HEAD-TOKEN", token).addHeader("OS-TYPE","0").post(body).build();
		}else{
			return new Request.Builder().url(url).post(body).build();
		}
	}

	public static String reJSONObjectStr(JSONObject json, String name) {
		try {
			// These helpers return null, false or 0 when the object is null, the key is missing or
			// JSON null, or conversion fails; e.g. reJSONObjectInt on "7" gives 7.
			return json == null ? null : !json.isNull(name) ? json.getString(name) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean reJSONObjcetBoolean(JSONObject json, String name) {
		try {
			return json == null ? false : !json.isNull(name) ? json.getBoolean(name) : false;
		} catch (Exception e) {
			return false;
		}
	}

	public static int reJSONObjectInt(JSONObject json, String name) {
		try {
			return json == null ? 0 : !json.isNull(name) ? json.getInt(name) : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	public static long reJSONObjectLong(JSONObject json, String name) {
		try {
			return json == null ? 0 : !json.isNull(name) ? json.getLong(name) : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	private void doParserResponse(String response) throws Exception {
		// An empty body leaves no bean, so completeWork reports failure with the current
		// statusCode.
		if (Utils.isStringEmpty(response)) {
			return;
		}
		JSONObject result = new JSONObject(response);
		if (result == null) {
			return;
		}
		int code = -1;
		String message = "";
		// Only an envelope with both header and body is unpacked; a missing resultCode or
		// resultDesc throws and ends as a failure.
		if (result != null && result.has("header") && result.has("body")) {
			JSONObject header = result.getJSONObject("header");
			if (header != null) {
				code = header.getInt("resultCode");
				message = header.getString("resultDesc");
			}
			String bodyStr = result.getString("body");
			if (!Utils.isStringEmpty(bodyStr)) {
				// 数组形式的 body 包装成对象，以便按 "body" 字段解析
				if (bodyStr.startsWith("[")) {
					// e.g. [{"id":1}] becomes {"body":[{"id":1}]}, matching a response class whose
					// list field is mapped to "body".
					bodyStr = "{\"body\":" + bodyStr + "}";
				}
			}
			if (!Utils.isStringEmpty(bodyStr)) {
				mObjectResult = ParserUtils.parseJson(bodyStr, mClazzResponse);
			}
		}
		if (mObjectResult == null) {
			// An empty instance lets code and message still reach the caller when parsing failed
			// or no envelope was found; the class needs an accessible no-arg constructor.
			mObjectResult = (BaseBean) mClazzResponse.newInstance();
		}
		mObjectResult.setCode(code);
		mObjectResult.setMessage(message);
	}

}
