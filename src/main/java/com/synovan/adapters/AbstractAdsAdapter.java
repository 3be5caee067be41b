package com.synovan.adapters;

import android.content.Context;

import callback.C2SAdReport;
import config.AdPlatConfig;
import config.C2SAdzConfig;

/**
 * Abstract base for adapters that are set up with a C2S zone config and report through
 * C2SAdReport.
 */
public abstract class AbstractAdsAdapter extends BaseInterstitialAdapter {

    public AbstractAdsAdapter(Context context, C2SAdzConfig adzConfig, AdPlatConfig adPlatConfig, C2SAdReport adReport) {
        super(context, adzConfig, adPlatConfig, adReport);
    }
}
