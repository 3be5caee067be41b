// Stand-in for Bigo Ads' sg.bigo.ads.ConsentOptions (the ad network SDK cannot be had here).
package sg.bigo.ads;

/**
 * Stand-in for Bigo Ads' consent kinds.
 */
public enum ConsentOptions {
    GDPR,
    CCPA,
    LGPD,
    COPPA
}
