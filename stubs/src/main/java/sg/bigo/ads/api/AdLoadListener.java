// Stand-in for Bigo Ads' sg.bigo.ads.api.AdLoadListener (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for Bigo Ads' load callback.
 */
public interface AdLoadListener<T extends Ad> {
    void onAdLoaded(T ad);

    void onError(AdError error);
}
