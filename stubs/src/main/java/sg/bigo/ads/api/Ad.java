// Stand-in for Bigo Ads' sg.bigo.ads.api.Ad (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for Bigo Ads' loaded ad: its bid, creative and expiry; each ad reports its events to
 * its interaction listener.
 */
public abstract class Ad {
    private final String slotId;
    private final String creativeId;
    private final AdBid bid;
    private boolean destroyed;
    private AdInteractionListener listener;

    protected Ad(String slotId) {
        this.slotId = slotId;
        this.creativeId = slotId + "-" + System.nanoTime();
        this.bid = new AdBid() {
            private Boolean won;

            @Override
            public double getPrice() {
                return AdRequests.PRICE;
            }

            @Override
            public void notifyWin(double secPrice, String secBidder) {
                won = true;
            }

            @Override
            public void notifyLoss(double firstPrice, String firstBidder, int lossReason) {
                won = false;
            }
        };
    }

    public String getSlotId() {
        return slotId;
    }

    public AdBid getBid() {
        return bid;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public boolean isExpired() {
        return destroyed;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    protected AdInteractionListener listener() {
        return listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
