package com.utils;

/**
 * Where a bidding ad slot stands: nothing yet, asked, answered (or no bid / failed), loading,
 * loaded, shown, closed.
 */
public enum AdsBidStatus {
    DEFAULT,
    REQUEST,
    NOBID,
    BID_FIL,
    RESULT,
    LOAD,
    LOAD_SUC,
    LOAD_FAIL,
    SHOW,
    CLOSE
}
