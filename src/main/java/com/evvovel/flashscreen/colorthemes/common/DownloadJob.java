/*
 * Adapts the okgo file-download callback to the shared DownloadTracker listener, forwarding start,
 * progress and finish. The listener is read from the tracker at each event, so it must be set
 * before the download starts.
 */
package com.evvovel.flashscreen.colorthemes.common;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public final class DownloadJob extends FileCallback {
    final DownloadTracker downloadTracker;

    public DownloadJob(DownloadTracker downloadTracker, String directory, String fileName) {
        super(directory, fileName);
        this.downloadTracker = downloadTracker;
    }

    @Override
    public final void onStart() {
        this.downloadTracker.listener.onStart();
    }

    @Override
    public final void downloadProgress(Progress progress) {
        super.downloadProgress(progress);
        // The fraction passes through unchanged, for example 0.5 at halfway.
        this.downloadTracker.listener.onProgress(progress.fraction);
    }

    @Override
    public final void onSuccess(Response<File> result) {
        super.onSuccess(result);
    }

    @Override
    public final void onFinish(Request<File, ? extends Request> request) {
        super.onFinish(request);
        // Completion is reported from onFinish; onSuccess and onError only defer to the superclass
        // and make no listener call.
        this.downloadTracker.listener.onComplete();
    }

    @Override
    public final void onError() {
        super.onError();
    }
}
