// Stand-in for the IAB VAST/utils SDK's com.ralrero.iab.vast.s_2
// (the SDK cannot be had here).
package com.ralrero.iab.vast;

import java.util.UUID;

/**
 * Stand-in for the VAST SDK's ad request: each request has an id of its own.
 */
public class s_2 {
    private final String id = UUID.randomUUID().toString();

    public String tM() {
        return id;
    }
}
