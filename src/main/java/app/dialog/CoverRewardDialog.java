/*
 * Shows a full-screen dialog for one catalog entry: the entry's cover sits under an animated light
 * image, a claim button asks NavHelper.unlockByOutline to unlock the matching resource, and a
 * subscribe entry may also appear. Results reach the owner through two callbacks that are set
 * after construction: claimCallback for the unlock result and subscribeCallback for the subscribe
 * tap. Either callback may be left null. A successful unlock closes the dialog and reports TRUE,
 * and any other result reports FALSE and keeps the dialog open. The close button and outside
 * touches dismiss the dialog without calling either callback.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.galvevex.incolor.content.catalog.CatalogEntry;

import java.util.HashMap;

import app.listeners.ResultCallback;
import app.beautify.VipManager;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;
import app.bridge.AdManager;

public class CoverRewardDialog extends ImmersiveDialog {
    /**
     * Set through setClaimCallback. It must be assigned before the claim button is tapped, or the
     * result is not delivered.
     */
    private ResultCallback<Boolean> claimCallback;
    /**
     * Supplies the cover path loaded into the dialog.
     */
    private CatalogEntry rewardItem;
    /**
     * Passed to unlockByOutline as the resource to unlock.
     */
    private SourceItemEntity rewardData;
    /**
     * Set through setSubscribeCallback. While it is null, tapping the subscribe icon does nothing.
     */
    private ResultCallback<Boolean> subscribeCallback;

    public CoverRewardDialog(@NonNull Context context, CatalogEntry catalogEntry, SourceItemEntity resourceItem) {
        super(context);
        this.rewardItem = catalogEntry;
        this.rewardData = resourceItem;
    }

    private void bindButtons() {
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoverRewardDialog.this.dismiss();
            }
        });
        findViewById(R.id.btn_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoverRewardDialog.this.claimReward();
            }
        });
    }

    private void claimReward() {
        NavHelper.unlockByOutline(this.rewardData, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer num) {
                // Code 2 shows a toast but does not return, so it falls through and reports FALSE
                // below.
                if (num != null && num.intValue() == 2) {
                    ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                }
                // For code 1 the steps are dismiss, a confirmation toast, then TRUE. Both returns
                // skip the FALSE report.
                if (num != null && num.intValue() == 1) {
                    CoverRewardDialog.this.dismiss();
                    ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_89);
                    if (CoverRewardDialog.this.claimCallback != null) {
                        CoverRewardDialog.this.claimCallback.onResult(Boolean.TRUE);
                        return;
                    }
                    return;
                }
                // Reached for code 2, for null and for any code other than 1. The dialog stays
                // open, so the user can try again.
                if (CoverRewardDialog.this.claimCallback != null) {
                    CoverRewardDialog.this.claimCallback.onResult(Boolean.FALSE);
                }
            }
        });
    }

    private void setupExtras() {
    }

    private void setupViews() {
        ImageLoader.load((ImageView) findViewById(R.id.src_iv), this.rewardItem.getCoverPath());
        ImageView imageView = (ImageView) findViewById(R.id.light_iv);
        Animation animation = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(), R.anim.qw1556993677);
        // The linear interpolator keeps the animation at an even speed instead of easing in and
        // out.
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);
        View subscribeIcon = findViewById(R.id.sub_iv);
        View subscribeLayout = findViewById(R.id.sub_ll);
        // The subscribe entry is only offered to non-VIP users when subscriptions are available.
        if (VipManager.getInstance().isVipActive() || !ClickGuard.isSubscribeEnabled()) {
            subscribeIcon.setVisibility(View.GONE);
            subscribeLayout.setVisibility(View.GONE);
        } else {
            subscribeIcon.setVisibility(View.VISIBLE);
            subscribeLayout.setVisibility(View.VISIBLE);
            // The listener is bound only in this branch, so a hidden icon never gets one.
            subscribeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CoverRewardDialog.this.subscribeCallback != null) {
                        // Dismisses first and then reports TRUE. What subscribing leads to is left
                        // to the owner.
                        CoverRewardDialog.this.dismiss();
                        CoverRewardDialog.this.subscribeCallback.onResult(Boolean.TRUE);
                    }
                }
            });
        }
    }

    public void setClaimCallback(ResultCallback<Boolean> resultCallback) {
        this.claimCallback = resultCallback;
    }

    public void setSubscribeCallback(ResultCallback<Boolean> resultCallback) {
        this.subscribeCallback = resultCallback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.qw1538299107);
        // Unlike a claim result, a touch outside closes the dialog silently, with no callback.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs after setContentView so that findViewById can find the views. The views are set up
        // before the buttons are bound.
        setupViews();
        bindButtons();
        setupExtras();
        // Sends one ui_open event each time the dialog is created, with this window named in
        // ui_name.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ui_name", "window_outline_show");
        AdManager.trackEvent("ui_open", hashMap);
    }
}
