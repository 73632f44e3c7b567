// Working replacement for OkGo's request (the app's DownloadJob uses it), on OkHttp: execute enqueues the call on OkGo's client and streams the body to the callback's
// directory + fileName, reporting to the callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ResponseBody;

public class Request<T, R extends Request> {
    private final String url;
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public void execute(final FileCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onStart);
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On both failure paths only onError is posted, with no arguments; OkGo's own
                // request passes the error response to onError and calls onFinish afterwards.
                main.post(callback::onError);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final File file = save(body, callback, main);
                    main.post(() -> {
                        callback.onSuccess(new Response<>(file));
                        callback.onFinish((Request) Request.this);
                    });
                } catch (IOException e) {
                    main.post(callback::onError);
                }
            }
        });
    }

    private static File save(ResponseBody body, final FileCallback callback, Handler main) throws IOException {
        File folder = new File(callback.directory);
        folder.mkdirs();
        File file = new File(folder, callback.fileName);
        long total = body.contentLength();
        long written = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                final Progress progress = new Progress();
                progress.fraction = total > 0 ? (float) written / total : 0f;
                main.post(() -> callback.downloadProgress(progress));
            }
        }
        return file;
    }
}
