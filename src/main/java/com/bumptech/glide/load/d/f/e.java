package com.bumptech.glide.load.d.f;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.j;

public interface e<Z, R> {
    @Nullable
    v<R> a(@NonNull v<Z> resource, @NonNull j options);
}
