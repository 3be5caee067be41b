// Stand-in for Unity SCAR's com.unity3d.scar.adapter.common.s_2
// (the SCAR SDK cannot be had here).
package com.unity3d.scar.adapter.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for SCAR's signal group: the query of each ad unit gathered by one signal collection.
 */
public class s_2 {
    private final Map<String, String> signals = new LinkedHashMap<>();

    public synchronized void put(String adUnitId, String query) {
        signals.put(adUnitId, query);
    }

    public synchronized Map<String, String> getSignals() {
        return new LinkedHashMap<>(signals);
    }
}
