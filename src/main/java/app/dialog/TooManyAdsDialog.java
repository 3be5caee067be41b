/*
 * Offers two ad-removal purchases and closes once a payment succeeds. onCreate registers the
 * dialog with AdRegistry, sets a full-screen transparent window and builds the views. Each price
 * button shows an owned label, or the store price and a click that starts a purchase for its SKU.
 * onGetMessage is marked for main-thread delivery and handles PayStatusEvent; a payStatus of "1"
 * dismisses the dialog and reports true to the callback. dismiss unregisters the dialog.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvevex.incolor.R;
import com.galvevex.incolor.event.PayStatusEvent;

import bus.AdRegistry;
import app.beautify.PurchaseManager;
import app.listeners.ResultCallback;
import app.zalrador.Analytics;
import app.zalrador.AnimUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TooManyAdsDialog extends ImmersiveDialog {
    /**
     * Public and optional. It is read only when a status of "1" arrives, so it must be set before
     * a payment can complete.
     */
    public ResultCallback<Boolean> callback;

    public TooManyAdsDialog(@NonNull Context context) {
        super(context);
    }

    private void setupViews() {
        // 关闭按钮
        findViewById(R.id.back_btn_cancel).setOnClickListener(v -> dismiss());

        refreshPrices();

        // Draws attention to the bundle price button: after a 500 ms delay, the animation plays
        // once and then repeats 3 more times.
        ObjectAnimator animator = AnimUtils.createWobbleAnimator(findViewById(R.id.shop_two_price_tv), 0.9f, 1f, 6, 2000);
        animator.setRepeatCount(3);
        animator.setStartDelay(500);
        animator.start();

    }

    private void refreshPrices() {
        // 套装移除广告
        boolean owned = PurchaseManager.getInstance().isRemoveAds2Owned();
        TextView priceTv = findViewById(R.id.shop_two_price_tv);
        // An owned bundle shows the owned label and gets no click listener, so it cannot be bought
        // again from here.
        if (owned) {
            priceTv.setText(R.string.tuse_text_479);
            priceTv.setBackgroundResource(R.mipmap.qw01113673722);
        } else {
            priceTv.setText(PurchaseManager.getInstance().getPrice(PurchaseManager.getInstance().removeAds2Sku, "$4.99"));
            priceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchase(PurchaseManager.getInstance().removeAds2Sku);
                }
            });

        }


        TextView removeAds1 = findViewById(R.id.shop_two_inter_ad_price_tv);

        // This row is checked with isAdsRemoved rather than isRemoveAds2Owned, and follows the
        // same owned-or-buy pattern as the bundle row.
        if (PurchaseManager.getInstance().isAdsRemoved()) {
            removeAds1.setText(R.string.tuse_text_479);
            removeAds1.setBackgroundResource(R.mipmap.qw01113673722);
        } else {
            removeAds1.setText(PurchaseManager.getInstance().getPrice(PurchaseManager.getInstance().removeAds1Sku, "$1.99"));
            removeAds1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchase(PurchaseManager.getInstance().removeAds1Sku);
                }
            });
        }

    }

    public void purchase(String sourceOrSku) {
        PurchaseManager.getInstance().startPurchase(sourceOrSku);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters only when registered, so a repeated dismiss, or one before onCreate, skips
        // the call.
        if (AdRegistry.getInstance().isRegistered(this)) {
            AdRegistry.getInstance().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so payment events can reach onGetMessage while the
        // dialog is open; dismiss undoes this.
        AdRegistry.getInstance().register(this);
        setContentView(R.layout.qw1636711337);

        // Outside touches do not close the dialog; the cancel button does.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setupViews();


        Analytics.logEvent(null, "TooManyAds", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PayStatusEvent event) {
        // A null event or any other status is ignored, and the dialog stays open.
        if (event != null && "1".equals(event.payStatus)) {
            dismiss();
            if (callback != null) {
                callback.onResult(true);
            }
        }


    }

}
