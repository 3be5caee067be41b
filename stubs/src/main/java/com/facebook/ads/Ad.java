// Stand-in for Meta Audience Network's com.facebook.ads.Ad (the ad network SDK cannot be had here).
package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's ad: its placement and lifecycle.
 */
public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();

    void destroy();
}
