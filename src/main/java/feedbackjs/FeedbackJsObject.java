package feedbackjs;

import android.webkit.JavascriptInterface;

import app.device.Logger2;
import app.js.bridge.JsBridge;

import jscallback.JsCommitCallback;

import webview.AppCallback;

/**
 * Script object of the feedback page: the common page calls plus the form submit.
 */
public class FeedbackJsObject extends JsBridge {
    private final JsCommitCallback commitCallback;

    public FeedbackJsObject(AppCallback listener, JsCommitCallback commitCallback) {
        super(listener);
        this.commitCallback = commitCallback;
    }

    @JavascriptInterface
    public void jsCallMobileCommit(String json) {
        Logger2.logDebug(tag, "jsCallMobileCommit....>");
        if (commitCallback != null) {
            commitCallback.onCommit(json);
        }
    }
}
