/*
 * A module marked @GlideModule for Glide's annotation processor. It keeps the parent's setup and,
 * on the registry hook, hands the registry StringKey as the model type, InputStream as the data
 * type and a SimpleModelLoaderFactory built for EncryptedImageModelLoader.
 */
package com.galvevex.incolor.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.imageload.EncryptedImageModelLoader;
import app.imageload.SimpleModelLoaderFactory;
import app.imageload.StringKey;

import glide.module.s_2;

import com.bumptech.glide.BXWS_2;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.q;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

@GlideModule
public class CustomGlideModule extends s_2 {
    @Override
    public void aoQVG(@NonNull @NotNull Context context, @NonNull @NotNull BXWS_2 builder) {
        // Adds nothing to the builder beyond the parent's behaviour.
        super.aoQVG(context, builder);
    }

    @Override
    public void s(@NonNull @NotNull Context context, @NonNull @NotNull q glide, @NonNull @NotNull Registry registry) {
        super.s(context, glide, registry);
        // The parent runs first, so its registrations are already in place before this pairing is
        // added.
        registry.s(StringKey.class, InputStream.class, new SimpleModelLoaderFactory<>(EncryptedImageModelLoader.class));
    }

    @Override
    public boolean q() {
        return false;
    }
}
