// Stand-in for Bigo Ads' sg.bigo.ads.api.SplashAd (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for Bigo Ads' splash ad: shown full screen, it finishes and closes.
 */
public class SplashAd extends Ad {
    SplashAd(String slotId) {
        super(slotId);
    }

    public void show() {
        AdRequests.show(this, false);
    }
}
