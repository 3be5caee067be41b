/*
 * Builds the screen shown after a picture is finished, and binds the close, share, save, delete,
 * redraw, watermark and large-picture controls by id. A ColorFadeView inside paintingLayout
 * replays the painting as a ripple. initViews has to run first, because the handlers and the show
 * and hide methods read the views it stores. Share and save both open a popup. For the video
 * choice they use the file at the NavArgs path if it exists; otherwise they start playback to
 * build it, show the building state, and restore the screen when playback reports onEnd. playState
 * decides whether the replay starts by itself, and activate and onPause restart or release the
 * fade view.
 */
package app.coloring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.beautify.AccountManager;
import app.beautify.BeautifyRepository;
import app.beautify.DecalStore;
import app.beautify.FlameManager;
import app.beautify.ItemManager;
import app.beautify.PaintProgressCache;
import app.beautify.WatermarkHelper;
import app.beautify.WatermarkPrefs;
import app.dialog.LargePictureDialog;
import app.dialog.BottomDialog;
import app.dialog.WatermarkDialog;
import app.render.ColorFadeView;
import app.render.RippleCallback;
import app.zalrador.AnimUtils;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;

import callback.ChoiceCallback;
import app.listeners.ResultCallback;
import app.listeners.TouchEvent;

import app.bridge.AdManager;
import app.util2.DensityUtil;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.model.decal.MyDecal;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.eivw.DecalView;
import com.galvevex.incolor.eivw.LockableScrollView;

import java.io.File;
import java.util.HashMap;

/**
 * Most fields are null until initViews or setCloseListener binds them; item, pathKey, uiName and
 * playState are fixed at construction.
 */
public class FinishPanel extends BaseView2<View> {

    /**
     * The painting being shown; its id keys the flame, decal, paint-progress and
     * watermark-preference lookups below.
     */
    private final SourceItemEntity item;
    private ImageView closeView;
    /**
     * Holds the last bottom dialog created by showRedrawDialog or showDeleteDialog so its item
     * listener can dismiss it; each new dialog replaces the reference.
     */
    private BottomDialog dialog;
    private LockableScrollView scrollView;
    private DecalView decalView;
    private ColorFadeView colorFadeView;
    private ImageView flameView;
    private RelativeLayout paintingLayout;
    private ImageView playButton;
    private View playLayout;

    private ImageView watermarkView;

    /**
     * Bound only by initRemoveWatermark, so it stays null unless the remove-watermark feature path
     * ran; every reader null-checks it.
     */
    private View removeWatermarkView;
    private View redrawView;

    /**
     * 0 makes showPainting start the ripple by itself after its delay; 1 or more is passed to
     * ColorFadeView as true and makes showPainting cancel the ripple instead.
     */
    private final int playState;
    private View saveView;

    private final String uiName;
    private View barLayout;
    private View buildingText;
    private View shareView;
    /**
     * Key handed to NavArgs to resolve both the video file path and the image path for this
     * result.
     */
    private final String pathKey;

    /**
     * Only stores arguments; no views exist yet, so initViews must be called before any handler
     * can fire.
     */
    public FinishPanel(SourceItemEntity paint, String path, String ui, int v) {
        item = paint;
        pathKey = path;
        uiName = ui;
        playState = v;
    }

    private View deleteView;

    public static void openRedrawDialog(FinishPanel finishPanel) {
        finishPanel.showRedrawDialog();
    }

    /**
     * Shows nothing if there is no main activity. The one item logs the click and a step of 0,
     * dismisses the dialog, clears the item's data and then navigates with the redraw action id,
     * passing flags true and false.
     */
    private void showRedrawDialog() {
        Context main = AppBaseApp.cur().getMainAct();
        if (main != null) {
            BottomDialog.BottomDialogBuilder df = new BottomDialog.BottomDialogBuilder(main);
            Resources resources = main.getResources();
            String str = resources.getString(R.string.tuse_text_30);
            df.addItem(str, new View.OnClickListener() {
                public void onClick(View view) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // A view whose alpha is 0 or less counts as hidden, so taps on it are ignored;
                    // every click handler here uses the same guard after the fast-click check.
                    if (view.getAlpha() <= 0.0F) {
                        return;
                    }
                    AdManager.trackViewClick(getUiName(FinishPanel.this), "coloring_completed_again");
                    Analytics.logStep(getItem(FinishPanel.this), 0);
                    if (getDialog(FinishPanel.this) != null) {
                        getDialog(FinishPanel.this).dismiss();
                    }
                    NavHelper.clearItemData(getItem(FinishPanel.this));
                    NavHelper.navigateWithBundle(getItem(FinishPanel.this), FinishPanel.getUiName(FinishPanel.this), true, false, R.id.action_colorFinishFromMainFrag_to_colorIn);
                }
            });
            df.setTitle(resources.getString(R.string.tuse_text_31));
            // Stored in the field so the item listener, which runs later, can reach and dismiss
            // this same dialog.
            dialog = df.create();
            dialog.show();
        }
    }

    /**
     * These static accessors let the anonymous listeners read private fields through the instance
     * passed in; they return whatever the field holds, including null before binding.
     */
    public static View getDeleteView(FinishPanel finishPanel) {
        return finishPanel.deleteView;
    }

    public static View getShareView(FinishPanel finishPanel) {
        return finishPanel.shareView;
    }

    public static int getPlayState(FinishPanel finishPanel) {
        return finishPanel.playState;
    }

    public static ColorFadeView getFadeView(FinishPanel finishPanel) {
        return finishPanel.colorFadeView;
    }

    public static View getBarLayout(FinishPanel finishPanel) {
        return finishPanel.barLayout;
    }

    public static String getUiName(FinishPanel finishPanel) {
        return finishPanel.uiName;
    }

    public static void openDeleteDialog(FinishPanel finishPanel) {
        finishPanel.showDeleteDialog();
    }

    /**
     * Same flow as the redraw dialog. The confirm item dismisses the dialog, clears the item's
     * data, removes the item for the current user id and then navigates up.
     */
    private void showDeleteDialog() {
        Context main = AppBaseApp.cur().getMainAct();
        if (main != null) {
            BottomDialog.BottomDialogBuilder df = new BottomDialog.BottomDialogBuilder(main);
            Resources resources = main.getResources();
            String str = resources.getString(R.string.tuse_text_29);
            df.addItem(str, new View.OnClickListener() {
                public void onClick(View view) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if (view.getAlpha() <= 0.0F) {
                        return;
                    }
                    if (getDialog(FinishPanel.this) != null) {
                        getDialog(FinishPanel.this).dismiss();
                    }
                    NavHelper.clearItemData(getItem(FinishPanel.this));
                    // The user id comes from AccountManager at click time, so it is the account
                    // signed in when the user confirms, not when the panel was built.
                    ItemManager.getInstance().removeItem(AccountManager.getInstance().getUserInfo().userId, getItem(FinishPanel.this));
                    // deleteView serves only as the starting view for navigating up, so
                    // initDeleteButton must have bound it.
                    NavHelper.navigateUpView(getDeleteView(FinishPanel.this));
                }
            });
            df.setTitle(resources.getString(R.string.tuse_text_32));
            dialog = df.create();
            dialog.show();
        }
    }

    public static DecalView getDecalView(FinishPanel finishPanel) {
        return finishPanel.decalView;
    }

    public static SourceItemEntity getItem(FinishPanel finishPanel) {
        return finishPanel.item;
    }

    public static String getPathKey(FinishPanel finishPanel) {
        return finishPanel.pathKey;
    }

    public static BottomDialog getDialog(FinishPanel finishPanel) {
        return finishPanel.dialog;
    }

    public static RelativeLayout getPaintingLayout(FinishPanel finishPanel) {
        return finishPanel.paintingLayout;
    }

    public static ImageView getWatermarkView(FinishPanel finishPanel) {
        return finishPanel.watermarkView;
    }

    public static View getRemoveWatermarkView(FinishPanel finishPanel) {
        return finishPanel.removeWatermarkView;
    }

    // Lifts the play area and fades the bar in while the video is built, and reverses both afterwards.
    private void animateBuildingState(boolean building) {
        if (building) {
            LockableScrollView lockableScrollView = scrollView;
            if (lockableScrollView != null) {
                lockableScrollView.smoothScrollTo(0, 0);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            // A negative dp value gives a negative pixel offset that moves the play area up; at a
            // density of 3, -20 dp becomes -60 px.
            int dp2px = DensityUtil.dpToPx(AppBaseApp.cur(), -20.0f);
            AnimatorSet.Builder play = animatorSet.play(ObjectAnimator.ofFloat(playLayout, "translationY", new float[]{0.0f, (float) dp2px}));
            View view = barLayout;
            if (view != null) {
                // Alpha is set to 0 before the bar is made visible, so the bar does not flash at
                // full opacity before its fade-in starts.
                view.setAlpha(0.0f);
                barLayout.setVisibility(View.VISIBLE);
                play.with(ObjectAnimator.ofFloat(barLayout, "alpha", new float[]{0.0f, 1.0f}));
            }
            // Both branches run for 500 ms, so the lift and the return take the same time.
            animatorSet.setDuration(500);
            animatorSet.start();
            return;
        }
        LockableScrollView lockableScrollView = scrollView;
        if (lockableScrollView != null) {
            lockableScrollView.smoothScrollTo(0, 0);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder play = animatorSet.play(ObjectAnimator.ofFloat(closeView, "alpha", new float[]{0.0f, 1.0f}));
        View bar = barLayout;
        if (bar != null) {
            play.with(ObjectAnimator.ofFloat(bar, "alpha", new float[]{1.0f, 0.0f}));
            // The bar is set to GONE only once its fade-out has finished, so it leaves the layout
            // after it is already invisible.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    if (FinishPanel.getBarLayout(FinishPanel.this) != null) {
                        FinishPanel.getBarLayout(FinishPanel.this).setVisibility(View.GONE);
                    }
                }
            });
        }
        ImageView imageView = playButton;
        if (imageView != null) {
            // The play button is enabled and shown again when building ends, which lets the user
            // replay the ripple.
            imageView.setEnabled(true);
            playButton.setVisibility(View.VISIBLE);
        }
        int dp2px = DensityUtil.dpToPx(AppBaseApp.cur(), -20.0f);
        // Moves back from the same -20 dp offset to 0, reversing the lift from the building
        // branch.
        play.with(ObjectAnimator.ofFloat(playLayout, "translationY", new float[]{(float) dp2px, 0.0f}));
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    public static ImageView getPlayButton(FinishPanel finishPanel) {
        return finishPanel.playButton;
    }

    public void initViews() {
        playLayout = findViewById(R.id.finish_f_main_play_rl);
        // Wallpaper items get a 1.7:1 dimension ratio and 65% of the parent width in place of the
        // layout's own sizing.
        if (NavHelper.isWallpaperItem(item)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playLayout.getLayoutParams();
            layoutParams.dimensionRatio = "w,1.7:1";
            layoutParams.matchConstraintPercentWidth = 0.65f;
            playLayout.setLayoutParams(layoutParams);
        }
        flameView = (ImageView) findViewById(R.id.color_finish_flame);
        WallpaperItem flame = FlameManager.getInstance().getCompletedItem(item.getId());
        // The comparison is by reference: an image is loaded only when the completed flame item is
        // not the manager's default object. Wallpaper items load the wallpaper-sized big path.
        if (flame != FlameManager.getInstance().getDefaultItem()) {
            if (NavHelper.isWallpaperItem(item)) {
                BeautifyRepository.getInstance().loadThumbnail(flameView, flame.getBigPathWallpaper());
            } else {
                BeautifyRepository.getInstance().loadThumbnail(flameView, flame.getBigPath());
            }
        }
        playButton = (ImageView) findViewById(R.id.iv_play);
        // A tap hides the button, shows the painting layout and restarts the ripple; the
        // RippleCallback onDone below shows the button again when the replay finishes.
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (view.getAlpha() <= 0.0F) {
                    return;
                }
                FinishPanel.getPlayButton(FinishPanel.this).setVisibility(View.GONE);
                FinishPanel.getPaintingLayout(FinishPanel.this).setVisibility(View.VISIBLE);
                FinishPanel.getFadeView(FinishPanel.this).restartRipple();
            }
        });
        paintingLayout = (RelativeLayout) findViewById(R.id.color_finish_gl_rl);
        ViewGroup.LayoutParams fadeViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Loads the saved paint state for the current user, keyed by the item id as a string; its
        // paintedItemIds go to the fade view for the replay.
        PaintState load = PaintProgressCache.getInstance().loadPaintState(AccountManager.getInstance().getUserInfo().userId, "" + item.id);
        ColorFadeView fadeView = new ColorFadeView(AppBaseApp.cur().getMainAct(), getPlayState(FinishPanel.this) >= 1, "" + item.id, item.getLabel(), pathKey, load.paintedItemIds, new RippleCallback() {
            public void onDone() {
                getPlayButton(FinishPanel.this).setVisibility(View.VISIBLE);
            }

            public void onStep() {
            }
        });
        colorFadeView = fadeView;
        // Inserted at index 0 so the fade view sits beneath any other children of paintingLayout.
        paintingLayout.addView(colorFadeView, 0, fadeViewParams);
        // buildingText and barLayout are bound by later calls in this list, so showBuildingState
        // and animateBuildingState only work once initViews has returned.
        initWatermark();
        initShare();
        initSaveButton();
        initDeleteButton();
        initRedrawButton();
        initBuildingText();
        initDecal();
        initBar();
        initBigTextButton();
    }

    /**
     * The watermark image is set before visibility is decided. The view is hidden when there is no
     * item, the watermark is disabled, or it was hidden for this item id. Otherwise the
     * remove-watermark feature flag picks between the hint, wobble and unlock flow, or a click
     * that opens WatermarkDialog.
     */
    public void initWatermark() {
        watermarkView = (ImageView) findViewById(R.id.iv_watermark);
        WatermarkHelper.getInstance().setWatermark(watermarkView);
        if (item == null || !ClickGuard.isWatermarkEnabled() || WatermarkPrefs.getInstance().isWatermarkHidden("" + item.getId())) {
            watermarkView.setVisibility(View.GONE);
        } else if (FeatureFlags.isRemoveWatermarkEnabled()) {
            initRemoveWatermark();
            startWatermarkAnim();
        } else {
            setupWatermarkClick();
        }
    }

    public void initRedrawButton() {
        redrawView = findViewById(R.id.finish_f_redraw);
        redrawView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (view.getAlpha() <= 0.0F) {
                    return;
                }
                // The click is logged with the screen name before the confirm dialog opens; the
                // dialog's item logs the same click name again if the user confirms.
                HashMap hashMap = new HashMap();
                hashMap.put("ui_name", getUiName(FinishPanel.this));
                hashMap.put("click", "coloring_completed_again");
                AdManager.trackEvent("view_click", hashMap);
                FinishPanel.openRedrawDialog(FinishPanel.this);
            }
        });
    }

    public void initDeleteButton() {
        deleteView = findViewById(R.id.finish_f_main_btn_del);
        deleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (view.getAlpha() <= 0.0F) {
                    return;
                }
                HashMap hashMap = new HashMap();
                hashMap.put("ui_name", getUiName(FinishPanel.this));
                hashMap.put("click", "coloring_completed_delete");
                AdManager.trackEvent("view_click", hashMap);
                FinishPanel.openDeleteDialog(FinishPanel.this);
            }
        });
    }

    /**
     * On a true unlock result this hides the watermark and the remove hint for the current view
     * only. Unlike startWatermarkAnim, it stores no hidden flag, so initWatermark will show the
     * watermark again next time.
     */
    public void setupWatermarkClick() {
        watermarkView.setVisibility(View.VISIBLE);
        watermarkView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (view.getAlpha() <= 0.0F) {
                    return;
                }
                WatermarkDialog watermarkDialog = new WatermarkDialog(AppBaseApp.cur().getMainAct(), FinishPanel.getItem(FinishPanel.this));
                watermarkDialog.setUnlockCallback(new ResultCallback<Boolean>() {
                    public void onResult(Boolean bool) {
                        if (bool) {
                            FinishPanel.getWatermarkView(FinishPanel.this).setVisibility(View.GONE);
                            if (FinishPanel.getRemoveWatermarkView(FinishPanel.this) != null) {
                                FinishPanel.getRemoveWatermarkView(FinishPanel.this).setVisibility(View.GONE);
                            }
                        }
                    }
                });
                watermarkDialog.setAdCallback(new ResultCallback<Boolean>() {
                    public void onResult(Boolean bool) {
                        NavHelper.noop();
                    }
                });
                watermarkDialog.show();
            }
        });
    }

    public void initShare() {
        shareView = findViewById(R.id.iv_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (view.getAlpha() <= 0.0F) {
                    return;
                }
                // Whether the video file already exists is checked when the popup opens, and the
                // popup is told the result; the choice handler checks again before sharing.
                String filePath = NavArgs.getFilePath(getPathKey(FinishPanel.this));
                File file = new File(filePath);
                NavHelper.showSavePopup(FinishPanel.getShareView(FinishPanel.this), file.exists(), new ChoiceCallback() {
                    public void onChoice(int i) {
                        // Choice 0 opens the share screen for the picture. Any other choice shares
                        // the video: an existing file is sent straight away, otherwise it is built
                        // first.
                        if (i == 0) {
                            NavHelper.navigateToShare(getUiName(FinishPanel.this), getPathKey(FinishPanel.this), getItem(FinishPanel.this));
                            return;
                        }
                        Analytics.reportElementUse(FinishPanel.getItem(FinishPanel.this), "share_video_action");
                        if (file.exists()) {
                            NavHelper.shareToApp(file.getPath());
                            Analytics.reportElementUse(FinishPanel.getItem(FinishPanel.this), "share_video_success");
                            return;
                        }
                        // The building state hides the watermark, the remove hint and the flame,
                        // and shows the progress text while playback produces the file.
                        FinishPanel.this.showBuildingState();
                        FinishPanel.getFadeView(FinishPanel.this).startPlayback(new TouchEvent() {
                            public void onBackground() {
                            }

                            public void onStart() {
                            }

                            public void onEnd() {
                                // The end callback posts its work through runOnMain because hiding
                                // the building state and sharing touch views.
                                NavHelper.runOnMain(new Runnable() {
                                    public void run() {
                                        FinishPanel.this.hideBuildingState();
                                        NavHelper.shareToApp(file.getPath());
                                        Analytics.reportElementUse(FinishPanel.getItem(FinishPanel.this), "share_video_success");
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Decals are saved each time the panel is deactivated, after the base class has handled its
     * own deactivation.
     */
    @Override
    public void deactivate() {
        super.deactivate();
        DecalStore.getInstance().saveDecals();
    }

    public void initBigTextButton() {
        // Unlike the other handlers, this one checks only for fast clicks and not alpha, so the
        // large-picture dialog opens even when the view is transparent.
        findViewById(R.id.show_big_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                new LargePictureDialog(AppBaseApp.cur().getMainAct(), FinishPanel.getItem(FinishPanel.this)).show();
            }
        });
    }

    /**
     * The ripple restarts only if the fade view was marked cancelled, for example by showPainting
     * calling setCancelled while the panel was inactive and playState was 0.
     */
    @Override
    public void activate() {
        super.activate();
        ColorFadeView fadeView = colorFadeView;
        if (fadeView != null && fadeView.cancelled) {
            fadeView.startRipple();
        }
    }

    /**
     * Choice 0 saves the picture image, passing the decal data when decalView is bound or null
     * otherwise, and does nothing if there is no main activity. Other choices save the video,
     * building it first the same way share does if the file is missing.
     */
    public void saveResult() {
        String filePath = NavArgs.getFilePath(pathKey);
        final File file = new File(filePath);
        NavHelper.showSavePopup(saveView, file.exists(), new ChoiceCallback() {
            public void onChoice(int i) {
                if (i == 0) {
                    Analytics.reportElementUse(FinishPanel.getItem(FinishPanel.this), "coloring_finish_conserve");
                    if (AppBaseApp.cur().getMainAct() != null) {
                        NavHelper.saveImageToGallery(NavArgs.getImagePath(FinishPanel.getPathKey(FinishPanel.this)), FinishPanel.getItem(FinishPanel.this), FinishPanel.getDecalView(FinishPanel.this) != null ? FinishPanel.getDecalView(FinishPanel.this).getData() : null);
                        return;
                    }
                    return;
                }
                Analytics.reportElementUse(FinishPanel.getItem(FinishPanel.this), "save_video_action");
                if (file.exists()) {
                    NavHelper.saveVideoToGallery(file.getPath(), FinishPanel.getItem(FinishPanel.this));
                    return;
                }
                FinishPanel.this.showBuildingState();
                FinishPanel.getFadeView(FinishPanel.this).startPlayback(new TouchEvent() {
                    public void onBackground() {
                    }

                    public void onStart() {
                    }

                    public void onEnd() {
                        // Hiding the building state and saving run together on the main thread
                        // after playback ends, so the saved file is the one just produced.
                        NavHelper.runOnMain(new Runnable() {
                            public void run() {
                                FinishPanel.this.hideBuildingState();
                                NavHelper.saveVideoToGallery(file.getPath(), FinishPanel.getItem(FinishPanel.this));
                            }
                        });
                    }
                });
            }
        });
    }

    public void initSaveButton() {
        saveView = findViewById(R.id.rl_save);
        saveView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (view.getAlpha() <= 0.0F) {
                    return;
                }
                saveResult();
            }
        });
    }

    /**
     * Makes the watermark visible with the ad variant of its image and plays a wobble animation.
     * With a repeat count of 2 the animation runs three times in all, starting after a 2000 ms
     * delay.
     */
    public void startWatermarkAnim() {
        watermarkView.setVisibility(View.VISIBLE);
        WatermarkHelper.getInstance().setAdWatermark(watermarkView);
        ObjectAnimator animator = AnimUtils.createWobbleAnimator(watermarkView, 0.8f, 1.0f, 6.0f, 2000);
        animator.setRepeatCount(2);
        animator.setStartDelay(2000);
        animator.start();
        watermarkView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (view.getAlpha() <= 0.0F) {
                    return;
                }
                NavHelper.unlockByWatermark(FinishPanel.getItem(FinishPanel.this), new ResultCallback<Integer>() {
                    public void onResult(Integer num) {
                        // Result 2 shows a toast. Result 1 stores the hidden flag for this item
                        // id, so initWatermark and hideBuildingState keep the watermark hidden
                        // from then on. Null and any other value change nothing.
                        if (num != null && num == 2) {
                            ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                        }
                        if (num != null && num == 1) {
                            WatermarkPrefs.getInstance().markWatermarkHidden("" + FinishPanel.getItem(FinishPanel.this).getId());
                            FinishPanel.getWatermarkView(FinishPanel.this).setVisibility(View.GONE);
                            if (FinishPanel.getRemoveWatermarkView(FinishPanel.this) != null) {
                                FinishPanel.getRemoveWatermarkView(FinishPanel.this).setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds closeView here rather than in initViews, so the reverse branch of animateBuildingState
     * depends on this having been called. A null listener makes clicks do nothing.
     */
    public void setCloseListener(final ResultCallback<Boolean> listener) {
        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (view.getAlpha() <= 0.0F) {
                    return;
                }
                ResultCallback callback = listener;
                if (callback != null) {
                    callback.onResult(Boolean.TRUE);
                }
            }
        });
    }

    /**
     * Does nothing before initViews has created the fade view. Otherwise it shows the painting
     * layout at once and decides the ripple 1000 ms later, based on whether the panel is active at
     * that moment.
     */
    public void showPainting(Handler handler) {
        if (colorFadeView != null) {
            paintingLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (isActive()) {
                        if (getPlayState(FinishPanel.this) == 0) {
                            getFadeView(FinishPanel.this).startRipple();
                        } else {
                            getFadeView(FinishPanel.this).cancelRipple();
                        }
                    } else if (getPlayState(FinishPanel.this) == 0) {
                        getFadeView(FinishPanel.this).setCancelled();
                    }
                }
            }, 1000);
        }
    }

    public void initDecal() {
        decalView = (DecalView) findViewById(R.id.color_finish_decal);
        // Decals are looked up by the painting's id; with no saved set, the decal view keeps
        // whatever it shows by default.
        MyDecal findDecalByPaintId = DecalStore.getInstance().findDecalByPaintId(item.getId());
        if (findDecalByPaintId != null) {
            decalView.loadDecalSet(findDecalByPaintId);
        }
    }

    public void initBuildingText() {
        buildingText = findViewById(R.id.video_building_tv);
    }

    /**
     * Needs buildingText from initBuildingText; the three overlay views are null-checked because
     * each may be missing.
     */
    public void showBuildingState() {
        buildingText.setVisibility(View.VISIBLE);
        animateBuildingState(true);
        ImageView imageView = watermarkView;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        View view = removeWatermarkView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        ImageView flameImage = flameView;
        if (flameImage != null) {
            flameImage.setVisibility(View.GONE);
        }
    }

    /**
     * The watermark comes back only under the same conditions initWatermark checks. The remove
     * hint is shown again whenever it exists, even after its five-second timer had hidden it. The
     * flame view is shown even when no flame image was loaded.
     */
    public void hideBuildingState() {
        animateBuildingState(false);
        buildingText.setVisibility(View.GONE);
        if (watermarkView != null && item != null && ClickGuard.isWatermarkEnabled() && !WatermarkPrefs.getInstance().isWatermarkHidden("" + item.getId())) {
            watermarkView.setVisibility(View.VISIBLE);
            View view = removeWatermarkView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        ImageView imageView = flameView;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hint is shown at most once per item id. After 2000 ms it records that it was shown,
     * appears, and hides itself 5000 ms later; once recorded, the view is still bound but never
     * shown here.
     */
    public void initRemoveWatermark() {
        removeWatermarkView = findViewById(R.id.remove_watermark_forever_tv);
        if (!WatermarkPrefs.getInstance().isRemovePopupShown("" + item.getId())) {
            removeWatermarkView.postDelayed(new Runnable() {
                public void run() {
                    WatermarkPrefs.getInstance().markRemovePopupShown("" + FinishPanel.getItem(FinishPanel.this).getId());
                    FinishPanel.getRemoveWatermarkView(FinishPanel.this).setVisibility(View.VISIBLE);
                    FinishPanel.getRemoveWatermarkView(FinishPanel.this).postDelayed(new Runnable() {
                        public void run() {
                            FinishPanel.getRemoveWatermarkView(FinishPanel.this).setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }, 2000);
        }
    }

    @Override
    public void onPause() {
        // Releases the fade view on pause; activate only restarts the ripple when the view is
        // flagged cancelled.
        ColorFadeView fadeView = colorFadeView;
        if (fadeView != null) {
            fadeView.release();
        }
    }

    public void initBar() {
        // Bound last by initViews, so it is null until then; the animation and end listener both
        // null-check it.
        barLayout = findViewById(R.id.bar_cl);
    }
}
