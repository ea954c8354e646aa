package com.brarino.axiba.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 全局共用的网络请求客户端
 */
public class TwitterRestClient {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * post提交表单到url（完整地址）。handler为null时也要发出请求，用一个空的回调代替。
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (responseHandler == null) {
            responseHandler = new AsyncHttpResponseHandler();
        }
        client.post(url, params, responseHandler);
    }
}
