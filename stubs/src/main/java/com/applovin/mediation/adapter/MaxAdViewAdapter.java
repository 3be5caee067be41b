// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.adapter.MaxAdViewAdapter
// (the ad network SDK cannot be had here).
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

/**
 * Stand-in for AppLovin MAX's adapter of banner-like view ads.
 */
public interface MaxAdViewAdapter extends MaxAdapter {
    void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat adFormat, Activity activity,
                      MaxAdViewAdapterListener listener);
}
