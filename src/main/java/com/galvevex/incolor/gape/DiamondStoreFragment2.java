/*
 * Shows the diamond store as a time-tracked fragment. Opening it reports a UI-open and a pay-show
 * event, and it inflates one of two layouts depending on VIP status. The store content stays
 * hidden behind a progress bar until lazyInit builds a ShopView: after 300 ms when prices are
 * ready, otherwise after 2300 ms. The ShopView is then paused, resumed and detached along with the
 * fragment. The system back button and the shop's close action both go through showRewardDialog,
 * which may offer a claim dialog before navigating up.
 */
package com.galvevex.incolor.gape;

import app.device.Logger2;
import app.listeners.ResultCallback;
import app.coloring.ShopView;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.beautify.AccountManager;
import app.beautify.BillingManager;
import app.beautify.PurchaseManager;

import app.dialog.ClaimDialog;
import app.dialog.ShopSuccessDialog;

import app.zalrador.Analytics;
import app.zalrador.FeatureFlags;
import app.zalrador.NavHelper;


import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

public class DiamondStoreFragment2 extends PlayTimeFragment {
    /**
     * Stays null until the delayed runnable in loadStoreAfterDelay runs, so each lifecycle method
     * checks it before use.
     */
    private ShopView storeLoader;
    private View scrollView;
    private ProgressBar progressBar;

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Analytics.reportUiOpen(null,"diamond_store","");
        BillingManager.getInstance().reportPayShow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled from the start, so every back press while this fragment's lifecycle is active
        // goes to showRewardDialog instead of the default back handling.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed()
            {
                showRewardDialog(); // 执行返回逻辑
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log("onCreateView:"+getClass().getSimpleName());
        View view;
        // VIP users get a different layout; both layouts must contain store_scrollview and
        // shop_wait_loading, because onViewCreated looks them up unconditionally.
        if (FeatureFlags.isVipUser())
            view = inflater.inflate(R.layout.qw068285024, container, false);
        else
            view = inflater.inflate(R.layout.qw069208545, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (storeLoader != null) storeLoader.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (storeLoader != null) storeLoader.deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (storeLoader != null) storeLoader.activate();
    }

    private void showRewardDialog() {
        // The flag is set before the dialog opens, so any later back press or close skips the
        // dialog and navigates up directly.
        if (AccountManager.getInstance().isStoreBackUnshown()) {
            AccountManager.getInstance().setShowStoreBack(true);
            ClaimDialog.show4(AppBaseApp.cur().getMainAct(), new ResultCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    // A null result leaves the store open. A positive result shows the success
                    // dialog with that amount and navigates up only when it is dismissed. Zero or
                    // a negative result navigates up at once.
                    if (result != null) {
                        if (result > 0) {
                            ShopSuccessDialog dialog = new ShopSuccessDialog(AppBaseApp.cur().getMainAct(), result,R.mipmap.qw01814787848);
                            dialog.show();
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    NavHelper.navigateUp2();
                                }
                            });
                        } else {
                            NavHelper.navigateUp2();
                        }
                    }
                }
            });
        } else {
            NavHelper.navigateUp2();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView=view.findViewById(R.id.store_scrollview);
        // Hidden here and revealed only by loadStoreAfterDelay, so the progress bar is all that
        // shows meanwhile.
        scrollView.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.shop_wait_loading);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // If prices are ready, the store appears 300 ms later. If not, the 2000 ms wait plus the
        // 300 ms inside loadStoreAfterDelay makes 2300 ms, and prices are not checked again.
        if (PurchaseManager.getInstance().hasPrices()) {
            loadStoreAfterDelay();
        } else {
            // 价格尚未就绪时，延迟 2 秒再加载
            getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadStoreAfterDelay();
                }
            }, 2000);
        }
    }

    public void loadStoreAfterDelay()
    {
        // The runnable reveals the content, then creates the ShopView and attaches it to the
        // fragment's current root view. It routes the shop's close action to the same dialog flow
        // as the back button.
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                storeLoader=new ShopView();
                storeLoader.attachView(getView());
                storeLoader.setListener(new ShopView.ShopListener() {
                    @Override
                    public void onClose() {
                        showRewardDialog();
                    }
                });
            }
        }, 300);
    }
}
