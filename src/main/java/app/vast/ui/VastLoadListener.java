package app.vast.ui;

import androidx.annotation.NonNull;

import app.error.ErrorStatus;

/**
 * Callback for a VAST request's load result: success, or failure with an ErrorStatus.
 */
public interface VastLoadListener {
    void onVastLoaded(@NonNull com.ralrero.iab.vast.s_2 vastRequest);

    void onVastLoadFailed(@NonNull com.ralrero.iab.vast.s_2 vastRequest,
                          @NonNull ErrorStatus error);
}
