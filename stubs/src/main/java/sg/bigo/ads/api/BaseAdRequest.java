// Stand-in for Bigo Ads' sg.bigo.ads.api.BaseAdRequest (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for what Bigo Ads' requests share: the slot id.
 */
public abstract class BaseAdRequest {
    private final String slotId;

    protected BaseAdRequest(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }
}
