/*
 * Shows a web page in an activity whose views are all built in code: a vertical root layout holds
 * an optional title bar, then either a web view container or an error panel with a retry button.
 * onCreate reads url, title and hideTitle from the intent, sets up the window and views, then
 * tries to load the URL. An empty URL, no network for an http address, or a failed web view
 * creation shows the error panel instead. The web view reports back through the WebViewCallback
 * methods: load or SSL errors swap in the error panel, and a finished retry swaps the page back. A
 * nested bridge gives page scripts a toast, the app name, event reporting and closing.
 */
package com.common.webview;

import app.daltalor.EventTracker;

import app.device.Logger2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.common.BaseActivityHelper;
import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

import webview.BaseWebView;

import app.js.bridge.JsBridge;

import com.common.common.net.NetUtil;

import webview.AppCallback;
import webview.WebViewCallback;

import java.util.HashMap;
import java.util.Map;

public class BaseWebViewActivity extends Activity implements WebViewCallback {
    public static final String HIDE_TITLE_KEY = "hideTitle";
    public static final String TITLE_KEY = "title";
    public static final String URL_KEY = "url";
    /**
     * Set when the web view reports a load or SSL error and cleared by refresh; onPageFinished
     * only restores the page while it is false.
     */
    public boolean isError;
    /**
     * Set by refresh so that the next finished page load removes the error panel; it is cleared
     * once that happens.
     */
    public boolean isRetry;
    private RelativeLayout errorLayout;
    private LinearLayout rootLayout;
    /**
     * Read before the title bar is built, because the title width and the reload button size are
     * fractions of it.
     */
    private int screenWidth;
    public boolean showTitle = true;
    public String mTitle;
    public String mUrl;
    private RelativeLayout webContainer;
    public BaseWebView mWebView;
    public TextView tvTitle;
    /**
     * Starts empty and is sent with the first load and with every overridden navigation.
     */
    public Map<String, String> headers;

    public BaseWebViewActivity() {
        headers = new HashMap();
    }

    /**
     * Order matters: the root layout must exist before the title bar is added to it, and the
     * intent must be read first because showTitle and mTitle come from it.
     */
    private void initViews() {
        setupWindow();
        createRootLayout();
        getIntentData();
        screenWidth = BaseActivityHelper.getScreenWidth(this);
        if (showTitle) {
            createTitleBar();
        }
    }

    private void setupWindow() {
        int version = Build.VERSION.SDK_INT;
        if (version >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Drawing the system bar backgrounds is what lets the status and navigation bar colors
            // below take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.rgb(0xf5, 0xf5, 0xf5));
        }
        if (version >= 23) {
            // The light status bar flag gives dark status icons, which stay readable on the white
            // status bar set above.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Detaches the panel only when it is attached and then clears the field, so a second call does
     * nothing.
     */
    private void removeErrorLayout() {
        if (errorLayout != null && errorLayout.getParent() != null) {
            ((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
            errorLayout = null;
        }
    }

    /**
     * Back first stops a page that is still loading (progress under 100), then walks back through
     * web history, and finishes the activity only when there is nowhere left to go.
     */
    private void handleBack() {
        if (mWebView != null) {
            if (mWebView.getProgress() < 100) {
                mWebView.stopLoading();
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void createRootLayout() {
        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.rgb(0xf3, 0xf3, 0xf3));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void createTitleBar() {
        RelativeLayout headerLayout;
        ImageView ivBack;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        headerLayout = new RelativeLayout(this);
        headerLayout.setBackgroundColor(Color.WHITE);
        rootLayout.addView(headerLayout, params);

        width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(width, height);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivBack = new ImageView(this);
        ivBack.setBackgroundResource(R.drawable.btn_back);
        headerLayout.addView(ivBack, backParams);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // The title gets 60% of the screen width, e.g. 1080 px gives 648 px, and longer titles are
        // cut with an ellipsis at that width.
        width = (int) (screenWidth * 0.6);
        height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(width, height);
        tvTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle = new TextView(this);
        tvTitle.setText(mTitle);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.getPaint().setFakeBoldText(true);
        headerLayout.addView(tvTitle, tvTitleParams);
    }

    public void getIntentData() {
        mUrl = getIntent().getStringExtra(URL_KEY);
        mTitle = getIntent().getStringExtra(TITLE_KEY);
        // hideTitle defaults to false, so the title bar shows unless the intent asks to hide it.
        showTitle = !getIntent().getBooleanExtra(HIDE_TITLE_KEY, false);
        Logger2.log("BaseWebViewActivity", "mUrl:" + mUrl + ", mTitle:" + mTitle + ", showTitle:" + showTitle);
    }

    public JsBridge getJsObject() {
        return new JsBridge(new WebJsBridge(this));
    }

    /**
     * Forces a font scale of 1 so the system font size setting does not enlarge the sp text sizes
     * used here. When the scale differs, resources come from a context built with the corrected
     * configuration, and scaledDensity is reset to equal density.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (configuration.fontScale != 1) {
            configuration.fontScale = (float) 1;
            Context conf = createConfigurationContext(configuration);
            resources = conf.getResources();
            displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
        }
        return resources;
    }

    public void initData() {
        loadUrl();
    }

    /** The page is not ready yet (e.g. its URL is still being fetched): no error view, the title shown. */
    public void showLoading() {
        removeErrorLayout();
        if (tvTitle != null) {
            tvTitle.setText(mTitle);
        }
    }

    public void loadUrl() {
        // The error panel appears when the URL is empty, when it starts with http while there is
        // no network, or when showWebView fails. Non-http URLs are still tried offline, and the
        // isEmpty check runs first so startsWith never sees a null URL.
        if (TextUtils.isEmpty(mUrl) || (!NetUtil.isNetworkAvailable(this) && mUrl.startsWith("http")) || !showWebView(mUrl)) {
            showError();
        }
    }

    /**
     * Hides the container instead of removing it, so refresh can reload the same web view and
     * onPageFinished can show it again.
     */
    public void loadWebViewError() {
        UserAppHelper.LogD("BaseWebViewActivity", "展示网页请求失败");
        isError = true;
        webContainer.setVisibility(View.GONE);
        showError();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void onError() {
        loadWebViewError();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back is handled on key up and consumed, so the default finish-on-back never runs; all other
     * keys fall through.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onPageFinished(String url) {
        // Only a load that finishes after refresh, with no error since, brings the page back; a
        // retry that errors again leaves the panel in place.
        if (isRetry && !isError) {
            removeErrorLayout();
            if (webContainer != null) {
                webContainer.setVisibility(View.VISIBLE);
            }
            isRetry = false;
        }
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onSslError(SslErrorHandler handler) {
        // Every SSL error is cancelled, so the page never loads past a bad certificate, and the
        // error panel is shown instead.
        handler.cancel();
        loadWebViewError();
    }

    @Override
    public void overrideUrlLoading(WebView view, String url) {
        // Each intercepted navigation is loaded in the same web view with the same extra headers.
        view.loadUrl(url, headers);
    }

    /**
     * Clears the error flag and marks a retry before loading again. An existing web view reloads
     * in place. Otherwise a new one is built only when there is network and a URL; if not, nothing
     * happens and the panel stays.
     */
    public void refresh() {
        Logger2.log("BaseWebViewActivity", "点击刷新....>");
        isRetry = true;
        isError = false;
        if (tvTitle != null) {
            tvTitle.setText(mTitle);
        }
        if (mWebView != null) {
            mWebView.reload();
        } else if (NetUtil.isNetworkAvailable(this) && !TextUtils.isEmpty(mUrl)) {
            showWebView(mUrl);
        }
    }

    @Override
    public void showAlert(String url) {
        UserAppHelper.showToast(this, url);
    }

    @Override
    public void showFileChooserCallback(ValueCallback<Uri[]> mUploadCallbackAboveL) {
    }

    /**
     * Builds a new panel on each call and appends it to the root layout. A zero-size anchor view
     * sits at the center, the reload button sits 60 dp below it, and the network icon sits just
     * above the button.
     */
    @SuppressLint("ResourceType")
    public void showError() {
        Logger2.log("BaseWebViewActivity", "展示失败界面...." + ">" + mUrl);
        errorLayout = new RelativeLayout(this);
        errorLayout.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf5));
        rootLayout.addView(errorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        View view = new View(this);
        view.setId(7);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(0, 0);
        viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorLayout.addView(view, viewParams);

        TextView tvReload = new TextView(this);
        tvReload.setText(getResources().getString(R.string.try_again));
        tvReload.setBackgroundResource(R.drawable.bg_button_reload);
        tvReload.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvReload.setGravity(Gravity.CENTER);
        tvReload.setTextColor(Color.parseColor("#3875F6"));
        tvReload.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        int id = 8;
        tvReload.setId(id);
        // The button is 53% of the screen width with a width-to-height ratio of 4.2, e.g. 1080 px
        // gives 572 by 136 px.
        int width = (int) (screenWidth * 0.53f);
        int height = (int) (width / 4.2f);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(width, height);
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnParams.addRule(RelativeLayout.BELOW, view.getId());
        btnParams.setMargins(0, CommonUtil.dip2px(this, 60), 0, 0);
        errorLayout.addView(tvReload, btnParams);

        ImageView netIcon = new ImageView(this);
        int icon = R.drawable.common_ic_net_error2;
        netIcon.setImageDrawable(getResources().getDrawable(icon));
        int netWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int netHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams netParams = new RelativeLayout.LayoutParams(netWidth, netHeight);
        netParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        netParams.addRule(RelativeLayout.ABOVE, tvReload.getId());
        // The negative bottom margin pulls the icon 40 px down toward the button.
        netParams.setMargins(0, 0, 0, -40);
        netIcon.setId(6);
        errorLayout.addView(netIcon, netParams);
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * Removes any error panel, builds a fresh container holding the web view and a top image
     * strip, starts the load, exposes the bridge and attaches this activity as the callback. If
     * creating the web view throws AndroidRuntimeException, the container is removed and false is
     * returned, which loadUrl turns into the error panel.
     */
    public boolean showWebView(String url) {
        try {
            Logger2.log("BaseWebViewActivity", "开始展示界面...." + ">" + url);
            removeErrorLayout();
            webContainer = new RelativeLayout(this);
            rootLayout.addView(webContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mWebView = new BaseWebView(this);
            mWebView.loadUrl(url, headers);
            // Page scripts reach the bridge under the name FeedBackAct.
            mWebView.addJavascriptInterface(getJsObject(), "FeedBackAct");
            mWebView.attach(this);
            webContainer.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView ivTop = new ImageView(this);
            ivTop.setScaleType(ImageView.ScaleType.FIT_XY);
            ivTop.setImageResource(R.drawable.img_top);
            // Added after the web view, so the RelativeLayout draws this image over the top 80 px
            // of the page.
            webContainer.addView(ivTop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
            return true;
        } catch (AndroidRuntimeException e) {
            Logger2.log("BaseWebViewActivity", "网页创建失败");
            e.printStackTrace();
            rootLayout.removeView(webContainer);
            return false;
        }
    }

    @Override
    public void updateTitle(String title) {
        // Null titles and titles ending in .html or .htm count as empty.
        if (title == null || title.endsWith(".html") || title.endsWith(".htm")) {
            title = "";
        }
        // An empty title falls back to the intent title when there is one, e.g. "index.html" with
        // mTitle "Help" shows "Help"; otherwise the page title is shown.
        if (!TextUtils.isEmpty(mTitle) && title.isEmpty()) {
            if (tvTitle != null) {
                tvTitle.setText(mTitle);
            }
        } else if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Holds the callbacks that page scripts reach through JsBridge; the toast and the close are
     * posted to the UI thread with runOnUiThread.
     */
    public static class WebJsBridge implements AppCallback {
        private Activity activity;

        public WebJsBridge(Activity act) {
            this.activity = act;
        }

        @Override
        public void onMessage(String message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public String getAppName() {
            String appName = CommonUtil.getAppName(activity.getApplicationContext());
            Logger2.log("BaseWebViewActivity", "jsCallMobileGetAppName == " + appName);
            return appName;
        }

        @Override
        public void reportEvent(String extend, String message) {
            // An empty or null message is reported as the empty JSON object "{}".
            EventTracker.reportJsonEvent(extend, TextUtils.isEmpty(message) ? "{}" : message, 1);
        }

        @Override
        public void onDismiss() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
