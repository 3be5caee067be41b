package com.common.ad;

/**
 * Steps of a Google Play order in GooglePayManager's cache, in the order they are reached; a
 * cached order never moves back below PAY_SUCCESS once it got there.
 */
public enum GoogleMachineEnum {
    /** Saved before the purchase flow starts. */
    INIT(0),
    /** The purchase did not go through. */
    PAY_FAIL(1),
    /** Play reported the purchase. */
    PAY_SUCCESS(2),
    /** The pay server verified it. */
    SERVER_SUCCESS(3),
    /** The game was told to deliver it. */
    EVENT_SUCCESS(4),
    /** Consumed or acknowledged on Play; nothing left to do. */
    CONSUME(5);

    public final int code;

    GoogleMachineEnum(int code) {
        this.code = code;
    }
}
