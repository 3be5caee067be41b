// Stand-in for AppLovin / AppLovin MAX's com.applovin.adview.AppLovinAdView
// (the ad network SDK cannot be had here).
package com.applovin.adview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin's zone banner view: the next ad of its zone comes from the SDK's ad
 * service and is displayed once the view is on screen; a click on the view is reported.
 */
public class AppLovinAdView extends RelativeLayout {
    private final AppLovinAdSize adSize;
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAd currentAd;
    private boolean destroyed;

    public AppLovinAdView(AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
        this.adSize = adSize;
        this.zoneId = zoneId;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && currentAd != null) {
                    clickListener.adClicked(currentAd);
                }
            }
        });
    }

    public AppLovinAdSize getSize() {
        return adSize;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                if (destroyed) {
                    return;
                }
                currentAd = ad;
                if (loadListener != null) {
                    loadListener.adReceived(ad);
                }
                if (isAttachedToWindow() && displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (!destroyed && loadListener != null) {
                    loadListener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!destroyed && currentAd != null && displayListener != null) {
            displayListener.adDisplayed(currentAd);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!destroyed && currentAd != null && displayListener != null) {
            displayListener.adHidden(currentAd);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        loadListener = null;
        displayListener = null;
        clickListener = null;
        currentAd = null;
    }
}
