// Stand-in for the Ignite install service SDK's com.welsavel.ignite.authenticator.events.c_2
// (the on-device service and its SDK cannot be had here).
package com.welsavel.ignite.authenticator.events;

/**
 * Stand-in for the Ignite SDK's error codes of its events.
 */
public enum c_2 {
    ONE_DT_EMPTY_ENTITY;

    public String e() {
        return name().toLowerCase();
    }
}
