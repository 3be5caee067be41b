// Stand-in for the Net ad SDK's sdk.core.common.VideoPlayerListener (the Net ad SDK's core cannot be had here).
package sdk.core.common;

/**
 * Hears how far a video has played.
 */
public interface VideoPlayerListener {
    /**
     * percent of total (ms) played, up to current (ms).
     */
    void onProgress(int percent, int current, int total);
}
