/*
 * A lazily created singleton that builds a FiveAd configuration from FIRSTID with test mode off.
 * It applies the child-directed flag when an age is available, initializes FiveAd, and reports
 * success straight away instead of waiting for an SDK callback.
 */
package com.synovan.adapters;

import android.content.Context;

import app.ads.AgeGate;
import com.elvovia.ad.FiveAd;
import com.elvovia.ad.FiveAdConfig;
import com.elvovia.ad.NeedChildDirectedTreatment;

public class LineInitManager extends AppBaseInitManager {

    public static LineInitManager instance;

    private LineInitManager() {
        TAG = "LineInitManager ";
    }

    public static LineInitManager getInstance() {
        if (instance == null) {
            synchronized (LineInitManager.class) {
                if (instance == null) {
                    instance = new LineInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        FiveAdConfig config = new FiveAdConfig(FIRSTID);
        config.isTest = false;

        FiveAd.initialize(ctx, updatePrivacyStates(config));
        OnInitSuccess("");
    }

    public FiveAdConfig setChildDirected(boolean isTag, FiveAdConfig config) {
        // Maps the boolean onto the SDK's enum and returns the same config object for chaining.
        config.needChildDirectedTreatment = isTag ? NeedChildDirectedTreatment.TRUE : NeedChildDirectedTreatment.FALSE;
        return config;
    }

    public FiveAdConfig updatePrivacyStates(FiveAdConfig config) {
        // When AgeGate cannot return an age, the config's child-directed field keeps its default.
        if (AgeGate.canReturnAge()) {
            return setChildDirected(AgeGate.isAgeRestrictedUser(), config);
        }
        return config;
    }


}
