/*
 * Builds deferred remove notifications for two ad kinds. Each factory captures a listener and its
 * ad and returns a lambda that, when invoked, calls that listener's onRemove with the ad. Creating
 * the lambda calls nothing.
 */
package app.ad.ralnenor;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdCustomLayoutEventListener;
import com.elvovia.ad.FiveAdNative;
import com.elvovia.ad.FiveAdNativeEventListener;
import com.elvovia.ad.internal.q;

public final class FiveAdRemoveCallbacks {
    @NonNull
    public static q nativeRemoveCallback(@NonNull FiveAdNativeEventListener nativeListener, @NonNull FiveAdNative nativeAd) {
        return () -> nativeListener.onRemove(nativeAd);
    }

    @NonNull
    public static q customLayoutRemoveCallback(@NonNull FiveAdCustomLayoutEventListener customLayoutListener, @NonNull FiveAdCustomLayout customLayout) {
        return () -> customLayoutListener.onRemove(customLayout);
    }
}
