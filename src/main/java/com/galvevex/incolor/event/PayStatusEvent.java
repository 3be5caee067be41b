package com.galvevex.incolor.event;

/**
 * Posted when a payment ends; payStatus "1" means paid.
 */
public class PayStatusEvent {
    public String payStatus;

    public PayStatusEvent(String payStatus) {
        this.payStatus = payStatus;
    }
}
