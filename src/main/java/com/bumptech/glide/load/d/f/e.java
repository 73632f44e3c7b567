package com.bumptech.glide.load.d.f;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface e<Z, R> {
    @Nullable
    Resource<R> a(@NonNull Resource<Z> resource, @NonNull Options options);
}
