// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.nativead.view.MediaView
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.nativead.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.dravivan.sdk.ad.nativead.MediaContent;

/**
 * Stand-in for the Dravivan ad SDK's native media view.
 */
public class MediaView extends FrameLayout {
    private MediaContent mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }
}
