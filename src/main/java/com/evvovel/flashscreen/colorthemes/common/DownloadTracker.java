/*
 * Holds one lazily created shared tracker whose public listener receives download events, and
 * resolves folders under external storage.
 */
package com.evvovel.flashscreen.colorthemes.common;

import android.os.Environment;

import java.io.File;

public final class DownloadTracker {
    static DownloadTracker instance;
    private static final String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
    public ProgressListener listener;

    public interface ProgressListener {
        void onComplete();

        void onProgress(float f);

        void onStart();
    }

    private DownloadTracker() {
    }

    public static DownloadTracker getInstance() {
        if (instance == null) {
            instance = new DownloadTracker();
        }
        return instance;
    }

    public static String getDirectory(String folderName) {
        File file = new File(externalStorageDir, folderName);
        // For the folder "themes" this returns the storage path followed by "/themes/", with a
        // trailing slash. The folder is created first if it is missing.
        String directory = externalStorageDir + "/" + folderName + "/";
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory;
    }
}
