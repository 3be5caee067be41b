package com.galvevex.incolor.event;

/**
 * Posted when a payment ends; payStatus "1" means paid.
 */
public class PayStatusEvent {
    public String payStatus;

    public PayStatusEvent(String payStatus) {
        this.payStatus = payStatus;
    }

    /** The product the status is about. */
    public String sku;

    public PayStatusEvent(String sku, String payStatus) {
        this.sku = sku;
        this.payStatus = payStatus;
    }
}
