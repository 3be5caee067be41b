/*
 * Immutable value holder for what a beacon report needs: the ad, its context, the result, sound
 * state, a timestamp and an optional playback time.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.MovieError;
import com.elvovia.ad.internal.ad.AdData;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.context.AdContextSnapshot;
import com.elvovia.ad.internal.soundstate.SoundState;

public final class BeaconParams {

    /**
     * Null when built from a null context snapshot.
     */
    @Nullable public final AdData ad;
    @NonNull public final AdContext adContext;
    @NonNull public final MovieError result;
    @Nullable public final Long playbackMillis;
    @NonNull public final SoundState soundState;
    public final long timeMillis;

    public BeaconParams(
            @Nullable AdData ad,
            @NonNull AdContext adContext,
            @NonNull MovieError result,
            @NonNull SoundState soundState,
            long timeMillis,
            @Nullable Long playbackMillis) {

        this.ad = ad;
        this.adContext = adContext;
        this.result = result;
        this.playbackMillis = playbackMillis;
        this.soundState = soundState;
        this.timeMillis = timeMillis;
    }

    /**
     * Convenience constructor that takes the ad and playback time from a context snapshot, so a
     * null snapshot yields null for both rather than failing. Its parameter order differs from the
     * primary constructor, which takes playbackMillis last.
     */
    public BeaconParams(
            @Nullable AdContextSnapshot adContextSnapshot,
            @NonNull AdContext adContext,
            @NonNull MovieError result,
            @NonNull SoundState soundState,
            long timeMillis) {
        this(
                adContextSnapshot != null ? adContextSnapshot.ad : null,
                adContext,
                result,
                soundState,
                timeMillis,
                adContextSnapshot != null ? adContextSnapshot.getPlaybackMillis() : null);
    }
}
