package com.bumptech.glide.load.d.e;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class j implements ResourceDecoder<InputStream, GifDrawable> {
    private final List<ImageHeaderParser> a;
    private final ResourceDecoder<ByteBuffer, GifDrawable> b;
    private final ArrayPool c;

    public j(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder, ArrayPool arrayPool) {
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

    @Override // com.bumptech.glide.load.ResourceDecoder
    public final Resource<GifDrawable> decode(@NonNull InputStream inputStream, int width, int height, @NonNull Options options) throws IOException {
        byte[] bytes = a(inputStream);
        if (bytes == null) {
            return null;
        }
        return this.b.decode(ByteBuffer.wrap(bytes), width, height, options);
    }

    @Override // com.bumptech.glide.load.ResourceDecoder
    public final boolean handles(@NonNull InputStream inputStream, @NonNull Options options) throws IOException {
        InputStream stream = inputStream;
        return !options.get(GifOptions.DISABLE_ANIMATION).booleanValue() && ImageHeaderParserUtils.getType(this.a, stream, this.c) == ImageHeaderParser.ImageType.GIF;
    }
}
