// Stand-in for Vungle (Liftoff)'s com.vungle.ads.InitializationListener
// (the ad network SDK cannot be had here).
package com.vungle.ads;

/**
 * Stand-in for Vungle's initialisation callback.
 */
public interface InitializationListener {
    void onSuccess();

    void onError(VungleError vungleError);
}
