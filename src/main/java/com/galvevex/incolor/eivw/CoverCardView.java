/*
 * Card view for one coloring material. It inflates a layout holding a CoverContentView for the
 * picture, plus overlay badges for diamond unlock, ad unlock, reward labels, a completion flame, a
 * watermark and a music icon. bind feeds the content view first, then runs each overlay update in
 * turn. Each update first hides its own views, then shows them again according to the material's
 * progress from NavHelper.getProgress, so a reused card drops badges left from an earlier
 * material. Overlay views are looked up lazily and cached in the fields, which is why each hide
 * method checks for null.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.beautify.BeautifyRepository;
import app.beautify.ColorBookRepository;
import app.beautify.DiamondStore;
import app.beautify.FlameManager;
import app.beautify.StoryManager;
import app.beautify.VideoRewardManager;
import app.beautify.WatermarkHelper;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.content.story.StoryDetail;
import com.galvevex.incolor.content.story.StoryProgress;

import app.media.MaterialApi;
import app.zalrador.FeatureFlags;
import app.zalrador.NavHelper;

public class CoverCardView extends ConstraintLayout {

    /**
     * Looked up once at inflation, and bind dereferences it without a check, so the inflated
     * layout must contain custom_item_view.
     */
    private CoverContentView customItemView;
    /**
     * These public overlay fields stay null until the matching ensure method or getter looks them
     * up.
     */
    public View coverDiamondUnlock;
    public View coverBg;
    public ImageView coverDiamondMenhe;
    public View diamondNumLayout;
    public TextView diamondNumText;

    public View mysteryLayout;

    public ImageView adIcon;
    public ImageView newIcon;
    public ImageView flameIcon;
    public ImageView wallpaperView;
    public RelativeLayout videoParent;
    public View levelLockLayout;

    public ImageView musicIcon;

    public CoverCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public CoverCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoverCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.qw01844482299, this, true);
        customItemView = findViewById(R.id.custom_item_view);
    }

    /**
     * parentWidth and parentHeight are passed on as target sizes for image loading. isDaily only
     * affects the new, hard and rare badge.
     */
    public void bind(SourceItemEntity materialBean, boolean isDaily, Integer parentWidth , Integer parentHeight) {

        customItemView.bind(materialBean, parentWidth, parentHeight);
        customItemView.setTag(materialBean.getId());
        /**
         * 对钻石栏、背景进行加工、对  积分方式解锁|已解锁 的 material
         * 处理
         */
        updateDiamondLock(materialBean);
        updateAd(materialBean);
        updateRewardTag(materialBean, isDaily);
        updateFlame(materialBean, parentWidth, parentHeight);
        loadWallpaper(materialBean);
        setChristmasMus(materialBean);
    }

    public void updateDiamondLock(SourceItemEntity materialBean) {
        // Hiding first acts only on views already looked up. On a first bind the fields are null,
        // so nothing is hidden yet.
        hideDiamondViews();

        double progress = NavHelper.getProgress("" + materialBean.getId());

        // Diamond overlays appear only for a positive diamond price while purchases are allowed.
        // Otherwise every diamond view stays hidden.
        if (materialBean.getUnlockDiamond() > 0 && FeatureFlags.allowPurchase()) {
            ensureDiamondViews();
            // Any progress skips the lock overlay entirely.
            if (progress <= 0) {
                StoryDetail group = ColorBookRepository.getInstance().getGroupByMaterial(materialBean.id);
                StoryProgress storyProgress = null;
                if (null != group) {
                    storyProgress = StoryManager.getInstance().getOrCreateStory(group.getId());
                }
                // The material counts as unlocked if its story lists it among the unlocked
                // sources, or if the diamond store records its id. In that case only the unlocked
                // background is shown, with no price.
                if ((null != storyProgress
                        && null != storyProgress.getUnlockedSourceIds()
                        && storyProgress.getUnlockedSourceIds().contains(materialBean.getId()))
                        || DiamondStore.getInstance().isItemUnlocked(String.valueOf(materialBean.getId()))) {
                    coverBg.setVisibility(VISIBLE);
                    coverBg.setBackgroundResource(R.drawable.qw402950390);
                } else {
                    boolean isDiamondManhe = materialBean.isDiamondManhe() == 1;

                    // Still locked: a background tint and the badge showing the diamond cost are
                    // made visible.
                    coverBg.setVisibility(VISIBLE);
                    coverBg.setBackgroundResource(R.color.tuse_color_22);
                    diamondNumLayout.setVisibility(VISIBLE);

                    diamondNumText.setVisibility(VISIBLE);
                    diamondNumText.setText(String.valueOf(materialBean.getUnlockDiamond()));

                }
            }
        }
    }

    /**
     * GONE makes hidden overlays take no layout space. The null checks skip views never looked up.
     */
    public void hideDiamondViews() {
        if (null != coverDiamondUnlock) {
            coverDiamondUnlock.setVisibility(GONE);
        }
        if (null != coverBg) {
            coverBg.setVisibility(GONE);
        }
        if (null != coverDiamondMenhe) {
            coverDiamondMenhe.setVisibility(GONE);
        }
        if (null != diamondNumLayout) {
            diamondNumLayout.setVisibility(GONE);
        }
        if (null != diamondNumText) {
            diamondNumText.setVisibility(GONE);
        }
    }

    /**
     * Each view is looked up once; later calls keep the cached reference.
     */
    public void ensureDiamondViews() {

        if (coverDiamondUnlock == null) {
            coverDiamondUnlock = findViewById(R.id.cover_diamond_unlock);
        }
        if (coverBg == null) {
            coverBg = findViewById(R.id.cover_bg);
        }
        if (coverDiamondMenhe == null) {
            coverDiamondMenhe = findViewById(R.id.cover_diamond_menhe);
        }
        if (diamondNumLayout == null) {
            diamondNumLayout = findViewById(R.id.story_diam_num_ll);
        }

        if (diamondNumText == null) {
            diamondNumText = findViewById(R.id.story_diam_num_tv);
        }
    }


    public void ensureMysteryViews() {
        if (mysteryLayout == null) {
            mysteryLayout = findViewById(R.id.rl_mystery);
        }
        if (newIcon == null) {
            newIcon = findViewById(R.id.iv_new);
        }

    }

    public void updateRewardTag(SourceItemEntity materialBean, boolean isDaily) {
        hideMysteryViews();

        // Hiding runs before the lookup, so on the first call only the lookup happens, and the
        // branches below decide visibility.
        ensureMysteryViews();

        String label = materialBean.getLabel();

        double progress = NavHelper.getProgress("" + materialBean.getId());

        if (progress <= 0) {
            // This label match is case-sensitive, unlike the hard and rare checks below.
            if ("mystery_box".equals(label)) {
                mysteryLayout.setVisibility(View.VISIBLE);
            }
        }

        // The launch day number is compared with the material's push day to decide whether it is
        // new today.
        int dayNo = MaterialApi.getInstance().computeLaunchDayNo(AppBaseApp.cur());

        // Daily cards and finished materials get no badge. Every branch ends in VISIBLE or
        // INVISIBLE, so the icon keeps its space, unlike the GONE set by hideMysteryViews.
        if (!isDaily && !(progress >= 1)) {
            // A push-day match is checked before the labels, so a hard material pushed today gets
            // the new badge. A push day of 1 or less never counts as new.
            if (materialBean.pushDay > 1 && materialBean.pushDay == dayNo) {
                newIcon.setVisibility(View.VISIBLE);
                WatermarkHelper.getInstance().setNewBadge(newIcon);
            } else if ("hard".equalsIgnoreCase(label)) {
                newIcon.setVisibility(View.VISIBLE);
                newIcon.setImageResource(R.mipmap.qw1425319388);
            } else if ("rare".equalsIgnoreCase(label)) {
                newIcon.setVisibility(View.VISIBLE);
                WatermarkHelper.getInstance().setRareBadge(newIcon);
            } else {
                newIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            newIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void hideMysteryViews() {
        if (null != mysteryLayout) {
            mysteryLayout.setVisibility(GONE);
        }
        if (newIcon != null) {
            newIcon.setVisibility(GONE);
        }
    }

    public void ensureFlame() {
        if (null == flameIcon) {
            flameIcon = findViewById(R.id.iv_flame);
        }
    }

    public void hideFlame() {
        if (null != flameIcon) {
            flameIcon.setVisibility(GONE);
        }
    }

    /**
     * Finished materials show the saved completed item in the flame view, sized to the parent
     * dimensions.
     */
    public void updateFlame(SourceItemEntity materialBean, Integer parentWidth, Integer parentHeight) {
        hideFlame();

        double progress = NavHelper.getProgress("" + materialBean.getId());
        if (progress >= 1) {
            ensureFlame();
            flameIcon.setVisibility(VISIBLE);

            WallpaperItem item = FlameManager.getInstance().getCompletedItem(materialBean.getId());
            // This is a reference comparison. If the manager returns its default item for this
            // material, the flame is hidden again.
            if (item == FlameManager.getInstance().getDefaultItem()) {
                flameIcon.setVisibility(GONE);
            } else {
                // Wallpaper materials load the wallpaper-specific big image path instead of the
                // plain one.
                if (NavHelper.isWallpaperItem(materialBean)) {
                    BeautifyRepository.getInstance().loadImageSized(flameIcon, item.getBigPathWallpaper(),
                            parentWidth,
                            parentHeight);
                } else {
                    BeautifyRepository.getInstance().loadImageSized(flameIcon, item.getBigPath(), parentWidth, parentHeight);
                }
            }
        }
    }


    public void ensureAdIcon() {
        if (null == adIcon) {
            adIcon = findViewById(R.id.ad_iv);
            // The guest image is set only on the first lookup, so a later change of guest status
            // does not update the icon.
            if (FeatureFlags.isGuestUser()) {
                adIcon.setImageResource(R.mipmap.qw050802380);
            }
        }
    }

    public void hideAd() {
        if (null != adIcon) {
            adIcon.setVisibility(GONE);
        }
    }

    public void updateAd(SourceItemEntity materialBean) {
        // Unlike the other updates, the lookup runs before hiding, so the icon is hidden here even
        // on the first bind.
        ensureAdIcon();

        hideAd();

        double progress = NavHelper.getProgress("" + materialBean.getId());
        if (progress <= 0) {

            // The ad icon appears only for materials with no progress that the video reward
            // manager does not report as unlocked. isAdsUnlock is passed along with the id.
            if (VideoRewardManager.getInstance().isUnlocked(String.valueOf(materialBean.id), materialBean.isAdsUnlock)) {
                adIcon.setVisibility(View.GONE);
            } else {
                adIcon.setVisibility(VISIBLE);
            }
        }
    }

    public void ensureWallpaper() {

        if (wallpaperView == null) {
            wallpaperView = findViewById(R.id.iv_wallpaper);
        }
    }

    public void hideWallpaper() {
        if (null != wallpaperView) {
            wallpaperView.setVisibility(GONE);
        }
    }

    public void loadWallpaper(SourceItemEntity materialBean) {
        hideWallpaper();
        double progress = NavHelper.getProgress("" + materialBean.getId());
        // Any material not yet finished gets a watermark. The view is left hidden here and handed
        // to NavHelper.bindWatermark as it is.
        if (progress < 1) {
            ensureWallpaper();
            NavHelper.bindWatermark(materialBean, wallpaperView);
        }
    }

    /**
     * Looks up the video container lazily; bind never touches it.
     */
    public RelativeLayout getVideoParent() {
        if (null == videoParent) {
            videoParent = findViewById(R.id.video_parent);
        }
        return videoParent;
    }

    public void setChristmasMus(SourceItemEntity materialBean) {
        // The music icon is looked up without an ensure method. Unlike the other badges, it is
        // never set to GONE, only to INVISIBLE when not shown.
        if (null == musicIcon) {
            musicIcon = findViewById(R.id.iv_mus);
        }

        boolean christmasVisible = NavHelper.isChristmasVisible(materialBean);

        if (christmasVisible) {
            musicIcon.setVisibility(VISIBLE);
            musicIcon.setImageResource(R.mipmap.qw2005085863);
        } else {
            musicIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * bind does not call this, so callers set the level lock separately. false uses INVISIBLE, so
     * the layout keeps its space.
     */
    public void setLevelLock(boolean isTrue) {
        if (null == levelLockLayout) {
            levelLockLayout = findViewById(R.id.rl_level_lock);
        }
        levelLockLayout.setVisibility(isTrue ? VISIBLE : View.INVISIBLE);
    }
}
