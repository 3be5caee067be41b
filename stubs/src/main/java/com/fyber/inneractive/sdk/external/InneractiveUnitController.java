// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.InneractiveUnitController
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Exchange's unit controller: it presents the ad of its spot.
 */
public abstract class InneractiveUnitController<L> {
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    private InneractiveAdSpot adSpot;
    private L eventsListener;

    void setAdSpot(InneractiveAdSpot adSpot) {
        this.adSpot = adSpot;
    }

    public InneractiveAdSpot getAdSpot() {
        return adSpot;
    }

    public void setEventsListener(L listener) {
        this.eventsListener = listener;
    }

    public L getEventsListener() {
        return eventsListener;
    }

    protected ImpressionData impressionData() {
        return new ImpressionData(adSpot == null ? "" : adSpot.getCreativeId(), InneractiveAdSpot.PRICE);
    }
}
