/*
 * Shows a full-screen dialog offering to remove a watermark for a SourceItemEntity, either through
 * NavHelper.unlockByWatermark or through a subscription button. onCreate sets up the window, shows
 * the current watermark image, binds the buttons and logs ui_open and video-play events. Results
 * go to callbacks set beforehand: unlockCallback for the unlock flow and adCallback for the
 * subscription button. Closing or tapping outside reports nothing.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import java.util.HashMap;

import app.bridge.AdManager;
import app.beautify.WatermarkPrefs;
import app.beautify.VipManager;
import app.beautify.VideoRewardManager;
import app.beautify.WatermarkHelper;
import app.listeners.ResultCallback;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

public class WatermarkDialog extends ImmersiveDialog {

    private SourceItemEntity item;
    private ResultCallback<Boolean> unlockCallback;
    /**
     * Fired only by the subscription button, with true, after the dialog closes.
     */
    private ResultCallback<Boolean> adCallback;

    private View subButtonLayout;

    public WatermarkDialog(@NonNull Context context, SourceItemEntity item) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.item = item;
    }

    public void setUnlockCallback(ResultCallback<Boolean> unlockCallback) {
        this.unlockCallback = unlockCallback;
    }

    public void setAdCallback(ResultCallback<Boolean> adCallback) {
        this.adCallback = adCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw01222830306);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initSubButton();
        bindButtons();

        setupExtras();

        HashMap<String, Object> params = new HashMap<>();
        params.put("ui_name", "watermark_window");
        AdManager.trackEvent("ui_open", params);

        VideoRewardManager.getInstance().trackVideoPlay();
    }

    private void initSubButton() {
        ImageView imageView = (ImageView) findViewById(R.id.watermark_iv);
        // WatermarkHelper fills the preview image view with the watermark it manages.
        WatermarkHelper.getInstance().setWatermark(imageView);
        subButtonLayout = findViewById(R.id.sub_btn_ll);

        // Hidden for active VIP users or when subscribing is disabled. Otherwise it is shown and
        // clickable.
        if (VipManager.getInstance().isVipActive() || !ClickGuard.isSubscribeEnabled()) {
            subButtonLayout.setVisibility(View.GONE);
        } else {
            subButtonLayout.setVisibility(View.VISIBLE);
            subButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (adCallback != null) {
                        adCallback.onResult(true);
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
        // The video button starts the unlock flow, and the dialog stays open while it runs.
        findViewById(R.id.video_btn_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUnlock();
            }
        });
    }

    private void setupExtras() {
    }

    private void requestUnlock() {
        NavHelper.unlockByWatermark(item, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer integer) {

                // Result 2 shows a toast, then also reaches the else branch below and reports
                // false.
                if (integer != null && integer == 2) {
                    ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                }

                if (integer != null && integer == 1) {
                    // On success the item's id, turned into a string key, is recorded so its
                    // watermark stays hidden. Then the dialog closes and the caller gets true.
                    WatermarkPrefs.getInstance().markWatermarkHidden(item.getId() + "");
                    dismiss();
                    if (unlockCallback != null) {
                        unlockCallback.onResult(true);
                    }
                } else {
                    if (unlockCallback != null) {
                        unlockCallback.onResult(false);
                    }
                }
            }
        });
    }
}
