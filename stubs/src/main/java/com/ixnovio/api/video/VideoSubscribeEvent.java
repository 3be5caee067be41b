// Stand-in for the in-house API-ad SDK's com.ixnovio.api.video.VideoSubscribeEvent (the in-house
// ad service cannot be had here).
package com.ixnovio.api.video;

/**
 * What the video ad's screen posts on the app's event bus to the view that showed it.
 */
public enum VideoSubscribeEvent {
    clickEvent,
    completeEvent,
    closeEvent
}
