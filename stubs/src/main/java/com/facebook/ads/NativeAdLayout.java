// Stand-in for Meta Audience Network's com.facebook.ads.NativeAdLayout
// (the ad network SDK cannot be had here).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Meta Audience Network's native ad container.
 */
public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
