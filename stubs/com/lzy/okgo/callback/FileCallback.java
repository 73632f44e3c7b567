// Working replacement for OkGo's file callback (the app's DownloadJob extends it). The request
// (com.lzy.okgo.request.base.Request) saves to directory + fileName and calls, on the main thread:
// onStart() at the start, downloadProgress per chunk, then onSuccess and onFinish, or onError on
// failure.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public class FileCallback {
    public final String directory;
    public final String fileName;

    public FileCallback(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }

    public void onStart() {
    }

    public void downloadProgress(Progress progress) {
    }

    public void onSuccess(Response<File> result) {
    }

    public void onFinish(Request<File, ? extends Request> request) {
    }

    public void onError() {
    }
}
