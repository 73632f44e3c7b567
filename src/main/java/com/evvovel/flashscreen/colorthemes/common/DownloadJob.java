package com.evvovel.flashscreen.colorthemes.common;

import java.io.File;

public final class DownloadJob extends com.b.a.c.c {
    final DownloadTracker downloadTracker;

    public DownloadJob(DownloadTracker downloadTracker, String directory, String fileName) {
        super(directory, fileName);
        this.downloadTracker = downloadTracker;
    }

    @Override
    public final void a() {
        this.downloadTracker.listener.onStart();
    }

    @Override
    public final void a(com.b.a.i.c progress) {
        super.a(progress);
        this.downloadTracker.listener.onProgress(progress.f);
    }

    @Override
    public final void a(com.b.a.i.d<File> result) {
        super.a(result);
        DownloadTracker.ProgressListener progressListener = this.downloadTracker.listener;
    }

    @Override
    public final void a(com.b.a.j.a.b_2<File, ? extends com.b.a.j.a.b_2> request) {
        super.a(request);
        this.downloadTracker.listener.onComplete();
    }

    @Override
    public final void b() {
        super.b();
        DownloadTracker.ProgressListener progressListener = this.downloadTracker.listener;
    }
}
