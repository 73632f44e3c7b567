// Working replacement for OkGo's result (obfuscated name kept): the downloaded body.
package com.b.a.i;

public class d<T> {
    public final T body;

    public d(T body) {
        this.body = body;
    }
}
