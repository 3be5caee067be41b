/*
 * Exposes @JavascriptInterface methods to a WebView's JavaScript; each logs the call and forwards
 * it to the AppCallback given at construction, doing nothing when that callback is null. WebView
 * runs these calls on its own background thread, so AppCallback implementations receive them off
 * the UI thread.
 */
package app.js.bridge;

import app.device.Logger2;
import android.webkit.JavascriptInterface;


import webview.AppCallback;

public class JsBridge {

    public String tag = "BaseJsObject";

    public AppCallback listener;

    public JsBridge(AppCallback listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public String jsCallMobileGetAppName() {
        Logger2.logDebug(tag, "jsCallMobileGetAppName....>");
        if (listener != null) {
            return listener.getAppName();
        }
        // With no listener the JavaScript caller gets an empty string rather than null.
        return "";
    }

    @JavascriptInterface
    public void jsCallMobileFinishActivity() {
        Logger2.logDebug(tag, "jsCallMobileFinishActivity....> ");
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @JavascriptInterface
    public void onNewEvent(String eventId, String properties) {
        Logger2.logDebug(tag, "onNewEvent....> eventId : " + eventId + ",properties : " + properties);
        if (listener != null) {
            listener.reportEvent(eventId, properties);
        }
    }

    @JavascriptInterface
    public void jsCallMobileShowToast(String toast) {
        Logger2.logDebug(tag, "jsCallMobileShowToast....> " + toast);
        if (listener != null) {
            listener.onMessage(toast);
        }
    }

}
