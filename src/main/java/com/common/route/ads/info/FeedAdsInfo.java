package com.common.route.ads.info;

/**
 * A feed ad handed to the game; TrackType names the events reported for it.
 */
public class FeedAdsInfo {
    public enum TrackType {
        TRACK_SHOW,
        TRACK_CLICK,
        TRACK_CLOSE
    }
}
