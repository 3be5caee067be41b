/*
 * Handles loss of a WebView's renderer process. It logs, calls the superclass, and on API 26 and
 * above removes the WebView from its parent ViewGroup and destroys it. It always reports the loss
 * as handled.
 */
package webview2;

import app.device.Logger2;

import android.os.Build;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
    private static final String TAG = "FixedWebViewClient";
    /**
     * Marked final so subclasses cannot change this recovery.
     */
    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Logger2.logDebug(TAG, "onRenderProcessGone: super");
        super.onRenderProcessGone(view, detail);
        // Below API 26 the view is left attached and not destroyed.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger2.logDebug(TAG, "onRenderProcessGone: Build.VERSION.SDK_INT >= Build.VERSION_CODES.O");
            // Whether the renderer crashed or was killed, the view is detached from its parent
            // before destroy.
            if (detail.didCrash()) {
                Logger2.logDebug(TAG, "onRenderProcessGone: detail.didCrash(): true");
                // 销毁
                if (view != null && view.getParent() != null) {
                    // A WebView whose parent is not a ViewGroup is neither removed nor destroyed.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        view.destroy();
                    }
                }
            } else {
                Logger2.logDebug(TAG, "onRenderProcessGone: detail.didCrash(): false");
                if (view != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    view.destroy();
                }
            }
        }
        Logger2.logDebug(TAG, "onRenderProcessGone: detail.didCrash(): return :"+true);
        // Returning true tells WebView the app handled the loss, so the app process is not killed
        // with the renderer.
        return true;
    }

}
