// Stand-in for Amazon Publisher Services's com.amazon.device.ads.DTBAdResponse
// (the ad network SDK cannot be had here).
package com.amazon.device.ads;

import java.util.List;

/**
 * Stand-in for Amazon Publisher Services' bid response: the sizes that got a bid.
 */
public class DTBAdResponse {
    private final List<DTBAdSize> adSizes;

    public DTBAdResponse(List<DTBAdSize> adSizes) {
        this.adSizes = adSizes;
    }

    public List<DTBAdSize> getDTBAds() {
        return adSizes;
    }

    public int getAdCount() {
        return adSizes.size();
    }
}
