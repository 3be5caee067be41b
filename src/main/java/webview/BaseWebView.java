package webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.webview.PageWebViewClient;

import web.JsWebChromeClient;

/**
 * WebView of the SDK pages (feedback, policy, web page screen): scripts on, and every page,
 * title, alert and error event handed to the screen's WebViewCallback once attach is called.
 */
public class BaseWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /** The callback gets the page events from now on. */
    public void attach(WebViewCallback callback) {
        setWebViewClient(new PageWebViewClient(callback));
        setWebChromeClient(new JsWebChromeClient(callback));
    }
}
