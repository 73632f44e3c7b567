package com.bumptech.glide.load.d.f;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.util.Preconditions;

public final class b_2 implements e<Bitmap, BitmapDrawable> {
    private final Resources a;

    public b_2(@NonNull Resources resources) {
        this.a = Preconditions.checkNotNull(resources, "Argument must not be null");
    }

    @Override // com.bumptech.glide.load.d.f.e
    @Nullable
    public final Resource<BitmapDrawable> a(@NonNull Resource<Bitmap> resource, @NonNull Options options) {
        return LazyBitmapDrawableResource.obtain(this.a, resource);
    }
}
