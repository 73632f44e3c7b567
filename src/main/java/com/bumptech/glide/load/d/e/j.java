package com.bumptech.glide.load.d.e;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.k;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class j implements k<InputStream, c> {
    private final List<ImageHeaderParser> a;
    private final k<ByteBuffer, c> b;
    private final com.bumptech.glide.load.b.a.b_2 c;

    public j(List<ImageHeaderParser> parsers, k<ByteBuffer, c> byteBufferDecoder, com.bumptech.glide.load.b.a.b_2 arrayPool) {
        this.a = parsers;
        this.b = byteBufferDecoder;
        this.c = arrayPool;
    }

    private static byte[] a(InputStream inputStream) {
        byte[] buffer = new byte[16384];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(buffer.length);
        while (true) {
            try {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    byteArrayOutputStream.flush();
                    return byteArrayOutputStream.toByteArray();
                }
            } catch (IOException e) {
                if (Log.isLoggable("StreamGifDecoder", 5)) {
                    Log.w("StreamGifDecoder", "Error reading data from stream", e);
                }
                return null;
            }
        }
    }

    @Override // com.bumptech.glide.load.k
    public final v<c> a(@NonNull InputStream inputStream, int width, int height, @NonNull com.bumptech.glide.load.j options) throws IOException {
        byte[] bytes = a(inputStream);
        if (bytes == null) {
            return null;
        }
        return this.b.a(ByteBuffer.wrap(bytes), width, height, options);
    }

    @Override // com.bumptech.glide.load.k
    public final boolean a(@NonNull InputStream inputStream, @NonNull com.bumptech.glide.load.j options) throws IOException {
        InputStream stream = inputStream;
        return !options.a(i.b).booleanValue() && com.bumptech.glide.load.f.a(this.a, stream, this.c) == ImageHeaderParser.ImageType.GIF;
    }
}
