// Stand-in for the Net ad SDK's ad.core.internal.NativeAdControl (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import android.content.Context;

import com.net.api.NetAdError;
import com.net.api.NetNativeAdListener;
import com.net.api.NetNativeView;

/**
 * A native placement's ad, shown in its native view, which sizes itself to the creative.
 */
public class NativeAdControl extends AdControl {
    public NetNativeView view;
    public NetNativeAdListener listener;

    public NativeAdControl(Context context, NetNativeView view) {
        super(context);
        this.view = view;
    }

    public void fail(int code, String message) {
        if (listener != null) {
            listener.onError(new NetAdError(code, message));
        }
    }

    /**
     * The filled ad: its creative's size ("WxH") and title.
     */
    void filled(String size, String title) {
        adInfo = new AdInfo();
        view.onAddView(size, title);
        if (listener != null) {
            listener.onAdLoaded(placementId);
            watch(view, () -> listener.adImpression(), () -> listener.adClicked());
        }
    }
}
