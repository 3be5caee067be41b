/*
 * Shows a full-screen unlock choice for a SourceItemEntity: watch a rewarded video or pay
 * diamonds. The outcome is reported through a Boolean ResultCallback. showDialog builds the dialog
 * on the main activity and sets the callback. onCreate then binds the buttons, picks which preview
 * image to show and loads the diamond price from FeatureFlags. The video path waits for
 * VideoRewardManager's integer result, the diamond path checks and spends the DiamondStore balance
 * synchronously, and a back press reports false.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.beautify.DiamondStore;
import app.beautify.VideoRewardManager;
import app.listeners.ResultCallback;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;
import app.zalrador.NavHelper;

public class UnlockDialog extends ImmersiveDialog implements View.OnClickListener {
    private SourceItemEntity item;
    /**
     * Text passed to the video ad. An empty or null label falls back to "Unlock".
     */
    private final String buttonLabel;
    private LinearLayout buttonLayout;
    private TextView buttonText;
    private ImageView closeButton;
    private ResultCallback<Boolean> resultCallback;
    private ImageView contentNormal;
    private ImageView contentWallpaper;
    /**
     * Diamond price parsed in bindPrice. It stays 0 when parsing fails.
     */
    private int coinCost;

    public UnlockDialog(@NonNull Context context, SourceItemEntity item, String label) {
        super(context);
        this.item = item;
        buttonLabel = label;
    }

    /**
     * The only way to attach a callback from outside, since setResultCallback is private.
     */
    public static void showDialog(SourceItemEntity item, String label, ResultCallback<Boolean> callback) {
        UnlockDialog dialog = new UnlockDialog(AppBaseApp.cur().getMainAct(), item, label);
        dialog.setResultCallback(callback);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw1124060296);
        Analytics.reportUiOpen(null, "window_unlock_select", "");
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        bindViews();
        bindContent();
        bindPrice();
    }

    private void setResultCallback(ResultCallback<Boolean> callback) {
        resultCallback = callback;
    }

    private void bindViews() {
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        closeButton = (ImageView) findViewById(R.id.iv_dialog_close);
        // Video unlock: result 2 dismisses and reports false, and result 1 dismisses and reports
        // true. Any other value leaves the dialog open without reporting.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportElementUse(item, "select_unlock_ad");

                VideoRewardManager.getInstance().showVideoAd(item, (Activity) AppBaseApp.cur()
                        .getMainAct(),
                        TextUtils.isEmpty(buttonLabel) ? "Unlock" : buttonLabel,
                        new ResultCallback<Integer>() {
                            @Override
                            public void onResult(Integer integer) {

                                if (integer == 2) {
                                    dismiss();
                                    if (resultCallback != null) {
                                        resultCallback.onResult(false);
                                    }
                                } else if (integer == 1) {
                                    dismiss();
                                    if (resultCallback != null) {
                                        resultCallback.onResult(true);
                                    }
                                }
                            }
                        });
            }
        });

        // Close dismisses without calling resultCallback, unlike a back press, which reports
        // false.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportElementUse(item, "select_unlock_close");

                dismiss();
            }
        });
        // The diamond row is handled by this class's own onClick, which matches on its view id.
        findViewById(R.id.btn_ll).setOnClickListener(this);
        buttonText = (TextView) findViewById(R.id.btn_tv);
    }

    private void bindPrice() {
        // The flag is a string, and the button shows it as is even when it is not a number.
        String priceStr = FeatureFlags.getUnlockPrice();
        // If parsing fails, coinCost keeps 0, so the balance check in onClick passes for any
        // balance.
        try {
            int price = Integer.parseInt(priceStr);
            coinCost = price;
        } catch (Exception e) {
            e.printStackTrace();
        }
        buttonText.setText(priceStr);
    }

    public void bindContent() {
        contentNormal = (ImageView) findViewById(R.id.iv_content_normal);
        contentWallpaper = (ImageView) findViewById(R.id.iv_content_wallpaper);

        if (item != null) {
            // Mystery boxes get a fixed centred image in the normal slot, and both views keep
            // their layout visibility.
            if ("mystery_box".equals(item.getLabel())) {
                contentNormal.setScaleType(ImageView.ScaleType.CENTER);
                contentNormal.setImageResource(R.mipmap.qw01691685288);
            } else if (NavHelper.isWallpaperItem(item)) {
                contentNormal.setVisibility(View.GONE);
                contentWallpaper.setVisibility(View.VISIBLE);
                // Thumbnails load only when isDiamondManhe is not 1. Otherwise the view keeps
                // whatever the layout supplies.
                if (item.isDiamondManhe() != 1) {
                    NavHelper.loadThumbnail(item, contentWallpaper);
                }
            } else {
                contentNormal.setVisibility(View.VISIBLE);
                contentWallpaper.setVisibility(View.GONE);
                if (item.isDiamondManhe() != 1) {
                    NavHelper.loadThumbnail(item, contentNormal);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super handles the dismissal, and then the caller is told the unlock did not happen.
        super.onBackPressed();
        if (resultCallback != null) {
            resultCallback.onResult(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ll) {
            Analytics.reportElementUse(item, "select_unlock_diam");

            // Example: with 30 diamonds and coinCost 20, the spend is logged with the pre-spend
            // balance 30, then 20 are spent and the caller gets true. With 10 diamonds the user is
            // sent to the store and shown a toast, and the dialog closes with no callback.
            if (DiamondStore.getInstance().getDiamondCount() >= coinCost) {
                Analytics.logConsume(item, 101,
                        coinCost, DiamondStore.getInstance().getDiamondCount(),
                        "unlock_pic_ad2diam");
                DiamondStore.getInstance().spendDiamonds(coinCost);

                dismiss();
                if (resultCallback != null) {
                    resultCallback.onResult(true);
                }
            } else {
                NavHelper.navigateToDiamondStore();
                ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_280);
                dismiss();
            }
        }
    }
}
