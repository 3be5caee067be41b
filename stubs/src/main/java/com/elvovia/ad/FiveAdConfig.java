// Stand-in for the Five ad SDK's com.elvovia.ad.FiveAdConfig
// (the ad network SDK cannot be had here).
package com.elvovia.ad;

/** The settings the SDK starts with: the app id, test mode and the child-directed flag. */
public class FiveAdConfig {
    public final String appId;
    public boolean isTest;
    public NeedChildDirectedTreatment needChildDirectedTreatment = NeedChildDirectedTreatment.UNSPECIFIED;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
