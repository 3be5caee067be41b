// Stand-in for BidMachine's io.bidmachine.AdContentType (the ad network SDK cannot be had here).
package io.bidmachine;

/**
 * Stand-in for BidMachine's kinds of full-screen content.
 */
public enum AdContentType {
    All,
    Static,
    Video
}
