// Working replacement for OkGo's download progress (obfuscated name kept): f is the fraction done.
package com.b.a.i;

public class c {
    public float f;
}
