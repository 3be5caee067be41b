// Stand-in for Amazon Publisher Services's com.amazon.device.ads.DTBAdNetworkInfo
// (the ad network SDK cannot be had here).
package com.amazon.device.ads;

/**
 * Stand-in for Amazon Publisher Services' mediation network info.
 */
public class DTBAdNetworkInfo {
    private final DTBAdNetwork adNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) {
        this.adNetwork = adNetwork;
    }

    public DTBAdNetwork getAdNetwork() {
        return adNetwork;
    }
}
