package com.common.route.ads.callback;

import com.common.route.ads.info.FeedAdsInfo;

import java.util.List;

/**
 * Answer of a feed ads request: the ads found, or an error message and code.
 */
public interface AdsFeedCallback {
    void onRequestFeedAdSuccess(List<FeedAdsInfo> feedAds);

    void onRequestFeedAdFail(String error, int code);
}
