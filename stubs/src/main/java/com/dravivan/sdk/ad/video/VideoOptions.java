// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.video.VideoOptions
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.video;

/**
 * Stand-in for the Dravivan ad SDK's video options.
 */
public class VideoOptions {
    private final boolean startMuted;

    private VideoOptions(Builder builder) {
        startMuted = builder.startMuted;
    }

    public boolean isStartMuted() {
        return startMuted;
    }

    public static class Builder {
        private boolean startMuted;

        public Builder setStartMuted(boolean muted) {
            this.startMuted = muted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
