package com.bumptech.glide.load.d.f;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.j;

import java.io.ByteArrayOutputStream;

public final class a_2 implements e<Bitmap, byte[]> {
    private final Bitmap.CompressFormat a;
    private final int b;

    public a_2() {
        this(Bitmap.CompressFormat.JPEG);
    }

    private a_2(@NonNull Bitmap.CompressFormat compressFormat) {
        this.a = compressFormat;
        this.b = 100;
    }

    @Override // com.bumptech.glide.load.d.f.e
    @Nullable
    public final v<byte[]> a(@NonNull v<Bitmap> resource, @NonNull j options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        resource.b().compress(this.a, this.b, byteArrayOutputStream);
        resource.d();
        return new com.bumptech.glide.load.d.b.b_2(byteArrayOutputStream.toByteArray());
    }
}
