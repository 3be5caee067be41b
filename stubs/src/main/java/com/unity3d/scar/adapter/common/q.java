// Stand-in for Unity SCAR's com.unity3d.scar.adapter.common.q
// (the SCAR SDK cannot be had here).
package com.unity3d.scar.adapter.common;

/**
 * Stand-in for SCAR's error handler: takes the errors of an adapter's ads.
 */
public interface q<T> {
    void handleError(T error);
}
