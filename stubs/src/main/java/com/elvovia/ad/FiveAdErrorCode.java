// Stand-in for the Five ad SDK's com.elvovia.ad.FiveAdErrorCode
// (the ad network SDK cannot be had here).
package com.elvovia.ad;

/** Why a load or a show failed, with the SDK's numeric code. */
public enum FiveAdErrorCode {
    INVALID_STATE(8),
    BAD_SLOT_ID(9);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
