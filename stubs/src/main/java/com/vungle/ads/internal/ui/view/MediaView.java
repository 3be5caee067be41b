// Stand-in for Vungle (Liftoff)'s com.vungle.ads.internal.ui.view.MediaView
// (the ad network SDK cannot be had here).
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Vungle's native media view.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
