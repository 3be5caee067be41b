/*
 * Shows one web page in a full-screen activity that builds its whole layout in code. From top to
 * bottom the layout has a white title bar (back, page title, close), a thin green progress strip,
 * and the WebView above a fixed bottom button. The intent supplies an online and an offline URL.
 * The online one is used when a network type is reported, and the WebView clients switch to the
 * offline one once on a main-frame or SSL error. Back steps through stop-loading, history and
 * finish, and closing clears the WebView's history and cache.
 */
package com.common.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.UserAppEnv;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

public class WebviewAct extends Activity {
    /**
     * Created in buildLayout; handleBack and finish assume it exists, so they rely on onCreate
     * having run.
     */
    private WebView webView;
    private LinearLayout progressBar;
    /**
     * Height of the progress strip in pixels; every width update keeps this height.
     */
    private final int progressHeight = 4;
    private TextView titleView;

    private String onlineUrl;
    private String offlineUrl;
    /**
     * URL last sent to the WebView; loadOfflineFallback compares it with offlineUrl so the
     * fallback runs at most once.
     */
    private String currentUrl;
    private LinearLayout rootLayout;

    /**
     * Captured in buildLayout and used as the full width of the progress strip at 100%.
     */
    private int screenWidth;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down so the default finish does not run; the real action happens
        // on key up.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyUp(keyCode, event);
        // Hardware back goes through the same path as the on-screen back arrow.
        handleBack();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.argb(255, 30, 30, 30));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle extra = getIntent().getExtras();
        // The launching intent must carry extras, since both URLs are read from them without a
        // null check.
        onlineUrl = extra.getString("onlineUrl");
        offlineUrl = extra.getString("offlineUrl");
        // An empty network type is taken to mean no connection.
        String netState = com.common.common.net.NetUtil.getNetType(UserAppEnv.getAppMain());
        // Offline is the default. For example, a reported type of "WIFI" together with a non-empty
        // onlineUrl selects onlineUrl, while no network keeps offlineUrl.
        currentUrl = offlineUrl;
        if (!TextUtils.isEmpty(netState) && !TextUtils.isEmpty(onlineUrl))
            currentUrl = onlineUrl;
        buildLayout(currentUrl);
    }


    private void buildLayout(String url) {
        // screenWidth is set here, before any progress callback can read it.
        screenWidth = BaseActivityHelper.getScreenWidth(WebviewAct.this);
        RelativeLayout titleLayout = new RelativeLayout(WebviewAct.this);
        ViewGroup.LayoutParams titleParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.setPadding(15, 15, 15, 15); // 左上右下
        titleLayout.setBackgroundColor(Color.WHITE);
        rootLayout.addView(titleLayout, titleParam);
        // back
        RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        blp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        blp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView backView = new ImageView(WebviewAct.this);
        int backImgId = CtUrlHelper.getIdByName("drawable", "back");
        backView.setBackgroundResource(backImgId);
        titleLayout.addView(backView, blp);
        backView.setOnClickListener(backClickListener);
        // title
        RelativeLayout.LayoutParams titlelp = new RelativeLayout.LayoutParams((int) (screenWidth * 0.6), RelativeLayout.LayoutParams.WRAP_CONTENT);
        titlelp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView = new TextView(WebviewAct.this);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("");
        titleView.setTextColor(Color.parseColor("#333333"));
        titleLayout.addView(titleView, titlelp);
        // close
        RelativeLayout.LayoutParams closelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closelp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        TextView closeView = new TextView(WebviewAct.this);
        int closeId = CtUrlHelper.getIdByName("string", "dbt_close");
        closeView.setText(closeId);
        closeView.setTextColor(Color.parseColor("#333333"));
        titleLayout.addView(closeView, closelp);
        closeView.setOnClickListener(closeClickListener);

        // progressBar
        progressBar = new LinearLayout(WebviewAct.this);
        progressBar.setBackgroundColor(Color.argb(255, 0, 225, 0));
        // The strip starts at zero width and is resized by the progress callbacks.
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(0, progressHeight);
        rootLayout.addView(progressBar, plp);


        RelativeLayout bottomLayout = new RelativeLayout(WebviewAct.this);
        bottomLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
        ViewGroup.LayoutParams bottomParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(bottomLayout, bottomParam);

        // 45 dp is converted to pixels so the bottom button keeps the same physical height on any
        // density.
        int bottomHeight = CommonUtil.dip2px(WebviewAct.this, 45.0f);
        LinearLayout bottomView = new LinearLayout(WebviewAct.this);
        bottomView.setBackgroundColor(Color.argb(255, 153, 204, 255));
        // The fixed id lets the WebView's ABOVE rule refer to this view; without it the WebView
        // would fill the area and cover the button.
        bottomView.setId(10000);
        bottomView.setOnClickListener(closeClickListener);
        ViewGroup.LayoutParams bottomViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight);
        RelativeLayout.LayoutParams bottomViewlp = new RelativeLayout.LayoutParams(bottomViewParams);
        bottomViewlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomLayout.addView(bottomView, bottomViewlp);

        TextView bottomTextView = new TextView(WebviewAct.this);
        int knowId = CtUrlHelper.getIdByName("string", "dbt_know");
        bottomTextView.setText(knowId);
        bottomTextView.setGravity(Gravity.CENTER);
        bottomTextView.setTextColor(Color.argb(255, 255, 255, 255));
        bottomTextView.getPaint().setTextSize(36.0f);
        ViewGroup.LayoutParams bottomTextViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomView.addView(bottomTextView, bottomTextViewParams);

        // The application context keeps the WebView from holding a reference to this activity.
        webView = new WebView(getApplicationContext());
        initWebViewSettings(webView);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl(url);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView fills the space between the progress strip and the bottom button.
        wlp.addRule(RelativeLayout.ABOVE, bottomView.getId());
        bottomLayout.addView(webView, wlp);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleBack();
        }
    };

    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Back first stops a page that is still loading (progress below 100). Otherwise it goes back
     * in WebView history, and only with no history left does it close the activity.
     */
    private void handleBack() {
        if (webView.getProgress() < 100) {
            webView.stopLoading();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Switches to the offline page with a toast. It does nothing without a WebView, an offline
     * URL, or a current URL.
     */
    private void loadOfflineFallback() {
        if (webView == null)
            return;
        if (TextUtils.isEmpty(offlineUrl))
            return;
        if (TextUtils.isEmpty(currentUrl))
            return;
        // This check stops a loop: once the offline page is current, an error on it does not
        // reload it again.
        if (currentUrl.equals(offlineUrl))
            return;
        currentUrl = offlineUrl;
        webView.loadUrl(currentUrl);
        UserAppHelper.showToast(WebviewAct.this, "打开失败");
    }

    /**
     * Builds a green fill inside a horizontal ClipDrawable wrapped in a LayerDrawable; the clip
     * level (0 to 10000) controls how much of the width shows.
     */
    public static LayerDrawable getProgressBarLayerDrawable() {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(0);
        bgDrawable.setColor(Color.rgb(83, 189, 76));
        // Gravity 2 is passed through as given and sets the edge the clip grows from.
        ClipDrawable clipDrawable = new ClipDrawable(bgDrawable, 2, ClipDrawable.HORIZONTAL);
        ClipDrawable[] arrayDrawable = new ClipDrawable[]{clipDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
        return layerDrawable;
    }

    @Override
    public void finish() {
        // Every close path (the close view, the bottom button, handleBack) comes through here, so
        // the page's history and cache, including disk cache, are wiped on each exit.
        webView.clearHistory();
        webView.clearCache(true);
        super.finish();
    }

    public void initWebViewSettings(WebView view) {
        WebSettings webSettings = view.getSettings();
        // 告诉WebView启用JavaScript执行。默认的是false。
        webSettings.setJavaScriptEnabled(true);

        int sysVersion = Build.VERSION.SDK_INT;
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older systems skip it;
        // where it runs, media can start without a tap.
        if (sysVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setLoadsImagesAutomatically(true);
        // Mixed content: a secure page loads no plain http scripts, its http images still load
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

          webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Lets page script open windows without a user gesture, and DOM storage lets pages use
        // localStorage.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
    }

    private WebViewClient webViewClient = new webview2.BaseWebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page resets the progress strip to zero width before progress updates
            // arrive.
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(0, progressHeight));
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this WebView and true is always returned, so no external
            // app is asked; an empty URL is only logged.
            if (TextUtils.isEmpty(url)) {
                UserAppHelper.LogD("URL为空");
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This older error callback reports failures of the page itself, so it falls back
            // directly.
            loadOfflineFallback();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures switch pages; a failed image or script on an otherwise
            // working page leaves it in place.
            if (request != null && request.isForMainFrame())
                loadOfflineFallback();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Any SSL error also switches to the offline page, after the base client has handled
            // it.
            loadOfflineFallback();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Width is screenWidth scaled by the progress percent; for example, 1080 px at 45
            // gives 486 px, and 100 gives the full width.
            progressBar.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * (newProgress / 100f)), progressHeight));
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title bar shows the page's document title as soon as the WebView reports it.
            titleView.setText(title);
            super.onReceivedTitle(view, title);
        }
    };

}
