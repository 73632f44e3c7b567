// Working replacement for the OkGo download library (not served here), on OkHttp 3.14.9:
// one shared OkHttpClient, and GET requests that stream a file (com.lzy.okgo.request.base.Request).
package com.lzy.okgo;

import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo instance = new OkGo();
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static OkGo getInstance() {
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static <T> Request<T, Request> get(String url) {
        return new Request<>(url);
    }
}
