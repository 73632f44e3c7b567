// Working replacement for the OkGo download library (not served here), on OkHttp 3.14.9:
// one shared OkHttpClient, and GET requests that stream a file (com.b.a.j.a.b_2).
package com.lzy.okgo;

import com.b.a.j.a.b_2;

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

    public static <T> b_2<T, b_2> get(String url) {
        return new b_2<>(url);
    }
}
