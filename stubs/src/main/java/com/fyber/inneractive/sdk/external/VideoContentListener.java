// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.VideoContentListener
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Exchange's video playback callbacks.
 */
public interface VideoContentListener {
    void onProgress(int totalDurationInMsec, int positionInMsec);

    void onCompleted();

    void onPlayerError();
}
