package com.vungle.ads;

/**
 * Stand-in for Vungle's banner events.
 */
public interface BannerAdListener extends BaseAdListener {
}
