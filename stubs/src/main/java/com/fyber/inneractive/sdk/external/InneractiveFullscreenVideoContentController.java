// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Exchange's video content of a full-screen ad.
 */
public class InneractiveFullscreenVideoContentController {
    private VideoContentListener eventsListener;

    public void setEventsListener(VideoContentListener listener) {
        this.eventsListener = listener;
    }

    public VideoContentListener getEventsListener() {
        return eventsListener;
    }
}
