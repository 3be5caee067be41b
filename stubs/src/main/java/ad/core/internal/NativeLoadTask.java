// Stand-in for the Net ad SDK's ad.core.internal.NativeLoadTask (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import android.content.Context;

/**
 * A native ad's request. The ad service isn't asked: the request is filled with a creative of
 * the common 1200x627 native size and no title, on the main thread.
 */
public class NativeLoadTask implements Runnable {
    public NativeAdControl control;

    public NativeLoadTask(Context context, AdRequest request) {
    }

    @Override
    public void run() {
        AdControl.MAIN.post(() -> control.filled("1200x627", ""));
    }
}
