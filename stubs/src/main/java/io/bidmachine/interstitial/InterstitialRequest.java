// Stand-in for BidMachine's io.bidmachine.interstitial.InterstitialRequest
// (the ad network SDK cannot be had here).
package io.bidmachine.interstitial;

import io.bidmachine.AdContentType;
import io.bidmachine.AdRequestStandIn;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

/**
 * Stand-in for BidMachine's interstitial auction request.
 */
public class InterstitialRequest extends AdRequestStandIn<InterstitialRequest> {
    public interface AdRequestListener {
        void onRequestSuccess(InterstitialRequest request, AuctionResult result);

        void onRequestFailed(InterstitialRequest request, BMError error);

        void onRequestExpired(InterstitialRequest request);
    }

    private final AdRequestListener listener;
    private final AdContentType contentType;

    private InterstitialRequest(Builder builder) {
        super(builder.placementId);
        listener = builder.listener;
        contentType = builder.contentType;
    }

    @Override
    protected Listener<InterstitialRequest> listener() {
        if (listener == null) {
            return null;
        }
        return new Listener<InterstitialRequest>() {
            @Override
            public void onRequestSuccess(InterstitialRequest request, AuctionResult result) {
                listener.onRequestSuccess(request, result);
            }

            @Override
            public void onRequestFailed(InterstitialRequest request, BMError error) {
                listener.onRequestFailed(request, error);
            }

            @Override
            public void onRequestExpired(InterstitialRequest request) {
                listener.onRequestExpired(request);
            }
        };
    }

    @Override
    protected InterstitialRequest self() {
        return this;
    }

    public static class Builder {
        private String placementId;
        private AdContentType contentType = AdContentType.All;
        private AdRequestListener listener;

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setAdContentType(AdContentType type) {
            this.contentType = type;
            return this;
        }

        public Builder setListener(AdRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialRequest build() {
            return new InterstitialRequest(this);
        }
    }
}
