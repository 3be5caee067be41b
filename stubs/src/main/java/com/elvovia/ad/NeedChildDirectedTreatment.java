// Stand-in for the Five ad SDK's com.elvovia.ad.NeedChildDirectedTreatment
// (the ad network SDK cannot be had here).
package com.elvovia.ad;

/** Whether the app asks the SDK to treat its user as a child. */
public enum NeedChildDirectedTreatment {
    UNSPECIFIED, FALSE, TRUE
}
