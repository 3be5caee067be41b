/*
 * Routes WebView page events to a WebViewCallback. JavaScript alerts, page titles and file-chooser
 * requests are each logged and then passed on, and every hook checks for a null callback first.
 */
package web;

import app.device.Logger2;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import webview.WebViewCallback;

public class JsWebChromeClient extends WebChromeClient {

    public WebViewCallback callback;

    public JsWebChromeClient(WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * js的弹窗
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger2.logDebug("MyWebChromeClient", "onJsAlert....> " + message);
        if (message != null && callback != null) {
            callback.showAlert(message);
        }
        // The alert is cancelled whether or not a callback displayed it, and returning true tells
        // WebView not to show its own dialog.
        result.cancel(); // 取消js弹窗展示
        return true;
    }

    /**
     * 页面标题
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        Logger2.logDebug("MyWebChromeClient", "onReceivedTitle....> " + title);
        // 当前页面title
        if (callback != null) callback.updateTitle(title);
    }

    /**
     * 文件上传选择器
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Logger2.logDebug("MyWebChromeClient", "onShowFileChooser....> ");
        // Returning true tells WebView the request is handled here, so whoever receives
        // filePathCallback is expected to answer it with the chosen Uris or null.
        if (callback != null) callback.showFileChooserCallback(filePathCallback);
        return true;
    }
}
