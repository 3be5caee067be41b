/*
 * Deprecated three-cover home item that pairs a ThreeCustomView cover with an image of the
 * finished artwork. bind loads the cover, adds a watermark when the layout has iv_wallpaper, then
 * loads the completed picture from getImagePath into the flame view at the given size. Subclasses
 * change the layout through getInflateLayout and the picture through getImagePath.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import app.beautify.BeautifyRepository;
import app.beautify.FlameManager;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class ThreeItemView extends RelativeLayout {

    private ThreeCustomView categoryView;
    private ImageView wallpaperView;
    private ImageView flameView;

    public ThreeItemView(@NonNull @NotNull Context context) {
        super(context);

    }

    public void bind(final SourceItemEntity item, boolean hideNew, final Integer width, final Integer height) {
        categoryView.bind(item, hideNew, width, height);
        if (wallpaperView != null) {
            NavHelper.bindWatermark(item, wallpaperView);
        }
        // The same width and height as the cover are used, so both layers are requested at one
        // size.
        BeautifyRepository.getInstance().loadImageSized(flameView, getImagePath(item), width, height);
    }

    public void unbind() {
        categoryView.unbind();
    }

    /**
     * Reads the completed entry for the item id from FlameManager and dereferences it directly, so
     * bind needs a completed entry for every item it shows.
     */
    protected String getImagePath(SourceItemEntity item) {
        return FlameManager.getInstance().getCompletedItem(item.getId()).getBigPath();
    }

    protected int getInflateLayout() {
        return R.layout.home_item_view_three;
    }

    public ThreeItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);

        // getInflateLayout runs during construction, before subclass fields are set.
        LayoutInflater.from(context).inflate(getInflateLayout(), this, true);

        categoryView = findViewById(R.id.custom_item_view);
        RelativeLayout containerView = findViewById(R.id.rl_container);
        flameView = findViewById(R.id.iv_flame);
        wallpaperView = findViewById(R.id.iv_wallpaper);

    }

    public ThreeItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
