// Stand-in for BidMachine's io.bidmachine.models.AuctionResult
// (the ad network SDK cannot be had here).
package io.bidmachine.models;

/**
 * Stand-in for BidMachine's auction result: the price and the creative that won.
 */
public class AuctionResult {
    private final double price;
    private final String creativeId;

    public AuctionResult(double price, String creativeId) {
        this.price = price;
        this.creativeId = creativeId;
    }

    public double getPrice() {
        return price;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
