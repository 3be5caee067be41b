// Stand-in for the Ignite install service SDK's com.welsavel.ignite.authenticator.callbacks.b_2
// (the on-device service and its SDK cannot be had here).
package com.welsavel.ignite.authenticator.callbacks;

import callbacks.ResultCallback;

/**
 * Stand-in for the Ignite SDK's answer channel of a one DT request: the service would answer the
 * callback through it; no service answers on this device.
 */
public class b_2 {
    private final ResultCallback callback;

    public b_2(ResultCallback callback) {
        this.callback = callback;
    }
}
