/*
 * Shows a full-screen dialog that previews a locked media item's cover under a rotating light
 * effect. It offers unlocking through NavHelper.unlockByMosaic and an optional subscription
 * shortcut. onCreate sets up the window, binds the image and buttons, then logs a ui_open event
 * and a video-play record. Results reach the caller only through callbacks set with
 * setUnlockCallback and setSkipCallback before the buttons are tapped. Closing or tapping outside
 * dismisses without any callback.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.media.MediaItem2;

import java.util.HashMap;

import app.bridge.AdManager;
import app.beautify.VipManager;
import app.beautify.VideoRewardManager;
import app.listeners.ResultCallback;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;

public class MosaicDialog extends ImmersiveDialog {

    /**
     * Entity handed to the unlock flow in requestUnlock.
     */
    private SourceItemEntity item;
    /**
     * Supplies the preview image path and is read in bindImage, so it must be set before onCreate.
     */
    private MediaItem2 cover;

    private ResultCallback<Boolean> unlockCallback;
    private ResultCallback<Boolean> skipCallback;

    public MosaicDialog(@NonNull Context context, MediaItem2 cover, SourceItemEntity item) {
        super(context);
        this.cover = cover;
        this.item = item ;
    }

    public void setUnlockCallback(ResultCallback<Boolean> unlockCallback) {
        this.unlockCallback = unlockCallback;
    }

    public void setSkipCallback(ResultCallback<Boolean> skipCallback) {
        this.skipCallback = skipCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw0506746981);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // ColorDrawable(0) is fully transparent, so only the layout's own shapes are drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindImage();
        bindButtons();

        setupExtras();

        HashMap<String, Object> params = new HashMap<>();
        params.put("ui_name", "mosaic_window");
        AdManager.trackEvent("ui_open", params);

        VideoRewardManager.getInstance().trackVideoPlay();
    }

    private void bindImage() {
        ImageLoader.load((ImageView) findViewById(R.id.src_iv), cover.getCoverMinPath());
        ImageView light_iv = (ImageView) findViewById(R.id.light_iv);
        Animation rotate = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(),
                R.anim.qw1556993677);
        // A linear interpolator keeps the rotation at constant speed instead of easing at each
        // cycle.
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        light_iv.startAnimation(rotate);

        View sub_iv = findViewById(R.id.sub_iv);
        View sub_ll = findViewById(R.id.sub_ll);

        // The subscription entry shows only when the user is not VIP and subscribing is enabled.
        // Otherwise both the icon and its row are hidden.
        if (VipManager.getInstance().isVipActive() || !ClickGuard.isSubscribeEnabled()) {
            sub_iv.setVisibility(View.GONE);
            sub_ll.setVisibility(View.GONE);
        } else {
            sub_iv.setVisibility(View.VISIBLE);
            sub_ll.setVisibility(View.VISIBLE);
            sub_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no skip callback the tap does nothing and the dialog stays open. With
                    // one set, the dialog closes before reporting true.
                    if (skipCallback != null) {
                        dismiss();
                        skipCallback.onResult(true);
                    }
                }
            });
        }
    }

    private void bindButtons() {
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The main button starts the unlock flow, and the dialog stays open until a result
        // arrives.
        findViewById(R.id.btn_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestUnlock();
            }
        });
    }

    private void setupExtras() {
    }

    private void requestUnlock() {
        NavHelper.unlockByMosaic(item, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer integer) {

                // Result 2 only shows a toast and leaves the dialog open. Null or any value other
                // than 1 or 2 is ignored.
                if (integer != null && integer == 2) {
                    ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                }

                // Result 1 is the success path: close, confirm with a toast, then tell the caller.
                if (integer != null && integer == 1) {
                    dismiss();
                    ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_89);

                    if (unlockCallback != null) {
                        unlockCallback.onResult(true);
                    }
                }
            }
        });
    }
}
