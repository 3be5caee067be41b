// Stand-in for the IAB VAST/utils SDK's com.ralrero.iab.vast.activity.VastView
// (the SDK cannot be had here).
package com.ralrero.iab.vast.activity;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the VAST SDK's player view: an empty frame; no video plays here.
 */
public class VastView extends FrameLayout {
    public VastView(Context context) {
        super(context);
    }
}
