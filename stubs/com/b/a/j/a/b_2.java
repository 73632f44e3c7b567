// Working replacement for OkGo's GET request (obfuscated name kept, the app's DownloadJob uses it),
// on OkHttp: execute enqueues the call on OkGo's client and streams the body to the callback's
// directory + fileName, reporting to the callback on the main thread.
package com.b.a.j.a;

import android.os.Handler;
import android.os.Looper;

import com.b.a.c.c;
import com.b.a.i.d;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class b_2<T, R extends b_2> {
    private final String url;
    private Object tag;

    public b_2(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public void execute(final c callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::a);
        Request request = new Request.Builder().url(url).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(callback::b);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final File file = save(body, callback, main);
                    main.post(() -> {
                        callback.a(new d<>(file));
                        callback.a((b_2) b_2.this);
                    });
                } catch (IOException e) {
                    main.post(callback::b);
                }
            }
        });
    }

    private static File save(ResponseBody body, final c callback, Handler main) throws IOException {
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
                final com.b.a.i.c progress = new com.b.a.i.c();
                progress.f = total > 0 ? (float) written / total : 0f;
                main.post(() -> callback.a(progress));
            }
        }
        return file;
    }
}
