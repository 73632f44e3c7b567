// Working replacement for OkGo's file callback (obfuscated name kept, the app's DownloadJob
// extends it). The request (com.b.a.j.a.b_2) saves to directory + fileName and calls, on the main
// thread: a() at the start, a(progress) per chunk, then a(result) and a(request), or b() on failure.
package com.b.a.c;

import com.b.a.i.d;
import com.b.a.j.a.b_2;

import java.io.File;

public class c {
    public final String directory;
    public final String fileName;

    public c(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }

    public void a() {
    }

    public void a(com.b.a.i.c progress) {
    }

    public void a(d<File> result) {
    }

    public void a(b_2<File, ? extends b_2> request) {
    }

    public void b() {
    }
}
