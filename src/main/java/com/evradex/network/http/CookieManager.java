/*
 * Persists session cookies in the private "CookieManager" shared preferences and replays them.
 * getCookie scans a response's headers for Set-Cookie and stores the JSESSIONID and rememberMe
 * values. setCookie builds the cookie request header from whatever is stored. getCookie is meant
 * for a connection whose response has arrived, and setCookie for one not yet connected, since
 * request properties cannot change after connecting.
 */
package com.evradex.network.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CookieManager {

	public static void setCookie(HttpURLConnection conn, Context context) {
		StringBuffer sb = new StringBuffer();
		String sessionId = getSessionId(context);
		String rememberMe = getRememberMe(context);
		// Yields "JSESSIONID=a;rememberMe=b", or a single pair when only one is stored; with
		// neither, the header is set to an empty string.
		if (sessionId != null) {
			sb.append("JSESSIONID=").append(getSessionId(context));
			if(rememberMe != null){
				sb.append(";rememberMe=").append(rememberMe);
			}
		} else if(rememberMe != null){
			sb.append("rememberMe=").append(rememberMe);
		}
		conn.setRequestProperty("cookie", sb.toString());
	}
	
	public static void getCookie(HttpURLConnection conn, Context context) {
		Map<String, List<String>> fields = conn.getHeaderFields();
		if (fields != null && fields.size() > 0) {
			Log.e(">>>>>getCookie>>>>>", String.valueOf(fields.keySet()));
			List<String> cookies = null;
			// The null key, which HttpURLConnection uses for the status line, is skipped, and
			// names are compared case-insensitively because header casing can vary.
			List<Entry<String, List<String>>> entryList = new ArrayList<Entry<String, List<String>>>(fields.entrySet());
			for (int i = 0; i < entryList.size(); i++) {
				Entry<String, List<String>> entrys = entryList.get(i);
				if (entrys != null && entrys.getKey() != null) {
					String key = entryList.get(i).getKey();
					if (key.toLowerCase().equals("set-cookie")) {
						cookies = entryList.get(i).getValue();
						break;
					}
				}
			}
			if (cookies == null || cookies.size() <= 0) {
				return;
			}
			int size = cookies.size();
			for (int i = 0; i < size; i++) {
				String cookie = cookies.get(i);
				// Keeps the text before the first ";" and splits on the first "=" only, so
				// "JSESSIONID=abc=; Path=/" stores "abc="; a cookie mentioning JSESSIONID anywhere
				// takes precedence over rememberMe.
				if (cookie.indexOf("JSESSIONID") != -1) {
					setSessionId(cookie.split(";")[0].split("=", 2)[1],context);
				} else if(cookie.indexOf("rememberMe") != -1){
					setRememberMe(cookie.split(";")[0].split("=", 2)[1],context);
				}
			}
		}
	}

	private static void setSessionId(String sessionId,Context context) {
		SharedPreferences sp = context.getSharedPreferences("CookieManager", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the value is stored before the next request reads it.
		sp.edit().putString("sessionId", sessionId).commit();
	}

	public static String getSessionId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("CookieManager", Context.MODE_PRIVATE);
		return sp.getString("sessionId", null);
	}
	
	private static void setRememberMe(String rememberMe,Context context) {
		SharedPreferences sp = context.getSharedPreferences("CookieManager", Context.MODE_PRIVATE);
		sp.edit().putString("rememberMe", rememberMe).commit();
	}

	public static String getRememberMe(Context context) {
		SharedPreferences sp = context.getSharedPreferences("CookieManager", Context.MODE_PRIVATE);
		return sp.getString("rememberMe", null);
	}
}
