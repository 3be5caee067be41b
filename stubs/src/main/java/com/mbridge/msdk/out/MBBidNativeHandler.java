// Stand-in for Mintegral's com.mbridge.msdk.out.MBBidNativeHandler
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Mintegral's native handler loading from a bid token.
 */
public class MBBidNativeHandler extends MBNativeHandler {
    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties, context);
    }
}
