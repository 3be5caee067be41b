/*
 * Forwards WebView page, error, SSL and navigation events to an optional WebViewCallback and logs
 * each one under the tag MyWebViewClient.
 */
package app.webview;

import app.device.Logger2;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import webview2.BaseWebViewClient;
import webview.WebViewCallback;

public class PageWebViewClient extends BaseWebViewClient {
    private final String TAG = "MyWebViewClient";

    /**
     * May be null; every override checks it before forwarding.
     */
    public WebViewCallback listener;

    public PageWebViewClient(WebViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger2.d(TAG, "onPageFinished....> " + url);
        // The listener runs before super, so it sees the event before the base client handles it.
        if (listener != null) {
            listener.onPageFinished(url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger2.d(TAG, "onPageStarted....> " + url);
        if (listener != null) {
            listener.onPageStarted(url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger2.d(TAG, "onReceivedError old....> " + errorCode);
        // This legacy overload forwards every error, while the request-based overload below
        // forwards only main-frame errors; super is not called.
        if (listener != null) {
            listener.onError();
        }
    }

    /**
     * SSL错误交给回调处理
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger2.d(TAG, "onReceivedSslError....> ");
        // The listener receives the handler and decides whether to proceed or cancel; super is not
        // called here.
        if (listener != null) {
            listener.onSslError(handler);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.d(TAG, "shouldOverrideUrlLoading....> " + url);
        if (listener != null) {
            listener.overrideUrlLoading(view, url);
        }
        // Returning true means the WebView never loads the URL itself, so any navigation happens
        // only through the listener.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger2.d(TAG, "onReceivedError new ....> ");
        // Subresource errors are dropped, and only main-frame failures reach onError.
        if (listener != null && request.isForMainFrame()) {
            listener.onError();
        }
    }
}
