/*
 * An AppCompatImageView that adds no behaviour of its own: its constructors and its
 * onDetachedFromWindow override only delegate to the superclass.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {


    public CustomImageView(@NonNull Context context) {
        super(context);
    }

    public CustomImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The super call must stay, since the platform's detach handling runs there.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
