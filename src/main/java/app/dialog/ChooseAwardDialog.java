/*
 * Lets the player pick a reward type, tips or diamonds, and receive it either directly or
 * multiplied after watching a rewarded video. The choice and amount fields hold the current
 * selection; the tab buttons change it, and every exit path hands it to the ChoiceCallback.
 * Closing or declining delivers the base amount, while a completed video delivers three times the
 * tips or four times the diamonds. The diamond option appears only when the feature flag allows
 * it.
 */
package app.dialog;

import app.device.Logger2;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.beautify.VideoRewardManager;
import app.beautify.WatermarkHelper;
import app.listeners.ResultCallback;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;

public class ChooseAwardDialog extends ImmersiveDialog {

    /**
     * Starts as tips with amount 1, so a player who never touches the tabs receives one tip.
     */
    private String choice = "tips";
    private final SourceItemEntity source;
    private int amount = 1;

    private TextView adText;
    private View tipsButton, diamondButton;
    private View diamondTab;
    /**
     * May be null. Every delivery point checks it before calling, so without a callback the
     * buttons only dismiss the dialog.
     */
    public ChoiceCallback callback;

    public interface ChoiceCallback {
        void onChoice(String choice, int amount);
    }

    public ChooseAwardDialog(@NonNull Context context, SourceItemEntity source) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.source = source;
    }

    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }

    private void setupViews() {
        ImageView topImg = findViewById(R.id.progress_select_top);
        WatermarkHelper.getInstance().setFlag(topImg);

        findViewById(R.id.progress_select_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                dismiss();
                // The close button delivers the current choice at its base amount, the same as the
                // decline button below, but it logs no event.
                if (callback != null) {
                    callback.onChoice(choice, amount);
                }
            }
        });

        findViewById(R.id.progress_select_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                dismiss();
                if ("tips".equalsIgnoreCase(choice)) {
                    Analytics.trackEvent("choose_award_box", "clickGetTip");
                } else {
                    Analytics.trackEvent("choose_award_box", "clickGetDiamond");
                }
                if (callback != null) {
                    callback.onChoice(choice, amount);
                }
            }
        });

        adText = findViewById(R.id.progress_select_ad);

        findViewById(R.id.progress_select_ad_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                if ("tips".equalsIgnoreCase(choice)) {
                    Analytics.trackEvent("choose_award_box", "clickGetTipX3");
                } else {
                    Analytics.trackEvent("choose_award_box", "clickGetDiamondX4");
                }
                // The dialog stays open while the video plays, and only the result callback
                // decides whether it closes.
                VideoRewardManager.getInstance().playVideo(source, (Activity) AppBaseApp.cur().getMainAct(),
                        "tips".equalsIgnoreCase(choice) ? "getDiamondX4" : "getTipX3", "1", String.valueOf(source.getId()), new ResultCallback<Integer>() {
                            @Override
                            public void onResult(Integer state) {
                                // State 2 shows a toast and leaves the dialog open for another
                                // try. State 1 dismisses it and pays out. Any other state does
                                // nothing.
                                if (state == 2) {
                                    ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                                }
                                if (state == 1) {
                                    dismiss();
                                    if (callback != null) {
                                        // The payout multiplies the current amount, so tips go
                                        // from 1 to 3 and diamonds go from 5 to 20.
                                        if ("tips".equalsIgnoreCase(choice)) {
                                            callback.onChoice(choice, amount * 3);
                                        } else {
                                            callback.onChoice(choice, amount * 4);
                                        }
                                    }
                                }
                            }
                        });
            }
        });

        tipsButton = findViewById(R.id.progress_select_tips);
        View tipsTab = findViewById(R.id.progress_select_tips_tv);

        tipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                choice = "tips";
                amount = 1;
                // The restyle runs only while the diamond button is visible; when that button is
                // gone, tips is the only option and needs no highlight swap. diamondButton is read
                // at click time, so assigning it further down still works.
                if (diamondButton != null && diamondButton.getVisibility() == View.VISIBLE) {
                    diamondButton.setBackgroundResource(R.drawable.qw1627057251);
                    diamondTab.setBackgroundResource(R.drawable.qw55626313);
                    tipsButton.setBackgroundResource(R.drawable.qw0321484816);
                    tipsTab.setBackgroundResource(R.drawable.qw02034849962);
                    adText.setText(R.string.cy3_218);
                }
            }
        });

        diamondButton = findViewById(R.id.progress_select_diamond);
        diamondTab = findViewById(R.id.progress_select_diamond_tv);
        diamondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                choice = "diamond";
                // Selecting diamonds sets the base amount to 5, which the close, decline and video
                // paths then use.
                amount = 5;
                tipsButton.setBackgroundResource(R.drawable.qw1627057251);
                tipsTab.setBackgroundResource(R.drawable.qw55626313);
                diamondButton.setBackgroundResource(R.drawable.qw0321484816);
                diamondTab.setBackgroundResource(R.drawable.qw02034849962);
                adText.setText(R.string.cy3_219);
            }
        });

        // With the flag off, the diamond button is GONE and can't be clicked, so choice stays
        // tips.
        if (FeatureFlags.isDiamondEnabled()) {
            diamondButton.setVisibility(View.VISIBLE);
        } else {
            diamondButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw126700516);
        Analytics.reportUiOpen(source, "choose_award_box", "color_in");
        // Outside taps do not cancel the dialog, which leaves the buttons as the way to reach the
        // callback.
        setCanceledOnTouchOutside(false);
        // setupViews must follow setContentView because all of its view lookups need the inflated
        // layout.
        setupViews();
    }
}
