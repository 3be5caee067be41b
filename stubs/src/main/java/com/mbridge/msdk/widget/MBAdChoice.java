// Stand-in for Mintegral's com.mbridge.msdk.widget.MBAdChoice
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.widget;

import android.content.Context;
import android.widget.ImageView;

import com.mbridge.msdk.out.Campaign;

/**
 * Stand-in for Mintegral's ad choices mark of a campaign.
 */
public class MBAdChoice extends ImageView {
    private Campaign campaign;

    public MBAdChoice(Context context) {
        super(context);
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public Campaign getCampaign() {
        return campaign;
    }
}
