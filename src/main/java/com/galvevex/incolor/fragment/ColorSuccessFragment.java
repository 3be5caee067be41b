/*
 * A result screen shown after coloring. It reads the source item and zip resource path from its
 * arguments, builds a FinishPanel on the inflated view and passes the fragment's resume, pause and
 * destroy events to it. Back presses and the panel's close callback both go through finishPage.
 * When an interstitial is ready, finishPage calls tryUnlockOnce and delays navigation by 500 ms,
 * and closePending blocks repeated closes during that delay.
 */
package com.galvevex.incolor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.beautify.SkinManager;
import app.beautify.VideoRewardManager;

import app.bridge.AdManager;

import app.coloring.FinishPanel;

import app.listeners.ResultCallback;

import app.zalrador.Analytics;
import app.zalrador.NavHelper;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.page.BaseLazyFragment;

import org.jetbrains.annotations.NotNull;

public class ColorSuccessFragment extends BaseLazyFragment {

    private FinishPanel presenter;

    private SourceItemEntity sourceItem;
    private String zipResParentPath;

    private String pageName;
    /**
     * Set to true when a delayed close is scheduled. It is cleared when that close runs or when
     * the view is destroyed, so only one navigateUp2 can be pending at a time.
     */
    private boolean closePending;


    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().applyBackground(view);
        // onCreate has already run, so sourceItem and zipResParentPath are set here, or are null
        // if the fragment had no arguments.
        presenter = new FinishPanel(sourceItem, zipResParentPath, pageName, loadCount);

        presenter.attachView(view);

        presenter.initViews();
        // The panel's own close action takes the same route as a back press, so it also respects
        // the interstitial delay and closePending.
        presenter.setCloseListener(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                finishPage();
            }
        });
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Analytics.reportUiOpen(sourceItem, pageName, "");
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // This uses presenter without a null check, so it must only run after onViewCreated has
        // built it.
        presenter.showPainting(getUiHandler());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceItem = (SourceItemEntity) getArguments().getSerializable("sourceItemEntity");
            zipResParentPath = getArguments().getString("zipResParentPath");
        }
        // Fixed page name, used both for the FinishPanel and for the open event in onLazyLoad.
        pageName = "color_success_page";

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // 处理后退手势
                finishPage();
            }
        };
        // Because the callback is registered with this fragment as its lifecycle owner, the
        // dispatcher only calls it while the fragment is started and removes it when the fragment
        // is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void finishPage() {
        if (closePending) {
            return;
        }
        // Example: two back presses 200 ms apart while an interstitial is ready. The first sets
        // closePending and schedules navigation. The second returns early, so navigateUp2 runs
        // once, about 500 ms after the first press.
        if (AdManager.isInterstitialReady()) {
            closePending = true;
            VideoRewardManager.getInstance().tryUnlockOnce("finishClose");
            getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closePending = false;
                    NavHelper.navigateUp2();
                }
            }, 500);
        } else {
            // With no interstitial ready, the page closes at once and closePending stays false.
            NavHelper.navigateUp2();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qw0945312320, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();
        // presenter is null until onViewCreated runs, so each lifecycle forward checks for null
        // first.
        if (presenter != null) {
            presenter.deactivate();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.activate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super drops a pending close's delayed navigation, so the next back closes again
        closePending = false;
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
