/*
 * Three-cover item that shows the wallpaper version of a finished artwork. It inherits its layout
 * and binding from ThreeItemView and changes only which completed image path is loaded.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvevex.incolor.entity.SourceItemEntity;
import app.beautify.FlameManager;

import org.jetbrains.annotations.NotNull;

/**
 * 用于显示壁纸的
 */
public class ThreeWallpaperItemView extends ThreeItemView {
    public ThreeWallpaperItemView(@NonNull @NotNull Context context) {
        super(context);
    }

    /**
     * Same FlameManager lookup as ThreeItemView, but it returns getBigPathWallpaper instead of
     * getBigPath.
     */
    @Override
    protected String getImagePath(SourceItemEntity item) {
        return FlameManager.getInstance().getCompletedItem(item.getId()).getBigPathWallpaper();
    }

    public ThreeWallpaperItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeWallpaperItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
