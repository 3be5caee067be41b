// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Exchange (Fyber Marketplace) initialisation callback.
 */
public interface OnFyberMarketplaceInitializedListener {
    enum FyberInitStatus {
        SUCCESSFULLY,
        FAILED_NO_KITS_DETECTED,
        FAILED,
        INVALID_APP_ID
    }

    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
