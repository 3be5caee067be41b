// Stand-in for Meta Audience Network's com.facebook.ads.AdOptionsView
// (the ad network SDK cannot be had here).
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for Meta Audience Network's ad choices view of a native ad.
 */
public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout layout) {
        super(context);
    }
}
