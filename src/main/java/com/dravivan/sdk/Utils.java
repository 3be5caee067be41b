package com.dravivan.sdk;

import android.content.Context;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.core.DravivanAds;

import app.ads.AdManager;

/**
 * Helpers of the Dravivan MAX adapter: the user's consent as MAX holds it, and Dravivan error codes
 * as MAX errors.
 */
class Utils {

    /**
     * As the other networks, consent is passed on only in the EEA.
     */
    static void updateConsentStatus(Context context) {
        if (AdManager.getInstance().isLocationEea(context)) {
            DravivanAds.setGDPRConsent(AppLovinPrivacySettings.hasUserConsent(context));
        }
    }

    static MaxAdapterError toMaxError(int code) {
        if (code == Error.NO_FILL) {
            return MaxAdapterError.NO_FILL;
        }
        return new MaxAdapterError(code, "Dravivan error " + code);
    }
}
