// Stand-in for BidMachine's io.bidmachine.InitializationCallback
// (the ad network SDK cannot be had here).
package io.bidmachine;

/**
 * Stand-in for BidMachine's initialisation callback.
 */
public interface InitializationCallback {
    void onInitialized();
}
