// Stand-in for BidMachine's io.bidmachine.rewarded.RewardedRequest
// (the ad network SDK cannot be had here).
package io.bidmachine.rewarded;

import io.bidmachine.AdRequestStandIn;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

/**
 * Stand-in for BidMachine's rewarded auction request.
 */
public class RewardedRequest extends AdRequestStandIn<RewardedRequest> {
    public interface AdRequestListener {
        void onRequestSuccess(RewardedRequest request, AuctionResult result);

        void onRequestFailed(RewardedRequest request, BMError error);

        void onRequestExpired(RewardedRequest request);
    }

    private final AdRequestListener listener;

    private RewardedRequest(Builder builder) {
        super(builder.placementId);
        listener = builder.listener;
    }

    @Override
    protected Listener<RewardedRequest> listener() {
        if (listener == null) {
            return null;
        }
        return new Listener<RewardedRequest>() {
            @Override
            public void onRequestSuccess(RewardedRequest request, AuctionResult result) {
                listener.onRequestSuccess(request, result);
            }

            @Override
            public void onRequestFailed(RewardedRequest request, BMError error) {
                listener.onRequestFailed(request, error);
            }

            @Override
            public void onRequestExpired(RewardedRequest request) {
                listener.onRequestExpired(request);
            }
        };
    }

    @Override
    protected RewardedRequest self() {
        return this;
    }

    public static class Builder {
        private String placementId;
        private AdRequestListener listener;

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setListener(AdRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedRequest build() {
            return new RewardedRequest(this);
        }
    }
}
