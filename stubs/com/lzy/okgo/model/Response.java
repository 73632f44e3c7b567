// Working replacement for OkGo's result: the downloaded body.
package com.lzy.okgo.model;

public class Response<T> {
    public final T body;

    public Response(T body) {
        this.body = body;
    }
}
