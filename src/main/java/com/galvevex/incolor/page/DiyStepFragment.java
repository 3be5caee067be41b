/*
 * Shows a DIY coloring step through a StepFlamePage presenter. The presenter is built for each
 * view from the UI Handler and the source item and lastName read from the arguments. Pause, resume
 * and destroy callbacks are forwarded to the presenter, and lazyInit asks it to load its preview.
 * An empty back callback swallows system back presses while the fragment is started.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.coloring.StepFlamePage;

import app.zalrador.Analytics;

import app.util2.Logger2;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

public class DiyStepFragment extends BaseLazyFragment {
    private StepFlamePage presenter;
    private SourceItemEntity sourceItem;
    private String lastName;

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Analytics.reportUiOpen(sourceItem,"DIY_step_page",lastName);
    }

    /**
     * This needs presenter to be set, so it is only valid after onViewCreated.
     */
    public void refreshPresenter() {
        presenter.loadPreview(getUiHandler());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceItem = (SourceItemEntity) getArguments().getSerializable("sourceItemEntity");
            lastName = getArguments().getString("lastName");
        }
        // The handler is enabled but empty, so back presses are consumed and cause no navigation.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {}
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.logDebug("onCreateView:" + getClass().getSimpleName());
        return inflater.inflate(R.layout.qw01112778654, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView has already detached the presenter by the time this runs.
        if(presenter!=null) presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter!=null) presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(presenter!=null) presenter.deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter!=null) presenter.activate();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is created for each view, and the previous one was detached in
        // onDestroyView.
        presenter = new StepFlamePage(getUiHandler(), sourceItem,lastName);
        presenter.attachView(view);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        refreshPresenter();
    }
}
