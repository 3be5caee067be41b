package com.galvevex.incolor.eventbus;

/**
 * Posted when restoring purchases ends; subStatus "1" means an active subscription was found.
 */
public class PayRestoreResultEvent {
    public String subStatus;

    public PayRestoreResultEvent(String subStatus) {
        this.subStatus = subStatus;
    }
}
