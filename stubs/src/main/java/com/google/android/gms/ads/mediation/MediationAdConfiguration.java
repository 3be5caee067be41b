// Stand-in for Google Mobile Ads' com.google.android.gms.ads.mediation.MediationAdConfiguration
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

/**
 * Stand-in for Google Mobile Ads' mediation ad configuration: the extras and the audience settings
 * (child-directed, under age of consent, maximum content rating) that a request hands an adapter.
 */
public class MediationAdConfiguration {
    private final Bundle mediationExtras;
    private final int taggedForChildDirectedTreatment;
    private final int taggedForUnderAgeTreatment;
    private final String maxAdContentRating;

    public MediationAdConfiguration(Bundle mediationExtras, int taggedForChildDirectedTreatment,
                                    int taggedForUnderAgeTreatment, String maxAdContentRating) {
        this.mediationExtras = mediationExtras;
        this.taggedForChildDirectedTreatment = taggedForChildDirectedTreatment;
        this.taggedForUnderAgeTreatment = taggedForUnderAgeTreatment;
        this.maxAdContentRating = maxAdContentRating;
    }

    public Bundle getMediationExtras() {
        return mediationExtras;
    }

    public int taggedForChildDirectedTreatment() {
        return taggedForChildDirectedTreatment;
    }

    public int taggedForUnderAgeTreatment() {
        return taggedForUnderAgeTreatment;
    }

    public String getMaxAdContentRating() {
        return maxAdContentRating;
    }
}
