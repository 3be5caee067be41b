// Stand-in for Bigo Ads' sg.bigo.ads.api.RewardVideoAd (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

import android.app.Activity;

/**
 * Stand-in for Bigo Ads' rewarded video: the reward comes before the close.
 */
public class RewardVideoAd extends Ad {
    RewardVideoAd(String slotId) {
        super(slotId);
    }

    public void show(Activity activity) {
        AdRequests.show(this, true);
    }
}
