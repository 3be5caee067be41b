package com.galvevex.incolor.event;

/**
 * Posted when the subscription state is known: subStatus "1" active, "0" expired.
 */
public class SubStatusEvent {
    public String subStatus;

    public SubStatusEvent(String subStatus) {
        this.subStatus = subStatus;
    }

    /** The product the status is about. */
    public String sku;

    public SubStatusEvent(String sku, String subStatus) {
        this.sku = sku;
        this.subStatus = subStatus;
    }
}
