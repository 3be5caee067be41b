// Stand-in for Bigo Ads' sg.bigo.ads.api.RewardAdInteractionListener
// (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for Bigo Ads' rewarded ad events.
 */
public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
