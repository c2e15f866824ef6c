/*
 * Wraps Gson so that a parse error is logged by exception class name and yields null.
 */
package com.evradex.network.http;

import android.util.Log;

import com.google.gson.Gson;

/**
 * JSON格式字符串解析工具，可解析指定类型的对象
 * 
 * 
 */
public class ParserUtils {

    private static final String TAG = "ParserUtils";

    /**
     * 将传递进来的json字符串转换为相应类型的对象
     * 
     * @param json
     *            对象的json字符串形式
     * @param clazz
     *            对象类型
     * @return 相应类型的对象，解析失败时返回 null
     */
    @SuppressWarnings({ "unchecked" })
	public static synchronized <T>T parseJson(String json, Class<?> clazz) {
        // The method is synchronized on the class, so all parses run one at a time even though
        // each call builds its own Gson.
        Gson gson = new Gson();
        Object object = null;
        try {
            object = gson.fromJson(json, clazz);
        } catch (Exception e) {
             Log.d(TAG, e.getClass().getName());
        }
        // Unchecked cast: a T unrelated to clazz fails at the caller's assignment, not here.
        return (T) object;
    }
}
