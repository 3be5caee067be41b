package com.galvevex.incolor.event;

/**
 * Posted when the subscription state is known: subStatus "1" active, "0" expired.
 */
public class SubStatusEvent {
    public String subStatus;

    public SubStatusEvent(String subStatus) {
        this.subStatus = subStatus;
    }
}
