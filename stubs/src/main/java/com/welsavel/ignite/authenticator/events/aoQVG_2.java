// Stand-in for the Ignite install service SDK's com.welsavel.ignite.authenticator.events.aoQVG_2
// (the on-device service and its SDK cannot be had here).
package com.welsavel.ignite.authenticator.events;

import android.util.Log;

import java.util.Arrays;

import errors.ExceptionInfo;

/**
 * Stand-in for the Ignite SDK's event report: an event with its key and value pairs, logged only
 * and sent nowhere.
 */
public class aoQVG_2 {
    public static void q(AuthenticatorEvent event, Object... keysAndValues) {
        Log.d("IgniteEvents", event + " " + Arrays.toString(keysAndValues));
    }

    public static void aoQVG(AuthenticatorEvent event, Exception e) {
        q(event, ExceptionInfo.buildErrorPairs(e, null));
    }
}
