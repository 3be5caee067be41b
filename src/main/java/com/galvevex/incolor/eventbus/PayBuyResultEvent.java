package com.galvevex.incolor.eventbus;

/**
 * Posted when a purchase ends; payStatus "1" means it went through.
 */
public class PayBuyResultEvent {
    public String payStatus;

    public PayBuyResultEvent(String payStatus) {
        this.payStatus = payStatus;
    }
}
