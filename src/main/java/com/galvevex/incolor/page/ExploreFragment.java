/*
 * Builds the explore tab: a DiamondBadge showing a count and an ExploreView that sets up story,
 * diamond, sign-in, school and jianxuan sections. onCreate creates a ViewState that lives as long
 * as the fragment. onViewCreated builds the badge and ExploreView, pushes the top bar below the
 * notch and runs each section's setup. lazyInit fades in two lists and then loads four item groups
 * on a staggered schedule. From onCreate to onDestroy the fragment is registered with AdRegistry,
 * and its @Subscribe methods run on the main thread to refresh the badge count and the sign-in
 * section.
 */
package com.galvevex.incolor.page;

import app.device.AdSwitchConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.coloring.DiamondBadge;
import app.coloring.ViewState;

import app.zalrador.Analytics;

import app.util2.Logger2;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.model.ExploreView;

import bus.AdRegistry;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.util.ClaimEvent;
import app.model.util.BooleanField;

public class ExploreFragment extends BaseLazyFragment {
    private DiamondBadge diamondPresenter;
    private ViewState exploreModel;
    private ExploreView exploreView;

    /**
     * Static accessor used by the posted runnables to read the current exploreView.
     */
    public static ExploreView getExploreView(ExploreFragment exploreFragment) {
        return exploreFragment.exploreView;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Analytics.reportUiOpen(null, "explore", "");
    }

    /**
     * The loads run 300, 400, 500 and 600 ms after this call, 100 ms apart, in the order diamonds,
     * stories, school, jianxuan. Each runnable reads exploreView when it fires, not when it was
     * posted.
     */
    public void startDelayedLoads() {
        getUiHandler().postDelayed(new Runnable() {
            public void run() {
                ExploreFragment.getExploreView(ExploreFragment.this).loadDiamItems();
            }
        }, 300);
        getUiHandler().postDelayed(new Runnable() {
            public void run() {
                ExploreFragment.getExploreView(ExploreFragment.this).loadStoryItems();
            }
        }, 400);
        getUiHandler().postDelayed(new Runnable() {
            public void run() {
                ExploreFragment.getExploreView(ExploreFragment.this).loadSchoolItems();
            }
        }, 500);
        getUiHandler().postDelayed(new Runnable() {
            public void run() {
                ExploreFragment.getExploreView(ExploreFragment.this).loadJianxuanItems();
            }
        }, 600);
    }

    public void reloadExplore() {
        exploreView.fadeInStoryRecycler();
        exploreView.fadeInDiamRecycler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same ViewState is passed to every new ExploreView, so state kept there survives
        // view recreation.
        exploreModel = new ViewState();
        // The handler is enabled but empty, so back presses are consumed while this fragment is
        // started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        // Registration lasts from onCreate to onDestroy, so events can arrive while there is no
        // view; the subscribers check for null first.
        AdRegistry.getInstance().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.logDebug("onCreateView:" + getClass().getSimpleName());
        return inflater.inflate(R.layout.qw0311718447, container, false);
    }

    @Override
    public void onDestroy() {
        AdRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // There is no null check here, because onViewCreated always sets exploreView before the
        // view can be destroyed.
        exploreView.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiamChange(ClaimEvent claimEvent) {
        if (diamondPresenter != null) {
            diamondPresenter.refreshCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExploreView exploreView2 = this.exploreView;
        if (exploreView2 != null) {
            exploreView2.deactivate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ExploreView exploreView2 = this.exploreView;
        if (exploreView2 != null) {
            exploreView2.activate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignResult(BooleanField event) {
        if (exploreView != null) {
            // Re-runs the sign-in section setup whenever a BooleanField event arrives, whatever
            // its value.
            exploreView.setupSignIn();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        diamondPresenter = new DiamondBadge();
        diamondPresenter.bind(true,view);
        exploreView = new ExploreView(exploreModel);
        exploreView.attachView(view);
        LinearLayout topBar = view.findViewById(R.id.explore_top_bar_ll);
        // The saved notch height is applied only when it is positive. setMargins treats it as
        // pixels, for example 80 gives a top margin of 80 and resets the other three margins to 0.
        // The cast requires the top bar to sit inside a LinearLayout.
        int notchHeight = AdSwitchConfig.getInstance(AppBaseApp.cur().getMainAct()).getSavedNotchHeight();
        if (notchHeight > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBar.getLayoutParams();
            params.setMargins(0, notchHeight, 0, 0);
            topBar.setLayoutParams(params);
        }
        // Restores the scroll position before the sections are set up, using the same ViewState
        // that earlier views used.
        exploreView.restoreScrollPosition();
        exploreView.setupStory();
        exploreView.setupDiam();
        exploreView.setupSignIn();
        exploreView.setupSchool();
        exploreView.setupJianxuan();
        exploreView.bindReviewClick();
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // The fade-ins run at once, and the item loads then follow between 300 and 600 ms later.
        reloadExplore();
        startDelayedLoads();
    }
}
