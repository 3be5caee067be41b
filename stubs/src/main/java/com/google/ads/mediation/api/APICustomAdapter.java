// Stand-in for Google Mobile Ads mediation's com.google.ads.mediation.api.APICustomAdapter
// (the ad network SDK cannot be had here).
package com.google.ads.mediation.api;

import com.google.android.gms.ads.mediation.customevent.CustomEvent;

/**
 * Stand-in for the APICustomAdapter mediation adapter of Google Mobile Ads: only its class is used,
 * as the key of the extras bundle an ad request carries for it.
 */
public class APICustomAdapter implements CustomEvent {
}
