// Stand-in for BidMachine's io.bidmachine.AdRequestStandIn (the ad network SDK cannot be had here).
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

/**
 * Stand-in for what BidMachine's requests share: an auction on the main thread that wins at a set
 * price once the SDK has initialised; the mediation outcome and expiry are kept.
 */
public abstract class AdRequestStandIn<R> {
    public static final double PRICE = 1.0;
    private final String placementId;
    private AuctionResult auctionResult;
    private Boolean mediationWon;
    private boolean destroyed;

    protected AdRequestStandIn(String placementId) {
        this.placementId = placementId;
    }

    public interface Listener<R> {
        void onRequestSuccess(R request, AuctionResult result);

        void onRequestFailed(R request, BMError error);

        void onRequestExpired(R request);
    }

    protected abstract Listener<R> listener();

    protected abstract R self();

    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Listener<R> l = listener();
                if (destroyed || l == null) {
                    return;
                }
                if (!BidMachine.isInitialized()) {
                    l.onRequestFailed(self(), new BMError(BMError.NOT_INITIALIZED, "BidMachine is not initialized"));
                    return;
                }
                auctionResult = new AuctionResult(PRICE, (TextUtils.isEmpty(placementId) ? "default" : placementId) + "-" + System.nanoTime());
                l.onRequestSuccess(self(), auctionResult);
            }
        });
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void notifyMediationWin() {
        mediationWon = true;
    }

    public void notifyMediationLoss() {
        mediationWon = false;
    }

    public boolean isExpired() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
