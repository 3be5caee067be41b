/*
 * Shows a full-screen reward dialog with two ways to claim: a plain claim that grants the base
 * reward at once, and a claim that first plays a video through VideoRewardManager and grants three
 * times the base reward only when the video reports completion. Both paths end in grantReward,
 * which credits diamonds and tips, dismisses the dialog, passes 1 to the caller's callback and
 * posts a ClaimEvent. The close button is the other way out and passes 0 instead. Back presses and
 * outside touches are ignored.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import app.listeners.ResultCallback;
import app.beautify.AccountManager;
import app.beautify.DiamondStore;
import app.beautify.ItemManager;
import app.beautify.VideoRewardManager;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.bridge.AdManager;
import bus.AdRegistry;
import app.model.util.ClaimEvent;

public class ClaimRewardDialog extends ImmersiveDialog {
    /**
     * Receives 1 after a reward is granted and 0 when the close button is used. It may be null, so
     * each use is null-checked.
     */
    private final ResultCallback<Integer> callback;

    // Grants diamonds and items scaled by the multiplier, then notifies the caller and listeners.
    private void grantReward(int multiplier) {
        // Each multiplier step gives 20 diamonds, so the plain claim gives 20 and the video claim
        // gives 60.
        int diamonds = multiplier * 20;
        DiamondStore.getInstance().addDiamonds(diamonds);
        // Reports the amount added and the balance read back after adding, tagged with the
        // multiplier, e.g. "welcomeX3" on the video path.
        Analytics.reportItemGetDetailed(null, 101, diamonds, DiamondStore.getInstance().getDiamondCount(), "welcomeX" + multiplier);
        int tips = multiplier * 1;
        // Adds one tip per multiplier step for the current user. The value returned by addTips
        // goes into the report, in the same place as the diamond balance above.
        Analytics.reportItemGetDetailed(null, 1, tips, ItemManager.getInstance().addTips(AccountManager.getInstance().getUserInfo().userId, tips), "welcomeX" + multiplier);
        // Dismissed before the callback runs, so the caller already sees the dialog closed when it
        // receives 1.
        dismiss();
        ResultCallback<Integer> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onResult(1);
        }
        // Posted after the direct callback, so listeners other than the caller also hear about the
        // claim.
        AdRegistry.getInstance().post(new ClaimEvent());
    }

    // Shows a rewarded video; a completed view grants the tripled reward.
    private void queryReward() {
        VideoRewardManager.getInstance().showVideoAd(null, (Activity) AppBaseApp.cur().getMainAct(), "returnGetRewardX3", new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer num) {
                // Code 2 only shows a toast and code 1 grants the reward. Any other code does
                // nothing and leaves the dialog open for another try.
                if (num.intValue() == 2) {
                    ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                } else if (num.intValue() == 1) {
                    ClaimRewardDialog.this.grantReward(3);
                }
            }
        });
    }

    private void bindClickListeners() {
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped before any dismiss or callback happens.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (ClaimRewardDialog.this.isShowing()) {
                    ClaimRewardDialog.this.dismiss();
                }
                if (ClaimRewardDialog.this.callback != null) {
                    ClaimRewardDialog.this.callback.onResult(0);
                }
            }
        });
        findViewById(R.id.bottom_claim_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                ClaimRewardDialog.this.queryReward();
            }
        });
        findViewById(R.id.bottom_claim_tv_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Logged before granting. The video path logs no such event here.
                Analytics.trackEvent("returnRewardBox", "getReturnReward");
                ClaimRewardDialog.this.grantReward(1);
            }
        });
    }

    /**
     * Left empty so the back key cannot close the dialog without a button reporting a result.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.qw486939469);
        // Together with the empty onBackPressed, this keeps the dialog open until one of its
        // buttons closes it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        AdManager.trackUiOpen("returnRewardBox");
        bindClickListeners();
    }

    public ClaimRewardDialog(@NonNull Context context, ResultCallback<Integer> resultCallback) {
        super(context);
        this.callback = resultCallback;
    }

    /**
     * Builds and shows the dialog in one call. No reference is kept, so results come back only
     * through the callback.
     */
    public static void showDialog(Context context, ResultCallback<Integer> resultCallback) {
        new ClaimRewardDialog(context, resultCallback).show();
    }
}
