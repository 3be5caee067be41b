/*
 * Deprecated single-cover home list item that layers status overlays over a OneCustomView cover.
 * The constructor with attributes inflates the layout returned by getInflateLayout, which
 * subclasses override, and caches the child views. bind then sets each overlay from the item: the
 * diamond unlock mark or price, the blind-box cover, the ad badge, the wallpaper watermark, the
 * mystery overlay and the rare or new badge. Views absent from a subclass layout resolve to null,
 * which is why the diamond, ad and wallpaper steps check for null.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.content.story.StoryProgress;
import com.galvevex.incolor.manager.StoryLoader;
import com.galvevex.incolor.manager.TextFormatter;
import com.galvevex.incolor.manager.UnlockManager2;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class OneItemView extends RelativeLayout {

    /**
     * This is protected so subclasses such as DailyOneItemView can toggle the cover's visibility.
     */
    protected OneCustomView customView;
    private RelativeLayout videoParent;
    private ImageView newImage;
    private RelativeLayout levelLockLayout;
    private ImageView wallpaperImage;
    private RelativeLayout mysteryLayout;
    private ImageView adImage;
    private View coverBg;
    private View coverDiamondUnlock;
    private View diamondNumLayout;
    private TextView diamondNumText;
    private AppCompatImageView blindBoxCover;

    public OneItemView(@NonNull @NotNull Context context) {
        super(context);


    }

    public void bind(final SourceItemEntity item, boolean hideNew, final Integer width, final Integer height) {
        customView.bind(item, hideNew, width, height);
        customView.setTag(item.getId());
        // The diamond views are hidden first so a view that is bound again for another item starts
        // clean. The whole group is keyed on coverDiamondUnlock, so a layout that has it must also
        // have diamondNumLayout and blindBoxCover.
        if (coverDiamondUnlock != null) {
            coverDiamondUnlock.setVisibility(GONE);
            diamondNumLayout.setVisibility(GONE);
            blindBoxCover.setVisibility(GONE);
        }
        if (item.getUnlockDiamond() > 0) {
            if (coverDiamondUnlock != null) {
                // An item counts as diamond-unlocked only if its story's progress lists its id. A
                // null progress or a null id list falls through to the locked branch.
                StoryProgress unlockInfo = StoryLoader.getInstance().getUnlockInfo(item.getStoryId());
                if (unlockInfo != null && unlockInfo.getUnlockedSourceIds() != null && unlockInfo.getUnlockedSourceIds().contains(item.getId())) {
                    coverDiamondUnlock.setVisibility(View.VISIBLE);
                    coverBg.setBackgroundResource(R.drawable.shape_corner_16_source_border_diamond);
                } else {
                    // The blind-box cover is an extra layer on locked diamond items whose flag
                    // equals 1. Wallpaper items get a different cover image.
                    if (item.isDiamondManhe() == 1) {
                        blindBoxCover.setVisibility(View.VISIBLE);
                        if (NavHelper.isWallpaperItem(item)) {
                            blindBoxCover.setImageResource(R.mipmap.img_blindbox_cover_02);
                        } else {
                            blindBoxCover.setImageResource(R.mipmap.img_blindbox_cover);
                        }
                    }
                    coverBg.setBackgroundResource(R.drawable.shape_corner_16_source_border);
                    // Locked diamond items show their price: a getUnlockDiamond() of 30 shows
                    // "30".
                    diamondNumLayout.setVisibility(View.VISIBLE);
                    diamondNumText.setText(String.valueOf(item.getUnlockDiamond()));
                }
            }
        }
        // The ad badge follows UnlockManager2 on its own, whatever the diamond state is.
        boolean unlocked = UnlockManager2.getInstance().isUnlocked(String.valueOf(item.id), item.isAdsUnlock);
        if (adImage != null && unlocked) {
            adImage.setVisibility(GONE);
        } else if (adImage != null) {
            adImage.setVisibility(VISIBLE);
        }

        //壁纸显示
        if (wallpaperImage != null) {
            NavHelper.bindWatermark(item, wallpaperImage);
        }

        String label = item.getLabel();
        // This is the item's progress from ImageLoader.getProgress, keyed by the item id as text.
        double refCorrelateId = ImageLoader.getProgress(item.getId() + "");
        // A mystery item keeps its overlay until it has progress: 0 shows the overlay and 0.25
        // hides it. mysteryLayout has no null check, so every layout used must define rl_mystery.
        if ("mystery_box".equals(label) && refCorrelateId <= 0) {
            mysteryLayout.setVisibility(VISIBLE);
        } else {
            mysteryLayout.setVisibility(GONE);
        }
        // The badge takes the first match of hideNew, then the "rare" label, then isNew == 1.
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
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
        customView.unbind();
    }

    protected int getInflateLayout() {
        return R.layout.home_item_view_one;
    }

    @Nullable
    public RelativeLayout getVideoParent() {
        return videoParent;
    }

    /**
     * Hiding with INVISIBLE keeps the lock overlay's space, so the item does not shift when the
     * lock toggles.
     */
    public void setLevelLock(boolean show) {
        levelLockLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public OneItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);

        // getInflateLayout runs here, before any subclass constructor body, so overrides must
        // return a constant id.
        LayoutInflater.from(context).inflate(getInflateLayout(), this, true);

        customView = findViewById(R.id.custom_item_view);
        newImage = findViewById(R.id.iv_new);
        RelativeLayout containerView = findViewById(R.id.rl_container);
        videoParent = findViewById(R.id.video_parent);
        levelLockLayout = findViewById(R.id.rl_level_lock);
        wallpaperImage = findViewById(R.id.iv_wallpaper);
        mysteryLayout = findViewById(R.id.rl_mystery);
        adImage = findViewById(R.id.ad_iv);
        coverBg = findViewById(R.id.cover_bg);
        coverDiamondUnlock = findViewById(R.id.cover_diamond_unlock);
        diamondNumLayout = findViewById(R.id.story_diam_num_ll);
        diamondNumText = findViewById(R.id.story_diam_num_tv);
        blindBoxCover = findViewById(R.id.cover_diamond_menhe);
    }

    public OneItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
