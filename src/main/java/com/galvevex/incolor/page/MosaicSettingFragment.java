/*
 * Hosts the mosaic selection screen, with MosaicSelectView doing the work. onCreate reads optional
 * string arguments and reports a UI-open event. onViewCreated builds the presenter, attaches the
 * view, drops the top bar below the notch and sets up the back button, views and mosaic view.
 * lazyInit reloads the presenter's data, and onDestroyView detaches it. The presenter exists only
 * after onViewCreated, so refreshPresenter and onDestroyView depend on that having run.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.model.MosaicSelectView;

import app.bridge.AdManager;

import app.device.AdSwitchConfig;

import app.util2.Logger2;

import java.util.HashMap;

public class MosaicSettingFragment extends BaseLazyFragment {
    
    private String mParam1;
    private String mParam2;
    
    private MosaicSelectView presenter;
    
    /**
     * Reloads the mosaic data through the presenter. It needs the presenter that onViewCreated
     * creates.
     */
    public void refreshPresenter() {
        presenter.reloadData();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        // The event carries the screen name under the "ui_name" key.
        HashMap<String, Object> args = new HashMap<>();
        args.put("ui_name", "mosaic_setting");
        AdManager.trackEvent("ui_open", args);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.logDebug("onCreateView:" + getClass().getSimpleName());
        return inflater.inflate(R.layout.qw598858017, container, false);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching after super releases the presenter's hold on the destroyed view. A later
        // onViewCreated builds a new presenter.
        presenter.detachView();
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        presenter = new MosaicSelectView();
        presenter.attachView(view);
        
        // Push the top bar below the saved notch height.
        View topBarLl = view.findViewById(R.id.mosaic_top_bar_ll);
        int h = AdSwitchConfig.getInstance(AppBaseApp.cur().getMainAct()).getSavedNotchHeight();
        // A top margin is set only for a positive notch height; otherwise the layout's own margins
        // stay. The cast requires the top bar to sit in a ConstraintLayout. setMargins also sets
        // the left, right and bottom margins to 0.
        if (h > 0) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topBarLl.getLayoutParams();
            lp.setMargins(0, h, 0, 0);
            topBarLl.setLayoutParams(lp);
        }
        // These setup calls run after attachView, so the presenter already holds the view.
        presenter.initBackButton();
        presenter.initViews();
        presenter.initMosaicView();
    }
    
    @Override
    public void lazyInit() {
        super.lazyInit();
        // The data load is put off until the lazy-init point rather than done at view creation.
        refreshPresenter();
    }
}
