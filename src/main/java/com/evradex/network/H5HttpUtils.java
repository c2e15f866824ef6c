/*
 * Parses a JSON request string into an H5HttpRequest with url, data and token, and sends it as a
 * raw JSON POST through MyOkHttpClient. Results go to the listener given at construction: the raw
 * body on success, or "statusCode:body" on failure. Invalid input fails at once on the calling
 * thread, while network results arrive later through MyTask's main-thread handler.
 */
package com.evradex.network;

import com.evradex.bean.H5HttpRequest;
import com.evradex.network.http.MyHttpResponseListener;
import com.evradex.network.http.MyOkHttpClient;
import com.evradex.network.http.ParserUtils;
import com.evradex.network.http.PostEntry;
import com.evradex.utils.Utils;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class H5HttpUtils {
    private HttpResponseListener responseListener;
    public H5HttpUtils(HttpResponseListener listener){
        this.responseListener = listener;
    }
    public void doRequest(String requestData) {
        H5HttpRequest httpRequest = ParserUtils.parseJson(requestData, H5HttpRequest.class);
        // ParserUtils returns null for malformed JSON, so that case is reported as a parameter
        // error instead of throwing.
        if(httpRequest == null){
            responseListener.onFailed("请求参数错误");
            return;
        }

        String path = httpRequest.getUrl();
        String param = httpRequest.getData();

        // Url and data must be non-empty; an empty token only means no token header is sent.
        if (Utils.isStringEmpty(path) || Utils.isStringEmpty(param)) {
            responseListener.onFailed("请求参数错误");
            return;
        }

        MyHttpResponseListener listener = new MyHttpResponseListener() {
            @Override
            protected void onResponseSuccess(String response) {
                super.onResponseSuccess(response);
                responseListener.onSuccess(response);
            }

            @Override
            protected void onResponseFailed(int statusCode, String response) {
                // e.g. status 500 with body "error" arrives as "500:error"; a thrown network error
                // gives "-1:" plus the exception message.
                responseListener.onFailed(statusCode + ":" + response);
            }
        };

        // The zero flags are not read by the raw-string post path.
        MyOkHttpClient okHttpClient = new MyOkHttpClient(listener, 0, 0);
        okHttpClient.post(path,httpRequest.getToken(), param);
    }

    private static Request buildPostRequest(String path, PostEntry item) {
        if (item == null) return null;
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), item.params2Json());
        return new Request.Builder().url(path).post(body).build();
    }

    public interface HttpResponseListener {
        /**
         * 成功
         * @param responseData
         */
        void onSuccess(String responseData);

        /**
         * 失败
         * @param message
         */
        void onFailed(String message);
    }
}
