/*
 * Deprecated two-cover home item whose cover is a ProgressItemView. The constructor with
 * attributes inflates the layout from getInflateLayout and caches the cover, badge and optional
 * watermark views. bind passes the item and size to the cover, applies the watermark when present,
 * and picks the badge. unbind resets the cover so the view can be bound again.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.manager.TextFormatter;
import com.galvevex.incolor.manager.ImageLoader;
import com.galvevex.incolor.view.ProgressItemView;
import app.zalrador.NavHelper;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class TwoItemView extends RelativeLayout {

    private ProgressItemView customView;
    private ImageView newImage;
    private ImageView wallpaperView;

    public TwoItemView(@NonNull @NotNull Context context) {
        super(context);

    }

    public void bind(SourceItemEntity item, boolean hideNew, Integer width, Integer height) {
        customView.bind(item, hideNew, width, height);
        // iv_wallpaper is optional, because findViewById returns null when the layout lacks it.
        if (wallpaperView != null) {
            NavHelper.bindWatermark(item, wallpaperView);
        }
        String label = item.getLabel();
        // The first match wins: hideNew, then the "rare" label, then isNew == 1. An item with
        // label "rare" and isNew 1 shows the rare icon, and INVISIBLE keeps the badge's space.
        if (hideNew) {
            newImage.setVisibility(View.INVISIBLE);
        } else if ("rare".equals(label)) {
            newImage.setVisibility(VISIBLE);
            newImage.setImageResource(TextFormatter.getInstance().getRareIcon());
        } else {
            if (item.isNew == 1) {
                newImage.setVisibility(View.VISIBLE);
                newImage.setImageResource(TextFormatter.getInstance().getNewIcon());
            } else {
                newImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void unbind() {
        customView.reset();
    }

    protected int getInflateLayout() {
        return R.layout.home_item_view_two;
    }

    public TwoItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);

        // The constructor calls getInflateLayout here, so a subclass override must not rely on
        // that subclass's own fields.
        LayoutInflater.from(context).inflate(getInflateLayout(), this, true);

        customView = findViewById(R.id.custom_item_view);
        newImage = findViewById(R.id.iv_new);
        RelativeLayout containerView = findViewById(R.id.rl_container);
        wallpaperView = findViewById(R.id.iv_wallpaper);
    }

    public TwoItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
