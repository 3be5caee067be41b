package sdk.core.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view that shows an in-house ad page. A tap that leads off the page counts as the ad's
 * click; the page itself stays.
 */
public class AdWebView extends WebView {

    public boolean loaded = false;
    private WebViewHost host;
    private String adUrl;

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.equals(adUrl)) {
                    return false;
                }
                if (host != null) {
                    host.onClick(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loaded = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
                if (host != null) {
                    host.onLoaded();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame() && host != null) {
                    host.onError(String.valueOf(error.getDescription()));
                }
            }
        });
    }

    public void setWebViewHost(WebViewHost host) {
        this.host = host;
    }

    public void loadAdUrl(String url) {
        adUrl = url;
        loadUrl(url);
    }
}
