/*
 * An ImageView used as a checkbox: a click flips the checked flag, tells the listener and redraws.
 * The checked image is tinted with GDPRDialogConfig.themeColor when one is set, and the unchecked
 * image has its tint cleared. Each constructor draws the initial unchecked state and installs the
 * click toggle, so clicks work before any listener is set.
 */
package com.common.ui.customAlert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.common.gdpr.R;

import com.lorlatra.common.gdpr.ui.customAlert.GDPRDialogConfig;

public class CustomImageView extends ImageView {

    private OnCheckStateChangeListener checkStateListener;
    private boolean checked = false;

    public CustomImageView(Context context) {
        super(context);
        updateImage();
        setOnCheckStateChange(null);
    }

    private void updateImage() {
        // themeColor must be a string that Color.parseColor accepts, such as "#RRGGBB"; other text
        // throws IllegalArgumentException.
        String imageFilter = GDPRDialogConfig.themeColor;

        if (checked) {
            setImageResource(R.mipmap.gdpr_pic_002);
            if (!TextUtils.isEmpty(imageFilter))
                setColorFilter(Color.parseColor(imageFilter), PorterDuff.Mode.SRC_ATOP);
        }else {
            setImageResource(R.mipmap.gdpr_pic_003);
            if (!TextUtils.isEmpty(imageFilter))
                clearColorFilter();
        }
    }

    /**
     * Changes the state and the image without calling the listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImage();
    }

    public void setOnCheckStateChange(OnCheckStateChangeListener listener) {
        this.checkStateListener = listener;
        // Replaces any earlier click listener; the listener receives the new state before the
        // image is redrawn.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checked = !checked;
                if (listener != null)
                    listener.onCheckStateChanged(checked);
                updateImage();
            }
        });
    }

    public interface OnCheckStateChangeListener {
        void onCheckStateChanged(boolean isChecked);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateImage();
        setOnCheckStateChange(null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateImage();
        setOnCheckStateChange(null);
    }

}
