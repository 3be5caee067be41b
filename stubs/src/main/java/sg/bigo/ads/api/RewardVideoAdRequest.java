// Stand-in for Bigo Ads' sg.bigo.ads.api.RewardVideoAdRequest
// (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for Bigo Ads' rewarded video request.
 */
public class RewardVideoAdRequest extends BaseAdRequest {
    private RewardVideoAdRequest(String slotId) {
        super(slotId);
    }

    public static class Builder {
        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public RewardVideoAdRequest build() {
            return new RewardVideoAdRequest(slotId);
        }
    }
}
