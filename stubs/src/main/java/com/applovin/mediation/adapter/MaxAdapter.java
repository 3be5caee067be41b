// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.adapter.MaxAdapter
// (the ad network SDK cannot be had here).
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

/**
 * Stand-in for AppLovin MAX's mediation adapter: a network's SDK behind MAX, started once.
 */
public interface MaxAdapter {
    enum InitializationStatus {
        INITIALIZED_SUCCESS,
        INITIALIZED_FAILURE
    }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    String getSdkVersion();

    String getAdapterVersion();

    void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener listener);

    void onDestroy();
}
