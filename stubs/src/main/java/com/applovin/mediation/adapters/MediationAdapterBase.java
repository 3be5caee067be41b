// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.adapters.MediationAdapterBase
// (the ad network SDK cannot be had here).
package com.applovin.mediation.adapters;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin MAX's base of mediation adapters: the SDK that made the adapter and its
 * log.
 */
public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    protected Context getApplicationContext() {
        return sdk.getApplicationContext();
    }

    protected void d(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    protected void log(String message) {
        Log.i(getClass().getSimpleName(), message);
    }
}
