/*
 * Shows the screen that ends a DIY coloring step, through a StepCompleteHolder that is built for
 * each view and driven from lifecycle callbacks. The source item and lastName come from the
 * arguments in onCreate and go to the holder and to the analytics report in onLazyLoad. Back
 * presses are caught and turned into navigateUp2. A completion sound plays on a background
 * executor when the beep setting is on.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.coloring.StepCompleteHolder;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.zalrador.Analytics;
import app.zalrador.NavHelper;

import app.media.SoundEffectManager;
import app.media.ExecutorManager;

import app.util2.Logger2;

public class DiyStepCompleteFragment extends BaseLazyFragment {
    /**
     * This is null until the first onViewCreated, which is why the lifecycle hooks check it before
     * use.
     */
    private StepCompleteHolder completePresenter;
    private SourceItemEntity sourceItem;
    private String lastName;
    /**
     * Static entry point used by the back callback to reach the private navigation method.
     */
    public static  void finishFlow(DiyStepCompleteFragment fragment) {
        fragment.releaseAdsFlow();
    }

    private void releaseAdsFlow() {
        NavHelper.navigateUp2();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Analytics.reportUiOpen(sourceItem,"DIY_step_complete_page",lastName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This is null when the key is missing, and it is passed on to the holder and to
            // analytics without a check.
            sourceItem = (SourceItemEntity) getArguments().getSerializable("sourceItemEntity");
            lastName = getArguments().getString("lastName");
        }
        // Registered with this fragment as LifecycleOwner, so the callback is active only while
        // the fragment is at least STARTED and is removed when the fragment is destroyed. Because
        // it is enabled, it consumes the system back press.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishFlow(DiyStepCompleteFragment.this);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        // Playback runs on ExecutorManager's thread instead of the main thread, and only when the
        // beep sound state returns true.
        if(NavHelper.getBeepStateSound()){
            ExecutorManager.getInstance().executeDeep(new Runnable() {
                @Override
                public void run() {
                    SoundEffectManager.getInstance().play(R.raw.diy_done);
                }
            });
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.logDebug("onCreateView:" + getClass().getSimpleName());
        return inflater.inflate(R.layout.qw02145816932, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView runs before onDestroy, so the holder is already detached from its view
        // when this runs.
        if(completePresenter!=null)completePresenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(completePresenter!=null) completePresenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(completePresenter!=null)completePresenter.deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the parent's onResume, so on the first resume the holder is activated after
        // lazyInit has asked it to load.
        if(completePresenter!=null)completePresenter.activate();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        completePresenter = new StepCompleteHolder( sourceItem,lastName);
        completePresenter.attachView(view);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        refreshPresenter();
    }

    public void refreshPresenter() {
        // This needs completePresenter to be set, so it may only run after onViewCreated; the UI
        // Handler is passed so the holder can post work on it.
        completePresenter.loadContent(getUiHandler());
    }
}
