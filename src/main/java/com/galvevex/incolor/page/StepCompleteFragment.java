/*
 * Shows the page that appears when a coloring step is complete, with StepCompletePage doing the
 * work for the source entity and lastName passed in as arguments. onCreate reads those arguments
 * and registers a back handler that navigates up. It also plays a completion sound on a background
 * executor when sound is on. Lifecycle calls pass to the presenter: resume activates it, pause
 * deactivates it, view destruction detaches it and destroy calls its onPause. lazyInit starts the
 * cover animation on the UI handler.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.coloring.StepCompletePage;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.zalrador.Analytics;
import app.zalrador.NavHelper;

import app.media.ExecutorManager;
import app.media.SoundEffectManager;

import app.util2.Logger2;

public class StepCompleteFragment extends BaseLazyFragment {
    
    private SourceItemEntity sourceItemEntity;
    private String lastName;
    private StepCompletePage presenter;
    
    /**
     * Both back presses and dismissOnBack leave the page this way.
     */
    private void finishPage() {
        NavHelper.navigateUp2();
    }
    
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        
        // sourceItemEntity and lastName are null when the fragment was created without arguments.
        Analytics.reportUiOpen(sourceItemEntity, "color_step_complete_page", lastName);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceItemEntity = (SourceItemEntity) getArguments().getSerializable("sourceItemEntity");
            lastName = getArguments().getString("lastName");
        }
        
        // The callback is enabled from the start, so every back press is intercepted. With the
        // fragment as its owner, it is active only while the fragment is started and is removed
        // when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                dismissOnBack(StepCompleteFragment.this);
            }
        };
        
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        
        if (NavHelper.getBeepStateSound()) {
            // The sound plays through the executor, keeping playback off the main thread.
            ExecutorManager.getInstance().executeDeep(new Runnable() {
                @Override
                public void run() {
                    SoundEffectManager.getInstance().play(R.raw.diy_done);
                }
            });
        }
    }
    
    
    public static void dismissOnBack(StepCompleteFragment fragment) {
        fragment.finishPage();
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.logDebug("onCreateView:" + getClass().getSimpleName());
        return inflater.inflate(R.layout.qw01920270831, container, false);
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created only in onViewCreated, so each lifecycle callback checks for
        // null first.
        if (presenter != null) {
            presenter.onPause();
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // A new presenter is built for each view, using the arguments read in onCreate.
        presenter = new StepCompletePage(sourceItemEntity, lastName);
        presenter.attachView(view);
    }
    
    @Override
    public void lazyInit() {
        super.lazyInit();
        startCoverAnimation();
    }
    
    public void startCoverAnimation() {
        // There is no null check here. The presenter from onViewCreated must already exist when
        // lazyInit runs.
        presenter.playCoverAnimation(getUiHandler());
    }
}
