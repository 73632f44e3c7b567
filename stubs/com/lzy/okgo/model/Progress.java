// Working replacement for OkGo's download progress: fraction is the part done.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
}
