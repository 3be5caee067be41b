/*
 * Callback for a VAST load, reporting the loaded VastAd or an ErrorStatus together with the
 * originating request.
 */
package app.vast.ui;

import androidx.annotation.NonNull;

import app.error.ErrorStatus;

import com.ralrero.iab.vast.processor.VastAd;

public interface VastAdLoadCallback {
    void onLoaded(@NonNull com.ralrero.iab.vast.s_2 request, @NonNull VastAd vastAd);

    void onLoadFailed(@NonNull com.ralrero.iab.vast.s_2 request,
                      @NonNull ErrorStatus error);
}
