/*
 * Runs the screen shown after a picture is finished, using the source entity, zip resource path
 * and caller name passed in the arguments. onViewCreated builds an InterAdLoadingView that hides
 * after a delay and a ColorFinishPage that owns the finished-picture UI. onLazyLoad plays its
 * entrance animation and then shows any pending diamond and flame reward dialogs. Back first lets
 * the page close its own dialog. Otherwise it navigates up, after a 500 ms delay when the caller
 * is not "color_in" and AdManager allows an ad. The closePending flag turns extra back presses
 * during that delay into no-ops.
 */
package com.galvevex.incolor.page;

import app.device.Logger2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.coloring.ColorFinishPage;
import app.coloring.InterAdLoadingView;

import app.beautify.VideoRewardManager;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.bridge.AdManager;


import app.zalrador.NavHelper;

import app.dialog.RewardDiamondDialog;
import app.dialog.RewardFlameDialog;

public class WallpaperFinishFragment extends BaseLazyFragment {
    private ColorFinishPage wallpaperPresenter;
    private InterAdLoadingView statsPresenter;
    private SourceItemEntity sourceItem;
    private String zipParentPath;
    private String sourceName;
    /**
     * True only between posting the delayed close and running it.
     */
    private boolean closePending;

    public WallpaperFinishFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.log("onCreateView:" + this.getClass().getSimpleName());
        return inflater.inflate(R.layout.qw1970753684, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceItem = (SourceItemEntity) getArguments().getSerializable("sourceItemEntity");
            zipParentPath = getArguments().getString("zipResParentPath");
            sourceName = getArguments().getString("lastName");
            // Only callers named "color_in" call tryUnlockOnce with "finishIn" here.
            // trackVideoPlay runs on every creation, with or without arguments.
            if ("color_in".equals(sourceName)) {
                VideoRewardManager.getInstance().tryUnlockOnce("finishIn");
            }
        }
        VideoRewardManager.getInstance().trackVideoPlay();
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Logger2.logDebug("===--------", "handleOnBackPressed");
                closeIfReady();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void closeIfReady() {
        if (this.wallpaperPresenter != null) {
            // If the page reports that it handled back by closing its dialog, the screen stays
            // open; a second back press then goes on to finishClose.
            boolean handled = wallpaperPresenter.closeFlamDialog();
            if (!handled) {
                finishClose();
            }
        } else {
            finishClose();
        }
    }

    private void finishClose() {
        // Example: two back presses 200 ms apart. The first sets the flag and posts the close, the
        // second returns here, and navigateUp2 runs once, 500 ms after the first press.
        if (closePending) {
            return;
        }
        if (!"color_in".equals(sourceName) && AdManager.canShowAd()) {
            closePending = true;
            VideoRewardManager.getInstance().tryUnlockOnce("finishClose");
            // The delayed navigation is posted on the root view, so getView() must be non-null
            // when back is pressed.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared before navigating, so a later back press can start a new delayed
                    // close.
                    closePending = false;
                    NavHelper.navigateUp2();
                }
            }, 500);
        } else {
            // The "color_in" caller, or a state where no ad may be shown, navigates up at once
            // with no delay.
            NavHelper.navigateUp2();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statsPresenter = new InterAdLoadingView();
        statsPresenter.attachView(view);
        statsPresenter.hideAfterDelay(getUiHandler());
        // As on the finish screen, loadCount tells the page whether to run its reveal ripple (0)
        // or skip it; the page's own close button navigates up by itself.
        wallpaperPresenter = new ColorFinishPage(sourceItem, zipParentPath, sourceName, loadCount);
        wallpaperPresenter.attachView(view);
    }


    public void refreshWallpaper() {
        // Uses wallpaperPresenter without a null check, so it must only be called after
        // onViewCreated has created it.
        wallpaperPresenter.playEntranceAnimation(getUiHandler());
    }


    @Override

    public void onLazyLoad() {
        super.onLazyLoad();
        refreshWallpaper();
        // The diamond dialog is scheduled at 300 ms and the flame dialog at 500 ms, so any pending
        // diamond reward is shown first.
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RewardDiamondDialog.showPending();
            }
        }, 300);
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RewardFlameDialog.showPending();
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wallpaperPresenter != null) {
            this.wallpaperPresenter.activate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wallpaperPresenter != null) {
            wallpaperPresenter.deactivate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wallpaperPresenter != null) {
            // As on the task screen, the page's onPause is called at destroy time, after
            // detachView in onDestroyView.
            wallpaperPresenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wallpaperPresenter != null) {
            wallpaperPresenter.detachView();
        }
        if (statsPresenter != null) {
            statsPresenter.detachView();
        }
    }
}
