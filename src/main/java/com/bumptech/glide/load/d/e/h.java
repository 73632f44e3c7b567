package com.bumptech.glide.load.d.e;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.k;

public final class h implements k<com.bumptech.glide.b.a_2, Bitmap> {
    private final com.bumptech.glide.load.b.a.e a;

    public h(com.bumptech.glide.load.b.a.e bitmapPool) {
        this.a = bitmapPool;
    }

    @Override // com.bumptech.glide.load.k
    public final v<Bitmap> a(@NonNull com.bumptech.glide.b.a_2 source, int width, int height, @NonNull com.bumptech.glide.load.j options) {
        return com.bumptech.glide.load.d.a.d.a(source.h(), this.a);
    }

    @Override // com.bumptech.glide.load.k
    public final boolean a(@NonNull com.bumptech.glide.b.a_2 source, @NonNull com.bumptech.glide.load.j options) {
        return true;
    }
}
