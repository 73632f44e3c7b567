package com.bumptech.glide.load.d.f;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.j;

public final class c implements e<Drawable, byte[]> {
    private final com.bumptech.glide.load.b.a.e a;
    private final e<Bitmap, byte[]> b;
    private final e<com.bumptech.glide.load.d.e.c, byte[]> c;

    public c(@NonNull com.bumptech.glide.load.b.a.e bitmapPool, @NonNull e<Bitmap, byte[]> bitmapTranscoder, @NonNull e<com.bumptech.glide.load.d.e.c, byte[]> gifTranscoder) {
        this.a = bitmapPool;
        this.b = bitmapTranscoder;
        this.c = gifTranscoder;
    }

    @Override // com.bumptech.glide.load.d.f.e
    @Nullable
    public final v<byte[]> a(@NonNull v<Drawable> resource, @NonNull j options) {
        Drawable drawable = resource.b();
        if (drawable instanceof BitmapDrawable) {
            return this.b.a(com.bumptech.glide.load.d.a.d.a(((BitmapDrawable) drawable).getBitmap(), this.a), options);
        }
        if (drawable instanceof com.bumptech.glide.load.d.e.c) {
            return this.c.a((v<com.bumptech.glide.load.d.e.c>) (v) resource, options);
        }
        return null;
    }
}
