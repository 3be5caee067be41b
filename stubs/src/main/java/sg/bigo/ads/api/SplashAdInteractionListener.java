// Stand-in for Bigo Ads' sg.bigo.ads.api.SplashAdInteractionListener
// (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for Bigo Ads' splash ad events.
 */
public interface SplashAdInteractionListener extends AdInteractionListener {
    void onAdSkipped();

    void onAdFinished();
}
