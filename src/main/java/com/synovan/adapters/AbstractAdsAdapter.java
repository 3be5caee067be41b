package com.synovan.adapters;

import android.content.Context;

import app.ads.listeners.InterstitialCallback;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;

/**
 * Abstract base for adapters that are set up with a C2S zone config and report through
 * InterstitialCallback.
 */
public abstract class AbstractAdsAdapter extends BaseInterstitialAdapter {

    public AbstractAdsAdapter(Context context, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialCallback adReport) {
        super(context, adzConfig, adPlatConfig, adReport);
    }
}
