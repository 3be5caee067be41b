/*
 * Callbacks a VastView raises during display: orientation requests, show failure, shown, click
 * with its origin and optional URL, finish with an error flag, and complete.
 */
package app.vast.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.element.ElementCallbacks;
import app.error.ErrorStatus;

import com.ralrero.iab.vast.activity.VastView;

public interface VastEventListener {
    void onOrientationRequested(@NonNull VastView vastView, @NonNull com.ralrero.iab.vast.s_2 request, int forceOrientation);

    /**
     * Unlike the other callbacks, the request may be null here.
     */
    void onShowFailed(@NonNull VastView vastView, @Nullable com.ralrero.iab.vast.s_2 request, @NonNull ErrorStatus error);

    void onShown(@NonNull VastView vastView, @NonNull com.ralrero.iab.vast.s_2 request);

    void onClick(@NonNull VastView vastView, @NonNull com.ralrero.iab.vast.s_2 request, @NonNull ElementCallbacks clickOrigin, @Nullable String clickUrl);

    void onFinish(@NonNull VastView vastView, @NonNull com.ralrero.iab.vast.s_2 request, boolean isError);

    void onComplete(@NonNull VastView vastView, @NonNull com.ralrero.iab.vast.s_2 request);
}
