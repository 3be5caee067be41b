// Stand-in for Mintegral's com.mbridge.msdk.out.MBridgeSDKFactory
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

/**
 * Stand-in for Mintegral's SDK factory: one SDK instance.
 */
public class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
