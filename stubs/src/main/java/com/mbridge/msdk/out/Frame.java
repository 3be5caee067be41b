// Stand-in for Mintegral's com.mbridge.msdk.out.Frame (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

import java.util.List;

/**
 * Stand-in for Mintegral's frame of native campaigns.
 */
public class Frame {
    private final List<Campaign> campaigns;

    public Frame(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }
}
