// Stand-in for what the Net ad SDK's view controls share (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.net.api.NetAdError;

/**
 * A placement's ad: filled on the main thread once the SDK was started and the placement named;
 * its impression counts once its view is on screen, and a touch on the view is a click.
 */
class AdControl {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Context context;
    public AdInfo adInfo;
    public String placementId;

    AdControl(Context context) {
        this.context = context;
    }

    public boolean isReady() {
        return adInfo != null;
    }

    /**
     * Why the placement can't be filled, or null when it can.
     */
    NetAdError refusal() {
        if (!SdkManager.getInstance().initialized) {
            return new NetAdError(NetAdError.ERR_SDK_NO_INIT, "sdk is not initialized");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new NetAdError(NetAdError.ERR_PARAMS_ERROR, "placementId is empty");
        }
        return null;
    }

    void watch(View view, Runnable impression, Runnable click) {
        view.setOnClickListener(v -> click.run());
        if (view.isAttachedToWindow()) {
            impression.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                impression.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
