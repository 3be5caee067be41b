// Stand-in for the Ignite install service SDK's com.welsavel.ignite.authenticator.events.d_2
// (the on-device service and its SDK cannot be had here).
package com.welsavel.ignite.authenticator.events;

/**
 * Stand-in for the Ignite SDK's authenticator events.
 */
public enum d_2 implements AuthenticatorEvent {
    RAW_ONE_DT_ERROR,
    ONE_DT_GENERAL_ERROR
}
