package com.ironsource.adqualitysdk.sdk.webview;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

public class WebViewEventHandler
        implements Callback3 {
    /**
     * A plain View that is not a WebView fails the cast with ClassCastException before any hook
     * runs.
     */
    @Override
    public void apply(JSONObject json, Object view, Object activity) {
        detachWebView(json, (WebView) view, (Activity) activity);
    }

    @Override
    public void bind(JSONObject json, Object view, Object activity) {
        attachWebView(json, (WebView) view, (Activity) activity);
    }

    @Override
    public void attach(JSONObject json, Object view, Object activity) {
        bindWebView(json, (WebView) view, (Activity) activity);
    }

    @Override
    public void detach(JSONObject json, Object view, Object activity) {
        resetWebView(json, (WebView) view, (Activity) activity);
    }

    @Override
    public void reset(JSONObject json, Object view, Object activity) {
        applyWebView(json, (WebView) view, (Activity) activity);
    }

    /**
     * In the data variants, bindWithData reaches resetWebViewWithData, attachWithData reaches
     * bindWebViewWithData and resetWithData reaches detachWebViewWithData; extra is passed through
     * uncast.
     */
    @Override
    public void bindWithData(JSONObject json, Object view, Object extra, Object activity) {
        resetWebViewWithData(json, (WebView) view, extra, (Activity) activity);
    }

    @Override
    public void attachWithData(JSONObject json, Object view, Object extra, Object activity) {
        bindWebViewWithData(json, (WebView) view, extra, (Activity) activity);
    }

    @Override
    public void resetWithData(JSONObject json, Object view, Object extra, Object activity) {
        detachWebViewWithData(json, (WebView) view, extra, (Activity) activity);
    }

    /**
     * Reached from reset; like every hook here, it is empty until overridden.
     */
    public void applyWebView(JSONObject json, WebView webView, Activity activity) {
    }

    public void bindWebView(JSONObject json, WebView webView, Activity activity) {
    }

    public void bindWebViewWithData(JSONObject json, WebView webView, Object extra, Activity activity) {
    }

    public void attachWebView(JSONObject json, WebView webView, Activity activity) {
    }

    public void detachWebView(JSONObject json, WebView webView, Activity activity) {
    }

    public void detachWebViewWithData(JSONObject json, WebView webView, Object extra, Activity activity) {
    }

    public void resetWebView(JSONObject json, WebView webView, Activity activity) {
    }

    public void resetWebViewWithData(JSONObject json, WebView webView, Object extra, Activity activity) {
    }
}
