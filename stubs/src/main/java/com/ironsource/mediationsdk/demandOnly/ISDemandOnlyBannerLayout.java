// Stand-in for ironSource's com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
// (the ad network SDK cannot be had here).
package com.ironsource.mediationsdk.demandOnly;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;

/**
 * Stand-in for ironSource's demand-only banner view: once a loaded banner is on screen it is
 * shown, and a click on it is reported.
 */
public class ISDemandOnlyBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private ISDemandOnlyBannerListener listener;
    private String loadedInstanceId;

    public ISDemandOnlyBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && loadedInstanceId != null) {
                    listener.onBannerAdClicked(loadedInstanceId);
                    listener.onBannerAdLeftApplication(loadedInstanceId);
                }
            }
        });
    }

    public ISBannerSize getSize() {
        return size;
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }

    public ISDemandOnlyBannerListener getBannerDemandOnlyListener() {
        return listener;
    }

    public void setLoadedInstanceId(String instanceId) {
        loadedInstanceId = instanceId;
        if (instanceId != null && isAttachedToWindow() && listener != null) {
            listener.onBannerAdShown(instanceId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadedInstanceId != null && listener != null) {
            listener.onBannerAdShown(loadedInstanceId);
        }
    }
}
