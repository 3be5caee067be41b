// Stand-in for the Net ad SDK's video ad screen, com.net.ad.activity.NetVideoActivity (the Net ad
// SDK's core cannot be had here).
package com.net.ad.activity;

import android.app.Activity;

import ad.core.internal.AdInfo;

/**
 * The screen a video ad plays on: the ad, whether its player is paused, and how far it has
 * played.
 */
public class NetVideoActivity extends Activity {
    public AdInfo adData;
    public boolean paused;
    public int playedPercent;

    public static void setPaused(NetVideoActivity activity, boolean paused) {
        activity.paused = paused;
    }
}
