package com.utils;

/**
 * How a platform takes part in an auction: WTF in the waterfall, C2S bidding in the client,
 * S2S bidding through the server, BKS through the bidding kit.
 */
public enum AdsBidType {
    WTF,
    C2S,
    S2S,
    BKS
}
