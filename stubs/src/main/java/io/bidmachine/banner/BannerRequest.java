// Stand-in for BidMachine's io.bidmachine.banner.BannerRequest
// (the ad network SDK cannot be had here).
package io.bidmachine.banner;

import io.bidmachine.AdRequestStandIn;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

/**
 * Stand-in for BidMachine's banner auction request.
 */
public class BannerRequest extends AdRequestStandIn<BannerRequest> {
    public interface AdRequestListener {
        void onRequestSuccess(BannerRequest request, AuctionResult result);

        void onRequestFailed(BannerRequest request, BMError error);

        void onRequestExpired(BannerRequest request);
    }

    private final AdRequestListener listener;
    private final BannerSize size;

    private BannerRequest(Builder builder) {
        super(builder.placementId);
        listener = builder.listener;
        size = builder.size;
    }

    public BannerSize getSize() {
        return size;
    }

    @Override
    protected Listener<BannerRequest> listener() {
        if (listener == null) {
            return null;
        }
        return new Listener<BannerRequest>() {
            @Override
            public void onRequestSuccess(BannerRequest request, AuctionResult result) {
                listener.onRequestSuccess(request, result);
            }

            @Override
            public void onRequestFailed(BannerRequest request, BMError error) {
                listener.onRequestFailed(request, error);
            }

            @Override
            public void onRequestExpired(BannerRequest request) {
                listener.onRequestExpired(request);
            }
        };
    }

    @Override
    protected BannerRequest self() {
        return this;
    }

    public static class Builder {
        private String placementId;
        private BannerSize size = BannerSize.Size_320x50;
        private AdRequestListener listener;

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setSize(BannerSize size) {
            this.size = size;
            return this;
        }

        public Builder setListener(AdRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(this);
        }
    }
}
