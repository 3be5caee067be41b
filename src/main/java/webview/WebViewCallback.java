/*
 * Hooks a WebView host implements for page start, finish and error, title updates, file chooser
 * and alert requests, SSL errors and URL overrides.
 */
package webview;

import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public interface WebViewCallback {
    void onError();

    void updateTitle(String title);

    void showFileChooserCallback(ValueCallback<Uri[]> filePathCallback);
    void showAlert(String message);

    void onPageFinished(String url);
    void onPageStarted(String url);

    void overrideUrlLoading(WebView view, String url);
    void onSslError(SslErrorHandler handler);
}
