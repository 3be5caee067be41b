// Stand-in for Bigo Ads' sg.bigo.ads.api.AdBid (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for Bigo Ads' bid of a loaded ad: its price and the win or loss notice.
 */
public interface AdBid {
    double getPrice();

    void notifyWin(double secPrice, String secBidder);

    void notifyLoss(double firstPrice, String firstBidder, int lossReason);
}
