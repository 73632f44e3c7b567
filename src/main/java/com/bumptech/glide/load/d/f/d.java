package com.bumptech.glide.load.d.f;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.j;

public final class d implements e<com.bumptech.glide.load.d.e.c, byte[]> {
    @Override // com.bumptech.glide.load.d.f.e
    @Nullable
    public final v<byte[]> a(@NonNull v<com.bumptech.glide.load.d.e.c> resource, @NonNull j options) {
        return new com.bumptech.glide.load.d.b.b_2(com.bumptech.glide.g.a_2.a(resource.b().b()));
    }
}
