// Stand-in for Meta Audience Network's com.facebook.ads.MediaView
// (the ad network SDK cannot be had here).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Meta Audience Network's native media view.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
