/*
 * Callbacks for a placement's load result and for open and close events tagged by an int type.
 */
package com.net.api;

public interface IInteractiveListener {
    void onInteractiveLoaded(String placementId);

    void onInteractiveLoadFail(String placementId, NetAdError error);

    void onInteractiveOpen(int type);

    void onInteractiveClose(int type);
}
