// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' banner AdView.
 */
public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
