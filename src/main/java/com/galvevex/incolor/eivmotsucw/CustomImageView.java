/*
 * An AppCompatImageView whose onDraw only calls the parent, so it draws exactly as
 * AppCompatImageView does, and whose constructors forward their arguments unchanged.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.NotNull;

public class CustomImageView extends AppCompatImageView {

    public CustomImageView(@NonNull @NotNull Context context) {
        super(context);
    }

    /**
     * Drawing added after super.onDraw lands on top of the image; drawing added before it lands
     * underneath.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public CustomImageView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
