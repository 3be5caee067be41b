/*
 * Shows a full-screen dialog for one locked decal. It loads the decal's large image and sets the
 * action icon and label from the decal's unlock type. A click on the action button then runs an
 * unlock path chosen by that same type: type 1 asks NavHelper.unlockByDecal with the source item,
 * type 3 opens a post link through NavHelper, and type 4 spends diamonds from DiamondStore.
 * Outcomes reach the caller through two optional Boolean callbacks, which must be set before the
 * button is pressed. The diamond callback also carries the type 1 result.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.beautify.WallpaperItem;

import app.listeners.ResultCallback;
import app.beautify.BeautifyRepository;
import app.beautify.DiamondStore;
import app.beautify.VideoRewardManager;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

public class DecalUnlockDialog extends ImmersiveDialog {

    /**
     * Read at creation and again on every click, so its unlock type decides both the label shown
     * and the action taken.
     */
    private WallpaperItem decal;
    /**
     * Used only by the type 1 path, where it is handed to NavHelper.unlockByDecal.
     */
    private SourceItemEntity decalItem;

    public DecalUnlockDialog(@NonNull Context context, WallpaperItem decal, SourceItemEntity decalItem) {
        super(context);

        this.decal = decal;
        this.decalItem = decalItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw01707678251);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        // The transparent background and MATCH_PARENT size leave all drawing to the inflated
        // layout, which fills the screen.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindViews();

        setupButtons();

        onPrepared();

        // toast和dialog，打点传null
        Analytics.reportUiOpen(null, "decal_window", "");
        VideoRewardManager.getInstance().trackVideoPlay();

    }

    private void onPrepared() {

    }

    private void bindViews() {

        ImageView bigIv = (ImageView) findViewById(R.id.flame_how_iv);
        BeautifyRepository.getInstance().loadThumbnail(bigIv, decal.getBigPath());

        ImageView howIv = (ImageView) findViewById(R.id.flame_how_ad_iv);
        TextView howTv = (TextView) findViewById(R.id.flame_how_ad_tv);

        // Sets the type 1 look as the default, so unlock types outside 1 to 4 keep this icon and
        // label.
        howIv.setVisibility(View.VISIBLE);
        howTv.setText(R.string.tuse_text_88);

        if (decal.getUnlockType() == 1) {

            howIv.setVisibility(View.VISIBLE);
            howTv.setText(R.string.tuse_text_88);

        } else if (decal.getUnlockType() == 2) {

            // Type 2 hides the icon entirely, while type 3 keeps it visible and swaps its image.
            howIv.setVisibility(View.GONE);
            howTv.setText(R.string.tuse_text_145);

        } else if (decal.getUnlockType() == 3) {
            howIv.setImageResource(R.mipmap.qw66420522);
            howTv.setText(R.string.tuse_text_145);
        } else if (decal.getUnlockType() == 4) {
            howIv.setImageResource(R.mipmap.qw01362565826);
            // Type 4 shows the diamond cost as bare text; a cost of 30 shows as 30.
            howTv.setText("" + decal.unlockDiamondCount);
        }

    }

    private void setupButtons() {

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecalUnlockDialog.this.dismiss();
            }
        });

        findViewById(R.id.flame_how_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns early when ClickGuard reports a fast click, so a double tap does not run
                // the chosen unlock path twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                if (decal.getUnlockType() == 1) {

                    triggerUnlockRequest(DecalUnlockDialog.this);
                } else if (decal.getUnlockType() == 2) {

                } else if (decal.getUnlockType() == 3) {

                    triggerAdUnlock(DecalUnlockDialog.this);
                } else if (decal.getUnlockType() == 4) {

                    triggerDiamondUnlock(DecalUnlockDialog.this);
                }
            }
        });
    }

    private static void triggerUnlockRequest(DecalUnlockDialog dialog) {
        dialog.requestUnlock();
    }

    private static void triggerAdUnlock(DecalUnlockDialog dialog) {
        dialog.unlockWithAd();
    }

    /**
     * Dismisses first, then reports true to adCallback without waiting on anything. After that it
     * logs an event keyed by the decal name and opens the decal's post URL, or the default page
     * when that URL is null or empty.
     */
    private void unlockWithAd() {

        this.dismiss();

        if (this.adCallback != null) {
            this.adCallback.onResult(true);
        }

        Analytics.trackEvent((SourceItemEntity) null, "decal_unlock_fb_" + decal.getName());

        if (TextUtils.isEmpty(decal.getPostUrl())) {
            NavHelper.openFacebookDefault();
        } else {
            NavHelper.openFacebook(decal.getPostUrl());
        }
    }

    private static void triggerDiamondUnlock(DecalUnlockDialog dialog) {
        dialog.unlockWithDiamonds();
    }

    /**
     * Checks the balance before spending. With 50 diamonds and a cost of 30, it spends 30, logs
     * the cost and the remaining 20, dismisses the dialog and reports true. With 20 diamonds, it
     * only shows a toast, leaves the dialog open and reports false.
     */
    private void unlockWithDiamonds() {

        if (DiamondStore.getInstance().getDiamondCount() >= decal.unlockDiamondCount) {

            DiamondStore.getInstance().spendDiamonds(decal.unlockDiamondCount);

            // Reads the balance again after spendDiamonds, so the log records what is left rather
            // than the starting amount.
            Analytics.logConsume(null,
                    101, decal.unlockDiamondCount, DiamondStore.getInstance().getDiamondCount(), "unlockDecal_" + decal.getName());

            this.dismiss();

            if (diamondCallback != null) {
                diamondCallback.onResult(true);
            }
        } else {
            // 自己弹个钻石balance insufficient的提示
            ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_280);
            if (diamondCallback != null) {
                diamondCallback.onResult(false);
            }
        }
    }

    /**
     * Called by both the diamond path and the type 1 request path, so the Boolean alone does not
     * tell a listener which path produced it.
     */
    private ResultCallback<Boolean> diamondCallback;
    public void setDiamondCallback(ResultCallback<Boolean> callback) {
        this.diamondCallback = callback;
    }

    /**
     * Called only by unlockWithAd, and only with true.
     */
    private ResultCallback<Boolean> adCallback;
    public void setAdCallback(ResultCallback<Boolean> callback) {
        this.adCallback = callback;
    }

    /**
     * Hands the source item to NavHelper.unlockByDecal and acts on the integer code it returns.
     * Code 1 dismisses the dialog, logs success and shows a toast, then reports true. Code 2 shows
     * a different toast and reports false; null and any other code also report false, and in these
     * cases the dialog stays open.
     */
    private void requestUnlock() {
        NavHelper.unlockByDecal(decalItem, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer integer) {

                if (integer != null && integer == 2) {
                    ClickGuard.showToast(AppBaseApp.cur(),
                            AppBaseApp.cur().getString(R.string.tuse_text_35));
                }

                if (integer != null && integer == 1) {
                    DecalUnlockDialog.this.dismiss();
                    Analytics.trackEvent((SourceItemEntity) null, "decal_unlock_success_" + decal.getName());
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
}
