// Stand-in for Unity SCAR's scarmeta.AdLoadListener
// (the SCAR SDK cannot be had here).
package scarmeta;

/**
 * Stand-in for SCAR's listener of one ad load.
 */
public interface AdLoadListener {
    void onAdLoaded();
}
