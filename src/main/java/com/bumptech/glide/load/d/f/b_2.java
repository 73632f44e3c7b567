package com.bumptech.glide.load.d.f;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.g.j;
import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.d.a.r;

public final class b_2 implements e<Bitmap, BitmapDrawable> {
    private final Resources a;

    public b_2(@NonNull Resources resources) {
        this.a = j.a(resources, "Argument must not be null");
    }

    @Override // com.bumptech.glide.load.d.f.e
    @Nullable
    public final v<BitmapDrawable> a(@NonNull v<Bitmap> resource, @NonNull com.bumptech.glide.load.j options) {
        return r.a(this.a, resource);
    }
}
