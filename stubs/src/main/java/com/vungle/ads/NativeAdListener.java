package com.vungle.ads;

/**
 * Stand-in for Vungle's native ad events.
 */
public interface NativeAdListener extends BaseAdListener {
}
