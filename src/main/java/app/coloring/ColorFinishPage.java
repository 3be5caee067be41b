/*
 * Runs the screen shown once a coloring work is finished. It places a ColorFadeView for the
 * picture inside a container, slides a toolbar and corner buttons in and out, and offers sharing,
 * saving, setting a wallpaper, redraw, deletion, a flame panel and watermark removal. Two pieces
 * of state drive most actions. The revert animation's tag holds "isMax" for the full-size layout
 * and "isMin" for the collapsed preview, and the panelOpen and finishShown flags decide what a
 * background tap does. attachView binds every view first, and playEntranceAnimation then starts
 * the ripple, whose callbacks show or hide the toolbar. Video export hides the controls with
 * hideForVideo and brings them back with restoreAfterVideo after playback ends.
 */
package app.coloring;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.beautify.AccountManager;
import app.beautify.BeautifyRepository;
import app.beautify.DecalStore;
import app.beautify.EncodedAssetManager;
import app.beautify.FlameManager;
import app.beautify.ItemManager;
import app.beautify.PaintProgressCache;
import app.beautify.WatermarkPrefs;
import app.beautify.VideoRewardManager;
import app.beautify.WatermarkHelper;
import callback.ChoiceCallback;
import app.listeners.AdEventListener;
import app.listeners.ResultCallback;
import app.listeners.TouchEvent;
import app.dialog.BottomDialog;
import app.dialog.WatermarkDialog;
import app.render.ColorFadeView;
import app.render.RippleCallback;
import app.zalrador.Analytics;
import app.zalrador.AnimUtils;
import app.zalrador.BitmapFileUtils;
import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;
import app.util2.DensityUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.weltaria.app.base.AppBaseApp;
import com.common.common.UserApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.model.decal.MyDecal;
import com.galvevex.incolor.dialog.FlamePanel;
import com.galvevex.incolor.eivw.DecalView;

import java.io.File;

public class ColorFinishPage extends BaseView2<View> {
    /**
     * The finished work. Its id is the key for the decal set, paint progress, watermark and save
     * flags, and flame wallpaper lookups.
     */
    private final SourceItemEntity work;
    /**
     * NavArgs turns this into two paths. getFullPath gives the still image used by save and
     * wallpaper. getFilePath gives the video file, and whether that file exists decides if
     * playback must run before sharing or saving.
     */
    private final String imagePath;
    /**
     * Only ever compared with "color_in". Any other value makes the continue button also call
     * tryUnlockOnce after navigating up.
     */
    private final String fromMode;
    /**
     * With 0, playEntranceAnimation starts the ripple, and an inactive page marks it cancelled
     * instead. Any other value cancels the ripple. mode >= 1 is also passed as a flag to
     * ColorFadeView.
     */
    private final int mode;

    private View finishBar;
    private LottieAnimationView revertAnimation;
    private ColorFadeView colorPanel;
    private FlamePanel flamDialog;
    private View closeView;
    private View deleteView;
    private View flameView;
    private View playView;
    private View videoBuildingView;
    private View saveView;
    private ImageView watermarkView;
    private RelativeLayout container;
    private View parentLayout;
    private View flameContainer;
    private FrameLayout beautifyContainer;
    private ImageView flameImage;
    private LottieAnimationView flameLottie;
    private DecalView decalView;
    private View removeWatermarkView;

    /**
     * True from the ripple's first step until its done callback. While true, a background tap
     * cancels the ripple instead of toggling the toolbar.
     */
    private boolean panelOpen = false;
    /**
     * Records whether the toolbar was last shown or hidden. It is set before the null checks in
     * showFinishView and hideFinishView, so it changes even when those views are unbound.
     */
    private boolean finishShown = false;

    private BottomDialog shareDialog;
    private BottomDialog deleteDialog;
    private BottomDialog exitDialog;
    /**
     * Holds the most recent collapse or expand set. Each of those calls replaces it with a new
     * set.
     */
    private AnimatorSet currentAnimator;

    public ColorFinishPage(SourceItemEntity work, String imagePath, String fromMode, int mode) {
        this.work = work;
        this.imagePath = imagePath;
        this.fromMode = fromMode;
        this.mode = mode;
    }

    /**
     * Binding order matters. parentLayout and container must be found before bindGoButton puts
     * listeners on them. The ripple callbacks created in bindContainer read playView and
     * revertAnimation, which later binds assign. The ripple is only started from
     * playEntranceAnimation, after attach has finished.
     */
    @Override
    public void attachView(View view) {
        super.attachView(view);
        parentLayout = findViewById(R.id.parent_cl);
        bindContainer();
        bindFinishButtons();
        bindFlame();
        bindWatermark();
        bindRedraw();
        bindRevertAnimation();
        bindVideoBuilding();
        bindDecal();
        bindGoButton();
    }

    /**
     * Loads the decal set saved for this work's id. When none is stored, the decal view is left as
     * inflated.
     */
    private void bindDecal() {
        decalView = (DecalView) findViewById(R.id.color_finish_decal);
        MyDecal data = DecalStore.getInstance().findDecalByPaintId(work.getId());
        if (data != null) {
            decalView.loadDecalSet(data);
        }
    }

    /**
     * Binds the flame area. The flame image starts hidden; it shows for a non-default wallpaper
     * item or fades in on collapse. The Lottie view is loaded from a decrypted asset and started
     * while still GONE, so it is already running when showFinishView makes it visible.
     */
    private void bindFlame() {
        beautifyContainer = (FrameLayout) findViewById(R.id.color_finish_beautify_fl);
        flameContainer = findViewById(R.id.color_finish_flam_fl);
        flameImage = (ImageView) findViewById(R.id.color_finish_flame);
        flameImage.setVisibility(View.GONE);
        flameLottie = (LottieAnimationView) findViewById(R.id.finish_f_main_btn_flame_lottie);
        String lottie = EncodedAssetManager.getInstance().readDecryptedAsset(AppBaseApp.cur(), "lottie/love.json");
        flameLottie.setAnimationFromJson(lottie, "love");
        flameLottie.setVisibility(View.GONE);
        flameLottie.playAnimation();
        flameView = findViewById(R.id.finish_f_flame_iv);
        View flameBtn = findViewById(R.id.finish_f_main_btn_flame);
        // Only the button's visibility follows the feature flag. Its click listener is attached in
        // both cases.
        if (FeatureFlags.isFlameEnabled()) {
            flameBtn.setVisibility(View.VISIBLE);
        } else {
            flameBtn.setVisibility(View.GONE);
        }

        flameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                // Views faded to alpha 0 ignore taps, which makes a fade also act as a disable.
                // Every click handler here repeats this check, and animateRevert and
                // collapseFinishView rely on it for the close, delete and revert controls.
                if (view.getAlpha() <= 0) return;
                // Opening the panel from the full-size layout collapses to the preview first. From
                // the collapsed layout it opens without changing the layout.
                if ("isMax".equals(revertAnimation.getTag())) {
                    applyState(true);
                }
                // The panel is created once per page and then reused. Its callbacks are attached
                // only at that first creation.
                if (flamDialog == null) {
                    flamDialog = new FlamePanel(work);
                    flamDialog.setPanelCallback(new AdEventListener() {
                        @Override
                        public void onShow() {
                            decalView.onDecalChanged();
                        }

                        @Override
                        public void onRequest() {
                            decalView.clearAll();
                        }

                        @Override
                        public void onDismiss() {
                            if (isActive()) {
                                // Only a page that is still active fades the revert control back
                                // in and restores play and close when the panel closes.
                                animateRevert(true);
                            }
                        }

                        @Override
                        public void onSuccess(WallpaperItem item) {
                            // This is a reference comparison. Only the exact default item instance
                            // hides the flame image and clears its bitmap. Any other item loads
                            // its large wallpaper at 760 by 1320.
                            if (item != FlameManager.getInstance().getDefaultItem()) {
                                flameImage.setVisibility(View.VISIBLE);
                                BeautifyRepository.getInstance().loadImageSized(flameImage, item.getBigPathWallpaper(), 760, 1320);
                            } else {
                                flameImage.setVisibility(View.GONE);
                                flameImage.setImageBitmap(null);
                            }
                        }

                        @Override
                        public void onFailure(WallpaperItem item) {
                            // On failure, the item is added to the decal view as a decal for this
                            // work at scale 1.0.
                            decalView.addDecalWithScale(work, item, 1.0f);
                        }
                    });
                    flamDialog.setResultListener(new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            NavHelper.navigateUp2();
                        }
                    });
                }
                // Showing the panel fades the revert control out, hides play and makes close
                // transparent. onDismiss reverses this.
                flamDialog.show(beautifyContainer);
                animateRevert(false);
            }
        });
    }

    /**
     * The revert Lottie is the layout toggle. Its tag records the current layout and starts as
     * "isMax", although the view stays GONE until showFinishView. It plays at speed 1.5 without
     * repeats, and setRevertTag runs it forward or backward.
     */
    public void bindRevertAnimation() {
        revertAnimation = (LottieAnimationView) findViewById(R.id.color_in_revert);
        revertAnimation.setVisibility(View.GONE);
        String json = EncodedAssetManager.getInstance().readDecryptedAsset(AppBaseApp.cur(), "lottie/sacle.json");
        revertAnimation.setAnimationFromJson(json, "sacle");
        revertAnimation.setTag("isMax");
        revertAnimation.setSpeed(1.5f);
        revertAnimation.setRepeatCount(0);
        revertAnimation.resumeAnimation();
        revertAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                if (!isActive()) return;
                if (!isActive()) {
                    return;
                }
                // Tag "isMin" means the layout is collapsed, so a tap expands it. Any other tag
                // collapses it.
                toggleRevert("isMin".equals(revertAnimation.getTag()));
            }
        });
    }

    /**
     * Runs the layout animation and then updates the tag. The tag update also plays the Lottie in
     * the matching direction.
     */
    public void toggleRevert(boolean expand) {
        if (expand) {
            expandFinishView();
        } else {
            collapseFinishView();
        }
        setRevertTag(expand);
    }

    /**
     * Dismisses the panel and returns true only when a flame panel exists and beautifyContainer
     * has children. Otherwise it returns false, telling the caller that nothing was closed.
     */
    public boolean closeFlamDialog() {
        if (beautifyContainer == null || beautifyContainer.getChildCount() <= 0 || flamDialog == null) {
            return false;
        }
        flamDialog.dismiss();
        return true;
    }

    /**
     * Redraw opens the one-item confirmation built by showDeleteDialog.
     */
    public void bindRedraw() {
        View redraw = findViewById(R.id.finish_f_main_btn_redraw);
        redraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                showDeleteDialog();
            }
        });
    }

    public void bindContainer() {
        container = (RelativeLayout) findViewById(R.id.color_finish_gl_rl);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Progress is looked up by the signed-in user's id and the work id as a string. The result
        // is used without a null check, since paintedItemIds is read from it directly.
        PaintState state = PaintProgressCache.getInstance()
                .loadPaintState(AccountManager.getInstance().getUserInfo().userId, "" + work.id);
        // The main activity is the context. mode >= 1 goes in as a flag, and the painted item ids
        // from the saved state are handed to the view.
        colorPanel = new ColorFadeView(AppBaseApp.cur().getMainAct(), mode >= 1, "" + work.id, work.getLabel(), imagePath, state.paintedItemIds,
                new RippleCallback() {
                    @Override
                    public void onStep() {
                        // While the ripple runs, the toolbar is hidden, but only in the full-size
                        // layout. In the collapsed layout it is left alone.
                        panelOpen = true;
                        if ("isMax".equals(revertAnimation.getTag())) {
                            hideFinishView();
                        }
                    }

                    @Override
                    public void onDone() {
                        // When the ripple finishes, play is offered again, and in the full-size
                        // layout the toolbar slides back in.
                        panelOpen = false;
                        playView.setVisibility(View.VISIBLE);
                        if ("isMax".equals(revertAnimation.getTag())) {
                            showFinishView();
                        }
                    }
                });
        // Index 0 puts the color view beneath every other child of the container. MATCH_PARENT on
        // both axes makes it fill the container.
        container.addView(colorPanel, 0, lp);
    }

    /**
     * 绑定 工具栏  continue share wallpaper save play close delete
     */
    private void bindFinishButtons() {
        // The toolbar starts hidden, and showFinishView reveals it. Play, close and delete also
        // start GONE and appear together with the toolbar.
        finishBar = findViewById(R.id.finish_bar);
        finishBar.setVisibility(View.GONE);
        View con = findViewById(R.id.continue_iv);
        con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                NavHelper.navigateUpView(view);
                // Navigation happens first. tryUnlockOnce is skipped only when the page was opened
                // from "color_in".
                if (!"color_in".equals(fromMode)) {
                    VideoRewardManager.getInstance().tryUnlockOnce("finishGoon");
                }
            }
        });

        final View shareView = findViewById(R.id.share_ll);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                // Whether this video file exists is passed to the popup. It also decides whether
                // the video branch can share at once or must record playback first.
                String filePath = NavArgs.getFilePath(imagePath);
                final File shareFile = new File(filePath);
                NavHelper.showSavePopup(shareView, shareFile.exists(), new ChoiceCallback() {
                    @Override
                    public void onChoice(int choice) {
                        // Choice 0 shares the still image through the share screen. Any other
                        // choice takes the video route.
                        if (choice == 0) {
                            NavHelper.navigateToShare("coloring_finish_wallpaper", imagePath, work);
                            return;
                        }
                        // The video action is logged before it is known whether a recording
                        // exists. Success is logged after each share call.
                        Analytics.logEvent(work, "share_video_action");
                        if (shareFile.exists()) {
                            NavHelper.shareToApp(shareFile.getPath());
                            Analytics.logEvent(work, "share_video_success");
                            return;
                        }
                        // With no video yet, the controls are hidden and the color view plays
                        // back. onEnd is posted to the main thread, where it restores the screen
                        // before sharing the same path.
                        hideForVideo();
                        colorPanel.startPlayback(new TouchEvent() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onEnd() {
                                NavHelper.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        restoreAfterVideo();
                                        NavHelper.shareToApp(shareFile.getPath());
                                        Analytics.logEvent(work, "share_video_success");
                                    }
                                });
                            }

                            @Override
                            public void onBackground() {
                            }
                        });
                    }
                });
            }
        });

        View wallpaper = findViewById(R.id.wallpaper_iv);
        wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                showExitDialog();
            }
        });

        final View saveAdView = findViewById(R.id.save_ad_iv);
        // The save-ad badge shows only when saving ads are enabled and this work id has not been
        // marked saved. The save click repeats the same test.
        if (FeatureFlags.isSaveAdEnabled() && !WatermarkPrefs.getInstance().isSaved("" + work.getId())) {
            saveAdView.setVisibility(View.VISIBLE);
        } else {
            saveAdView.setVisibility(View.GONE);
        }

        saveView = findViewById(R.id.save_ll);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                if (FeatureFlags.isSaveAdEnabled() && !WatermarkPrefs.getInstance().isSaved("" + work.getId())) {
                    // Result 1 marks the work saved before the isActive check, so the flag
                    // persists even if the page has gone. The badge is hidden and the gallery save
                    // runs only while the page is active. Result 2 shows a toast, and other
                    // results do nothing.
                    VideoRewardManager.getInstance().showVideoAd(work, (Activity) UserApp.curApp().getMainAct(), "save_pic", new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer integer) {
                            if (integer == 2) {
                                ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                            } else if (integer == 1) {
                                WatermarkPrefs.getInstance().markSaved("" + work.getId());
                                if (!isActive()) {
                                    return;
                                }
                                saveAdView.setVisibility(View.GONE);
                                saveToGallery();
                            }
                        }
                    });
                } else {
                    saveToGallery();
                }
            }
        });
        playView = findViewById(R.id.play_iv);
        playView.setVisibility(View.GONE);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                // Hides play and restarts the ripple. The ripple's onDone shows play again.
                playView.setVisibility(View.GONE);
                colorPanel.restartRipple();
            }
        });

        closeView = findViewById(R.id.close_iv);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                // Navigates up from the page's root view rather than from the tapped view.
                NavHelper.navigateUpView(getView());
            }
        });

        deleteView = findViewById(R.id.delete_iv);
        deleteView.setVisibility(View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                // The delete button opens the confirmation built by showShareDialog, and that
                // dialog removes the work.
                showShareDialog();
            }
        });
    }

    /**
     * One listener serves both the container and the root. A running ripple is cancelled first;
     * otherwise the tap toggles the toolbar from finishShown. For example, after the ripple
     * finishes in the full-size layout, finishShown is true, so one tap hides the toolbar and the
     * next tap shows it.
     */
    private void bindGoButton() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                if (panelOpen && colorPanel != null) {
                    colorPanel.cancelRipple();
                } else if (finishShown) {
                    hideFinishView();
                } else {
                    showFinishView();
                }
            }
        };
        container.setOnClickListener(listener);
        parentLayout.setOnClickListener(listener);
    }

    /**
     * watermark 水印  点击广告去水印
     */
    public void bindWatermark() {
        // The watermark is hidden when there is no work, when the watermark feature is off, or
        // when this id was unlocked before. Otherwise the video flag chooses the route. With the
        // flag off, bindWatermarkUnlock uses the dialog; with it on, the remove-watermark label is
        // shown and animateWatermark runs. setWatermark runs first, so the image is set even if
        // the watermark ends up hidden.
        watermarkView = (ImageView) findViewById(R.id.iv_watermark);
        WatermarkHelper.getInstance().setWatermark(watermarkView);
        if (work == null || !ClickGuard.isWatermarkEnabled() || WatermarkPrefs.getInstance().isWatermarkHidden("" + work.getId())) {
            watermarkView.setVisibility(View.GONE);
            return;
        }
        if (!FeatureFlags.isWatermarkVideoEnabled()) {
            bindWatermarkUnlock();
            return;
        }
        showRemoveWatermarkView();
        animateWatermark();
    }

    /**
     * Swaps in the ad watermark image and starts a wobble. With setRepeatCount(2) the wobble plays
     * three times, the first after a 2000 ms delay. A tap runs the watermark unlock flow.
     */
    public void animateWatermark() {
        watermarkView.setVisibility(View.VISIBLE);
        WatermarkHelper.getInstance().setAdWatermark(watermarkView);
        ObjectAnimator pulse = AnimUtils.createWobbleAnimator(watermarkView, 0.8f, 1.0f, 6.0f, 2000L);
        pulse.setRepeatCount(2);
        pulse.setStartDelay(2000L);
        pulse.start();
        watermarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                NavHelper.unlockByWatermark(work, new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer integer) {
                        // The result is handled without assuming it is non-null. 2 shows a toast.
                        // Only 1 records the id as unlocked and hides both the watermark and the
                        // label. null or any other value leaves both on screen.
                        if (integer != null && integer == 2) {
                            ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                        }
                        if (integer == null || integer != 1) {
                            return;
                        }
                        WatermarkPrefs.getInstance().markWatermarkHidden("" + work.getId());
                        watermarkView.setVisibility(View.GONE);
                        if (removeWatermarkView != null) {
                            removeWatermarkView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * This label shows while a video is being built. hideForVideo and restoreAfterVideo toggle it.
     */
    public void bindVideoBuilding() {
        videoBuildingView = findViewById(R.id.video_building_tv);
    }

    /**
     * Call after attachView. It loads the completed flame wallpaper right away, skipping the
     * default instance and leaving visibility unchanged, then shows the container. After 500 ms it
     * decides how the replay runs. Nothing happens when colorPanel is null.
     */
    public void playEntranceAnimation(Handler handler) {
        if (colorPanel != null) {
            WallpaperItem item = FlameManager.getInstance().getCompletedItem(work.getId());
            if (item != FlameManager.getInstance().getDefaultItem()) {
                BeautifyRepository.getInstance().loadImageSized(flameImage, item.getBigPathWallpaper(), 760, 1320);
            }
            container.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the page became inactive during the 500 ms delay, mode 0 marks the panel
                    // cancelled so that activate() restarts the ripple later. The flame pulse
                    // starts only on the active path.
                    if (isActive()) {
                        if (mode == 0) {
                            colorPanel.startRipple();
                        } else {
                            colorPanel.cancelRipple();
                        }
                        playFlameAnimation();
                        return;
                    } else if (mode == 0) {
                        colorPanel.setCancelled();
                    }
                }
            }, 500L);
        }
    }

    /**
     * Dialog route. The watermark shows, and a tap opens a new WatermarkDialog. An unlock result
     * of true hides the watermark, and hides the label too if it was bound, which only happens
     * once showRemoveWatermarkView has run. The ad callback only calls NavHelper.noop.
     */
    public void bindWatermarkUnlock() {
        watermarkView.setVisibility(View.VISIBLE);
        watermarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                WatermarkDialog dialog = new WatermarkDialog(AppBaseApp.cur().getMainAct(), work);
                dialog.setUnlockCallback(new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        if (aBoolean) {
                            if (removeWatermarkView != null) {
                                removeWatermarkView.setVisibility(View.GONE);
                            }
                            watermarkView.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.setAdCallback(new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        NavHelper.noop();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Builds a one-item bottom dialog whose item clears the work's data, removes the work from the
     * user's items and navigates up. It does nothing without a main activity. The dialog is stored
     * in a field so its item handler can dismiss it.
     */
    private void showShareDialog() {
        Context mainAct = AppBaseApp.cur().getMainAct();
        if (mainAct == null) return;
        BottomDialog.BottomDialogBuilder builder = new BottomDialog.BottomDialogBuilder(mainAct);
        Resources resources = mainAct.getResources();
        builder.addItem(resources.getString(R.string.tuse_text_29), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                NavHelper.clearItemData(work);
                ItemManager.getInstance().removeItem(AccountManager.getInstance().getUserInfo().userId, work);
                NavHelper.navigateUp2();
            }
        });
        builder.setTitle(resources.getString(R.string.tuse_text_32));
        shareDialog = builder.create();
        shareDialog.show();
    }

    /**
     * A one-item bottom dialog whose item only clears the work's data. The item list and this page
     * stay as they are.
     */
    private void showDeleteDialog() {
        Context mainAct = AppBaseApp.cur().getMainAct();
        if (mainAct == null) return;
        BottomDialog.BottomDialogBuilder builder = new BottomDialog.BottomDialogBuilder(mainAct);
        Resources resources = mainAct.getResources();
        builder.addItem(resources.getString(R.string.tuse_text_30), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                NavHelper.clearItemData(work);
            }
        });
        builder.setTitle(resources.getString(R.string.tuse_text_31));
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    /**
     * 选择设置为主屏幕壁纸或锁屏壁纸
     */
    private void showExitDialog() {
        // Two colored items. The first sets the home-screen wallpaper (isLock false) and the
        // second sets the lock screen (isLock true). Each dismisses the dialog before setting.
        Context mainAct = AppBaseApp.cur().getMainAct();
        if (mainAct == null) return;
        BottomDialog.BottomDialogBuilder builder = new BottomDialog.BottomDialogBuilder(mainAct);
        Resources resources = mainAct.getResources();
        String systemText = resources.getString(R.string.tuse_text_344);
        int buttonColor = R.color.tuse_color_39;
        builder.addColoredItem(systemText, buttonColor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
                setWallpaper(false);
            }
        });
        builder.addColoredItem(resources.getString(R.string.tuse_text_343), buttonColor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) return;
                if (view.getAlpha() <= 0) return;
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
                setWallpaper(true);
            }
        });
        exitDialog = builder.create();
        exitDialog.show();
    }

    /**
     * Stops setWallpaper from running again while a bitmap is being set. It is cleared after the
     * try/catch, so it resets even when setting throws.
     */
    private boolean wallpaperBusy = false;

    private void setWallpaper(boolean isLock) {
        if (wallpaperBusy) {
            return;
        }
        wallpaperBusy = true;
        try {
            WallpaperManager wallpaperManager = (WallpaperManager) AppBaseApp.cur().getMainAct().getSystemService(Context.WALLPAPER_SERVICE);
            if (wallpaperManager != null) {
                // The full still image is decoded unscaled. The Rect covers the whole bitmap; a
                // 1080 by 1920 image gives Rect(0, 0, 1080, 1920).
                Bitmap loadBitmap = BitmapFileUtils.decodeBitmapUnscaled(NavArgs.getFullPath(imagePath), false);
                // Choosing home or lock screen with FLAG_SYSTEM or FLAG_LOCK needs API 24 (N).
                // Older devices use plain setBitmap, where isLock has no effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isLock) {
                        wallpaperManager.setBitmap(loadBitmap, new Rect(0, 0, loadBitmap.getWidth(), loadBitmap.getHeight()), true, WallpaperManager.FLAG_LOCK);
                    } else {
                        wallpaperManager.setBitmap(loadBitmap, new Rect(0, 0, loadBitmap.getWidth(), loadBitmap.getHeight()), true, WallpaperManager.FLAG_SYSTEM);
                    }
                } else {
                    wallpaperManager.setBitmap(loadBitmap);
                }
            }
            // A decode or setBitmap exception, such as WallpaperManager's IOException, jumps past
            // this toast to the printStackTrace.
            ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_347));
        } catch (Exception e) {
            e.printStackTrace();
        }
        wallpaperBusy = false;
    }

    /**
     * Looks the remove-watermark label up on first call. Until then removeWatermarkView is null,
     * which is why other methods check it.
     */
    public void showRemoveWatermarkView() {
        removeWatermarkView = findViewById(R.id.remove_watermark_forever_tv);
        removeWatermarkView.setVisibility(View.VISIBLE);
    }

    /**
     * Halves the container's scale and lifts it by 0.175 of its height; a 2000 px tall container
     * moves up 350 px. hideForVideo uses it only when the layout is not already collapsed, and
     * restoreContainer undoes it.
     */
    public void shrinkContainer() {
        float fHeight = (container.getHeight() * 0.5f) * 0.5f * 0.7f;
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = set.play(ObjectAnimator.ofFloat(container, "scaleX", 1.0f, 0.5f));
        builder.with(ObjectAnimator.ofFloat(container, "scaleY", 1.0f, 0.5f));
        builder.with(ObjectAnimator.ofFloat(container, "translationY", 0.0f, -fHeight));
        set.setDuration(500);
        set.start();
    }

    /**
     * Sets finishShown and, if the views are bound, makes the toolbar, flame Lottie, revert,
     * close, delete and play visible. Over 600 ms it slides them in from 300 dp away: the bar,
     * flame and revert from below, close and delete from above. At density 3, 300 dp is 900 px.
     */
    public void showFinishView() {
        finishShown = true;
        if (closeView == null || finishBar == null || deleteView == null || playView == null) {
            return;
        }
        finishBar.setVisibility(View.VISIBLE);
        flameLottie.setVisibility(View.VISIBLE);
        revertAnimation.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.VISIBLE);
        playView.setVisibility(View.VISIBLE);
        int width = DensityUtil.dpToPx(AppBaseApp.cur(), 300.0f);
        ObjectAnimator finishAnim = ObjectAnimator.ofFloat(finishBar, "translationY", (float) width, 0.0f);
        ObjectAnimator flameAnim = ObjectAnimator.ofFloat(flameLottie, "translationY", (float) width, 0.0f);
        ObjectAnimator revertAnim = ObjectAnimator.ofFloat(revertAnimation, "translationY", (float) width, 0.0f);
        ObjectAnimator closeAnim = ObjectAnimator.ofFloat(closeView, "translationY", (float) (-width), 0.0f);
        ObjectAnimator deleteAnim = ObjectAnimator.ofFloat(deleteView, "translationY", (float) (-width), 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(finishAnim, closeAnim, deleteAnim, flameAnim, revertAnim);
        set.setDuration(600L);
        set.start();
    }

    /**
     * Mirrors showFinishView. Play is hidden at once, and the other views slide 300 dp out over
     * 600 ms while staying VISIBLE, only translated.
     */
    public void hideFinishView() {
        finishShown = false;
        if (closeView == null || finishBar == null || deleteView == null || playView == null) {
            return;
        }
        playView.setVisibility(View.GONE);
        int dp = DensityUtil.dpToPx(AppBaseApp.cur(), 300.0f);
        ObjectAnimator finishAnim = ObjectAnimator.ofFloat(finishBar, "translationY", 0.0f, (float) dp);
        ObjectAnimator flameAnim = ObjectAnimator.ofFloat(flameLottie, "translationY", 0.0f, (float) dp);
        ObjectAnimator revertAnim = ObjectAnimator.ofFloat(revertAnimation, "translationY", 0.0f, (float) dp);
        ObjectAnimator closeAnim = ObjectAnimator.ofFloat(closeView, "translationY", 0.0f, (float) (-dp));
        ObjectAnimator deleteAnim = ObjectAnimator.ofFloat(deleteView, "translationY", 0.0f, (float) (-dp));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(finishAnim, closeAnim, deleteAnim, flameAnim, revertAnim);
        set.setDuration(600L);
        set.start();
    }

    public void playFlameAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(flameView, "scaleX", 1.0f, 1.2f, 1.0f);
        // The flame pulse runs for the life of the page, 3000 ms per cycle.
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(flameView, "scaleY", 1.0f, 1.2f, 1.0f);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(3000L);
        animatorSet.start();
    }

    /**
     * Fades the revert control over 200 ms, and toggles play visibility and close alpha along with
     * it. At alpha 0 the click guards ignore both the revert control and close.
     */
    private void animateRevert(boolean show) {
        if (show) {
            ObjectAnimator fade = ObjectAnimator.ofFloat(revertAnimation, "alpha", 0.0f, 1.0f);
            fade.setDuration(200L);
            fade.start();
            playView.setVisibility(View.VISIBLE);
            closeView.setAlpha(1.0f);
            return;
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(revertAnimation, "alpha", 1.0f, 0.0f);
        fade.setDuration(200L);
        fade.start();
        playView.setVisibility(View.GONE);
        closeView.setAlpha(0.0f);
    }

    /**
     * Uses the same popup as share. Choice 0 saves the still image with the current decal data, or
     * null without a decal view. Any other choice saves the video, recording it first through
     * hideForVideo and playback if the file is missing.
     */
    public void saveToGallery() {
        final String fullPath = NavArgs.getFullPath(imagePath);
        final String filePath = NavArgs.getFilePath(imagePath);
        final File shareFile = new File(filePath);
        NavHelper.showSavePopup(saveView, shareFile.exists(), new ChoiceCallback() {
            @Override
            public void onChoice(int choice) {
                if (choice == 0) {
                    Analytics.logEvent(work, "coloring_finish_conserve");
                    NavHelper.saveImageToGallery(fullPath, work, decalView != null ? decalView.getData() : null);
                    return;
                }
                Analytics.logEvent(work, "save_video_action");
                if (shareFile.exists()) {
                    NavHelper.saveVideoToGallery(shareFile.getPath(), work);
                    return;
                }
                hideForVideo();
                colorPanel.startPlayback(new TouchEvent() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onEnd() {
                        NavHelper.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                restoreAfterVideo();
                                NavHelper.saveVideoToGallery(shareFile.getPath(), work);
                            }
                        });
                    }

                    @Override
                    public void onBackground() {
                    }
                });
            }
        });
    }

    /**
     * Collapses into a preview. With a 1080 by 2000 container, halfHeight is 500 and fHeight is
     * -350. The container and the flame area both move up 350 px while scaling to 0.5 and 0.535.
     * The flame image fades in, delete fades out and play moves up with the lift.
     */
    public void collapseFinishView() {
        int width = container.getWidth();
        int height = container.getHeight();
        float halfHeight = (height * 0.5f) * 0.5f;
        float fHeight = -(halfHeight * 0.7f);
        currentAnimator = new AnimatorSet();
        AnimatorSet.Builder builder = currentAnimator.play(ObjectAnimator.ofFloat(container, "scaleX", 1.0f, 0.5f));
        builder.with(ObjectAnimator.ofFloat(container, "scaleY", 1.0f, 0.5f));
        builder.with(ObjectAnimator.ofFloat(container, "translationY", 0.0f, fHeight));
        flameImage.setAlpha(0.0f);
        flameImage.setVisibility(View.VISIBLE);
        builder.with(ObjectAnimator.ofFloat(flameImage, "alpha", 0.0f, 1.0f));
        builder.with(ObjectAnimator.ofFloat(flameContainer, "scaleX", 1.0f, 0.535f));
        builder.with(ObjectAnimator.ofFloat(flameContainer, "scaleY", 1.0f, 0.535f));
        builder.with(ObjectAnimator.ofFloat(flameContainer, "translationY", 0.0f, fHeight));
        builder.with(ObjectAnimator.ofFloat(deleteView, "alpha", 1.0f, 0.0f));
        builder.with(ObjectAnimator.ofFloat(playView, "translationY", 0.0f, fHeight));

        // The watermark's target point in the parent is dx = width/4 - (width - screenWidth)/2 and
        // dy = halfHeight + fHeight. With the example and a 1080 screen, that is 270 and 150. The
        // translation subtracts its current x and y, so it lands on that point wherever it starts.
        float iX = watermarkView.getX();
        float iY = watermarkView.getY();
        float dx = ((width * 0.5f) * 0.5f) - ((width - ClickGuard.getScreenWidth(AppBaseApp.cur())) / 2.0f);
        float dy = halfHeight - (-fHeight);
        builder.with(ObjectAnimator.ofFloat(watermarkView, "translationX", 0.0f, dx - iX));
        builder.with(ObjectAnimator.ofFloat(watermarkView, "translationY", 0.0f, dy - iY));
        float pivotX = ((width * 0.5f) * 0.5f) - ((width - ClickGuard.getScreenWidth(AppBaseApp.cur())) / 2.0f);
        float pivotY = dy;
        // The remove label's target is 30 dp right of the watermark's target point and 16 dp above
        // it.
        float pivotX2 = pivotX + DensityUtil.dpToPx(AppBaseApp.cur(), 30.0f);
        float pivotY2 = pivotY - DensityUtil.dpToPx(AppBaseApp.cur(), 16.0f);
        if (removeWatermarkView != null) {
            builder.with(ObjectAnimator.ofFloat(removeWatermarkView, "translationX", 0.0f, pivotX2 - removeWatermarkView.getX()));
            builder.with(ObjectAnimator.ofFloat(removeWatermarkView, "translationY", 0.0f, pivotY2 - removeWatermarkView.getY()));
        }
        currentAnimator.setDuration(500);
        currentAnimator.start();
    }

    /**
     * Returns every property that collapseFinishView touches to its resting value. It starts from
     * the current values, so it can reverse a collapse midway. The flame image fades to 0 but
     * stays VISIBLE, and delete fades back to full alpha.
     */
    public void expandFinishView() {
        currentAnimator = new AnimatorSet();
        AnimatorSet.Builder builder = currentAnimator.play(ObjectAnimator.ofFloat(container, "scaleX", new float[]{container.getScaleX(), 1.0f}));
        builder.with(ObjectAnimator.ofFloat(container, "scaleY", new float[]{container.getScaleX(), 1.0f}));
        builder.with(ObjectAnimator.ofFloat(container, "translationY", new float[]{container.getTranslationY(), 0.0f}));
        builder.with(ObjectAnimator.ofFloat(flameImage, "alpha", 1.0f, 0.0f));
        builder.with(ObjectAnimator.ofFloat(flameContainer, "scaleX", new float[]{flameContainer.getScaleX(), 1.0f}));
        builder.with(ObjectAnimator.ofFloat(flameContainer, "scaleY", new float[]{flameContainer.getScaleY(), 1.0f}));
        builder.with(ObjectAnimator.ofFloat(flameContainer, "translationY", new float[]{flameContainer.getTranslationY(), 0.0f}));
        builder.with(ObjectAnimator.ofFloat(deleteView, "alpha", new float[]{0.0f, 1.0f}));
        builder.with(ObjectAnimator.ofFloat(playView, "translationY", new float[]{playView.getTranslationY(), 0.0f}));
        builder.with(ObjectAnimator.ofFloat(watermarkView, "translationX", new float[]{watermarkView.getTranslationX(), 0.0f}));
        builder.with(ObjectAnimator.ofFloat(watermarkView, "translationY", new float[]{watermarkView.getTranslationY(), 0.0f}));
        if (removeWatermarkView != null) {
            builder.with(ObjectAnimator.ofFloat(removeWatermarkView, "translationX", new float[]{removeWatermarkView.getTranslationX(), 0.0f}));
            builder.with(ObjectAnimator.ofFloat(removeWatermarkView, "translationY", new float[]{removeWatermarkView.getTranslationY(), 0.0f}));
        }
        currentAnimator.setDuration(500);
        currentAnimator.start();
    }

    /**
     * Prepares the screen for recording. It disables taps on the background and shows the building
     * label. It hides the watermark, the label and the flame area, shrinks the container unless
     * the layout is collapsed, and hides the toolbar. restoreAfterVideo undoes each step in turn.
     */
    public void hideForVideo() {
        container.setEnabled(false);
        parentLayout.setEnabled(false);
        videoBuildingView.setVisibility(View.VISIBLE);
        watermarkView.setVisibility(View.GONE);
        if (removeWatermarkView != null) {
            removeWatermarkView.setVisibility(View.GONE);
        }
        flameContainer.setVisibility(View.GONE);
        if (!"isMin".equals(revertAnimation.getTag())) {
            shrinkContainer();
        }
        hideFinishView();
    }

    public void restoreAfterVideo() {
        container.setEnabled(true);
        parentLayout.setEnabled(true);
        videoBuildingView.setVisibility(View.GONE);
        // The watermark and label return only if the feature is still on and the id was not
        // unlocked in the meantime. The label also needs to have been bound.
        if (watermarkView != null && work != null) {
            if (ClickGuard.isWatermarkEnabled() && !WatermarkPrefs.getInstance().isWatermarkHidden("" + work.getId())) {
                watermarkView.setVisibility(View.VISIBLE);
                if (removeWatermarkView != null) {
                    removeWatermarkView.setVisibility(View.VISIBLE);
                }
            }
        }
        flameContainer.setVisibility(View.VISIBLE);
        if (!"isMin".equals(revertAnimation.getTag())) {
            restoreContainer();
        }
        showFinishView();
    }

    /**
     * Animates the container's scale and lift from their current values back to 1 and 0 over 500
     * ms.
     */
    public void restoreContainer() {
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = set.play(ObjectAnimator.ofFloat(container, "scaleX", new float[]{container.getScaleX(), 1.0f}));
        builder.with(ObjectAnimator.ofFloat(container, "scaleY", new float[]{container.getScaleX(), 1.0f}));
        builder.with(ObjectAnimator.ofFloat(container, "translationY", new float[]{container.getTranslationY(), 0.0f}));
        set.setDuration(500);
        set.start();
    }

    /**
     * Calls release on the color view when the page pauses.
     */
    @Override
    public void onPause() {
        if (colorPanel != null) {
            colorPanel.release();
        }
    }

    /**
     * A ripple marked cancelled, which playEntranceAnimation does when the page was inactive, is
     * restarted on reactivation.
     */
    @Override
    public void activate() {
        super.activate();
        if (colorPanel != null && colorPanel.cancelled) {
            colorPanel.startRipple();
        }
    }

    /**
     * Saves all decals through the store whenever the page is deactivated.
     */
    @Override
    public void deactivate() {
        super.deactivate();
        DecalStore.getInstance().saveDecals();
    }

    /**
     * Keeps the tag and the Lottie direction in step, and returns early when already at the target
     * tag. On expand, an idle animation gets positive speed, progress 0 and plays forward, while a
     * running one has its speed reversed. Collapse is the mirror case, playing from progress 1
     * with negative speed.
     */
    public void setRevertTag(boolean expand) {
        if (expand) {
            if ("isMax".equals(revertAnimation.getTag())) return;
            revertAnimation.setTag("isMax");
            if (!revertAnimation.isAnimating()) {
                if (revertAnimation.getSpeed() < 0.0f) {
                    revertAnimation.reverseAnimationSpeed();
                }
                revertAnimation.setProgress(0.0f);
                revertAnimation.playAnimation();
                return;
            }
            revertAnimation.reverseAnimationSpeed();
            return;
        }
        if ("isMin".equals(revertAnimation.getTag())) return;
        revertAnimation.setTag("isMin");
        if (!revertAnimation.isAnimating()) {
            if (revertAnimation.getSpeed() > 0.0f) {
                revertAnimation.reverseAnimationSpeed();
            }
            revertAnimation.setProgress(1.0f);
            revertAnimation.playAnimation();
            return;
        }
        revertAnimation.reverseAnimationSpeed();
    }

    /**
     * Runs the collapse or expand, then sets the tag to the opposite flag, so applyState(true)
     * acts like toggleRevert(false).
     */
    private void applyState(boolean collapse) {
        if (collapse) {
            collapseFinishView();
        } else {
            expandFinishView();
        }
        setRevertTag(!collapse);
    }
}
