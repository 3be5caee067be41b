// Stand-in for Bigo Ads' sg.bigo.ads.api.InterstitialAd (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

import android.app.Activity;

/**
 * Stand-in for Bigo Ads' interstitial.
 */
public class InterstitialAd extends Ad {
    InterstitialAd(String slotId) {
        super(slotId);
    }

    public void show(Activity activity) {
        AdRequests.show(this, false);
    }
}
