/*
 * Presents how to unlock one frame (WallpaperItem) and performs the unlock chosen by its
 * getUnlockType(): 1 unlocks through an ad via NavHelper.unlockByFrame, 2 sends the user to the
 * story that unlocks it, 3 opens a share post, and 4 spends diamonds. onCreate sets a full-screen
 * transparent window; bindFrameInfo then labels the action button for that type, and bindButtons
 * routes its click. Callers learn the outcome through two optional callbacks set before showing:
 * freeCallback fires for the paint and share paths, diamondCallback for the diamond and ad
 * results.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.content.story.StoryDetail;

import java.util.HashMap;

import app.beautify.BeautifyRepository;
import app.beautify.ColorBookRepository;
import app.beautify.DiamondStore;
import app.beautify.VideoRewardManager;
import app.listeners.ResultCallback;
import app.bridge.AdManager;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

public class FrameUnlockDialog extends ImmersiveDialog {

    /**
     * The frame being unlocked; its unlock type, diamond cost, name, post URL and unlocking story
     * id drive every path.
     */
    private WallpaperItem flame;
    /**
     * Passed unchanged to NavHelper.unlockByFrame on the ad path and not read anywhere else here.
     */
    private SourceItemEntity user;
    private ResultCallback<Boolean> freeCallback;
    private ResultCallback<Boolean> diamondCallback;

    public FrameUnlockDialog(@NonNull Context context, WallpaperItem f, SourceItemEntity user) {
        super(context);
        flame = f;
        this.user = user;
    }

    /**
     * Reports success to freeCallback before any navigation. The callback therefore fires even
     * when no story matches getUnlockById() and nothing opens.
     */
    private void unlockByPaint() {
        dismiss();
        if (freeCallback != null) freeCallback.onResult(true);
        Analytics.reportElementUse(null, "flame_unlock_paint" + flame.getName());
        int storyId = flame.getUnlockById();
        StoryDetail story = ColorBookRepository.getInstance().findGroupById(storyId);
        if (null != story) {
            NavHelper.navigateToStory(story, "frame_window", R.id.action_global_toStoryDesDiamond);
        }
    }

    private void bindButtons() {
        // 关闭按钮
        findViewById(R.id.close_iv).setOnClickListener(v -> dismiss());

        // Types outside 1 to 4 match no branch, so the button does nothing for them.
        findViewById(R.id.flame_how_btn).setOnClickListener(v -> {
            if (flame.getUnlockType() == 1) {
                unlockByAd();
            } else if (flame.getUnlockType() == 2) {
                unlockByPaint();
            } else if (flame.getUnlockType() == 3) {
                unlockByShare();
            } else if (flame.getUnlockType() == 4) {
                unlockByDiamond();
            }
        });
    }

    private void unlockByDiamond() {
        // Inclusive check: 20 diamonds against a cost of 20 succeeds. The count logged here is
        // read after spending, so it is the remaining balance.
        if (DiamondStore.getInstance().getDiamondCount() >= flame.unlockDiamondCount) {
            DiamondStore.getInstance().spendDiamonds(flame.unlockDiamondCount);
            Analytics.logConsume(null, 101, flame.unlockDiamondCount, DiamondStore.getInstance().getDiamondCount(), "unlockFlame_" + flame.getName());
            dismiss();
            if (diamondCallback != null) diamondCallback.onResult(true);
        }else {
            ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_280);
            if (diamondCallback != null) diamondCallback.onResult(false);
        }
    }

    private void unlockByShare() {
        dismiss();
        if (freeCallback != null) freeCallback.onResult(true);
        Analytics.reportElementUse(null, "flame_unlock_fb_" + flame.getName());
        // An empty or null post URL falls back to openFacebookDefault.
        if (TextUtils.isEmpty(flame.getPostUrl())) {
            NavHelper.openFacebookDefault();
        } else {
            NavHelper.openFacebook(flame.getPostUrl());
        }

    }

    /**
     * Result codes: 1 closes the dialog, shows a toast and reports true. Code 2 shows a different
     * toast. Code 2, any other code and null all report false and leave the dialog open.
     */
    private void unlockByAd() {
        NavHelper.unlockByFrame(user, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer code) {
                if (code != null && code == 2) {
                    ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                }
                if (code != null && code == 1) {
                    dismiss();
                    Analytics.reportElementUse(null, "flame_unlock_success_" + flame.getName());

                    ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_89);
                    if (diamondCallback != null) {
                        diamondCallback.onResult(true);
                    }
                } else {
                    if (diamondCallback != null) {
                        diamondCallback.onResult(false);
                    }
                }

            }
        });
    }

    public void setDiamondCallback(ResultCallback<Boolean> diamondCallback) {
        this.diamondCallback = diamondCallback;
    }

    public void setFreeCallback(ResultCallback<Boolean> freeCallback) {
        this.freeCallback = freeCallback;
    }

    private void setupExtras() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw01707678251);

        // A touch outside closes the dialog without calling either callback.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // bindFrameInfo and bindButtons switch on the same unlock type, so a new type needs a
        // branch in both.
        bindFrameInfo();
        bindButtons();
        setupExtras();

        HashMap<String, Object> params = new HashMap<>();
        params.put("ui_name", "frame_window");
        AdManager.trackEvent("ui_open", params);
        VideoRewardManager.getInstance().trackVideoPlay();
    }


    private void bindFrameInfo() {
        ImageView flameIv = findViewById(R.id.flame_how_iv);
        BeautifyRepository.getInstance().loadThumbnail(flameIv, flame.getBigPath());
        ImageView adIcon = findViewById(R.id.flame_how_ad_iv);
        TextView adTv = findViewById(R.id.flame_how_ad_tv);

        // Type 1 shows the ad icon and type 2 hides it. Types 3 and 4 swap the icon's image, and
        // type 4 uses the diamond cost as the label, so a cost of 20 shows "20".
        if (flame.getUnlockType() == 1) {
            adIcon.setVisibility(View.VISIBLE);
            adTv.setText(R.string.tuse_text_88);
        } else if (flame.getUnlockType() == 2) {
            adIcon.setVisibility(View.GONE);
            adTv.setText(R.string.tuse_text_145);
        } else if (flame.getUnlockType() == 3) {
            adIcon.setImageResource(R.mipmap.qw66420522);
            adTv.setText(R.string.tuse_text_145);
        } else if (flame.getUnlockType() == 4) {
            adIcon.setImageResource(R.mipmap.qw01362565826);
            adTv.setText(""+flame.unlockDiamondCount);
        }
    }

}
