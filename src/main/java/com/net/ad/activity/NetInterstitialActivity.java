/*
 * Shows a full-screen web interstitial. onCreate reads VideoAdData from the "videoData" intent
 * extra and looks up the listener that VideoAdManager holds for its adId. It then places a cached
 * or new AdWebView in the container and loads the material URL, with a loading dialog covering the
 * page until it loads, fails, or ten seconds pass. A Timer counts down from the material's
 * countDownSeconds, after which the close button appears and, for rewarded launches, play end is
 * reported. Closing finishes the activity, and onDestroy reports the close, unregisters the
 * listener and destroys the web view. Back-key presses are swallowed, so the close button is the
 * way out.
 */
package com.net.ad.activity;

import sdk.core.ads.Logger2;
import sdk.core.ads.ActivityUtils;
import sdk.core.ads.LoadingDialog;
import sdk.core.ads.VideoAdListener;
import sdk.core.ads.AdOpener;
import sdk.core.ads.VideoAdData;
import sdk.core.ads.VideoAdManager;
import sdk.core.ads.WebViewHost;
import sdk.core.ads.WebViewCache;
import sdk.core.ads.AdWebView;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.MobileAds;
import com.net.R;
import com.net.ad.view.AdChoiceView;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class NetInterstitialActivity extends Activity {

    public static final int DEFAULT_VALUE = 0;

    public VideoAdListener videoListener;
    public VideoAdData videoData;
    public Handler handler;
    public AdWebView webView;
    public LoadingDialog loadingView;

    public TextView countDownView;
    public View closeView;
    /**
     * Replaced in onCreate by the material's countDownSeconds, then decremented on the Timer
     * thread once per second.
     */
    public int countDown = 3;

    public Timer timer;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ---- 设置全面屏显示 ----
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // ---- 设置全面屏显示 ----
        this.setContentView(R.layout.net_activity_interstitial);
        // Any exception during setup finishes the activity.
        try {
            countDownView = findViewById(R.id.vTvCountDown);
            // Must run first because every later step reads videoData; on failure the listener may
            // still be null, hence the check.
            if (!loadVideoData()) {
                if (videoListener != null) {
                    videoListener.onVideoAdPlayFailed(1007,
                            "play failure");
                }
                this.finish();
                return;
            }
            if (this.videoListener != null) {
                this.videoListener.onVideoAdPlayShow();
            }
            // 广告容器
            this.closeView = this.findViewById(R.id.nm_ad_close);
            FrameLayout adContainer = this.findViewById(R.id.nm_ad_container);
            // 广告选择
            AdChoiceView adChoiceView = this.findViewById(R.id.nm_view_ad_choice);
            if (this.videoData.adChoice != null && adChoiceView != null) {
                adChoiceView.setChoiceView(this.videoData.adChoice);
            }
            this.handler = new Handler(this.getMainLooper());
            // Example: with 5 seconds, ticks at 1 to 5 s refresh the text and lower the count to
            // 0, and the tick at 6 s ends the countdown. With 0, the first tick at 1 s ends it.
            // Only this first text carries the "S" suffix.
            countDown = videoData.material.countDownSeconds;
            countDownView.setText(countDown + "S");
            // Ensures only one Timer is started per activity instance.
            if (timer == null) {
                timer = new Timer();
                tickCountDown();
            }
            this.closeView.setOnClickListener(this::onCloseClicked);
            if (adContainer != null) {
                // A web view preloaded under this adId is reused; it must be detached from its old
                // parent first, because Android rejects adding a view that already has a parent.
                AdWebView adWebView = WebViewCache.getInstance().get(videoData.adId);
                this.webView = adWebView != null ? adWebView : new AdWebView(this);
                if (adWebView != null) {
                    if (adWebView.getParent() != null && (adWebView.getParent() instanceof ViewGroup)) {
                        ((ViewGroup) adWebView.getParent()).removeView(adWebView);
                    }
                }
                // The dialog stays up until the host reports onLoaded or onError, or the 10-second
                // fallback below fires.
                if (!webView.loaded) {
                    showLoadingView();
                }
                adContainer.addView(webView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                FrameLayout.LayoutParams clp = new FrameLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                clp.gravity = Gravity.BOTTOM;
                // Registration is done reflectively and is optional; any failure is ignored and
                // the ad still loads.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        Method method = MobileAds.class.getDeclaredMethod("registerWebView", WebView.class);
                        method.setAccessible(true);
                        method.invoke(null, webView);
                    } catch (Exception e) {
                        Logger2.getInstance();
                    }
                }
                webView.loadAdUrl(this.videoData.material.url);
                // A cookieFlag of 1 turns on cookies: per web view third-party cookies on Lollipop
                // and later, the global accept flag before that.
                if (this.videoData.material.cookieFlag == 1) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                        } else {
                            CookieSyncManager.createInstance(this);
                            CookieManager.getInstance().setAcceptCookie(true);
                            CookieSyncManager.getInstance().sync();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                webView.setWebViewHost(new WebViewHost() {
                    @Override
                    public void onClick(String clickUrl) {
                        // The click URL is opened first, then the listener is told of the click.
                        AdOpener.open(NetInterstitialActivity.this, null, clickUrl, null, new ClickTracker());
                        if (videoListener != null) {
                            videoListener.onVideoAdPlayClicked();
                        }
                    }

                    @Override
                    public void onLoaded() {
                        // The activity may already be finishing when the page reports back, so the
                        // dialog is touched only while it is still valid.
                        if (ActivityUtils.isActivityValid(NetInterstitialActivity.this)) {
                            hideLoadingView();
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        if (ActivityUtils.isActivityValid(NetInterstitialActivity.this)) {
                            hideLoadingView();
                            if (videoListener != null) {
                                // Load errors use the same 1007 code as the missing-data failure
                                // in onCreate.
                                videoListener.onVideoAdPlayFailed(1007, errMsg);
                            }
                        }
                    }
                });
                // Fallback so a page that never reports loaded or error does not leave the dialog
                // up indefinitely.
                handler.postDelayed(this::hideLoadingView, 10 * 1000);
            }
        } catch (Exception e) {
            finish();
            Logger2.getInstance();
        }
    }

    @Override
    public final void onDestroy() {
        try {
            // Unregisters the listener so the manager no longer holds it for this adId.
            if (this.videoData != null && !TextUtils.isEmpty(this.videoData.adId)) {
                VideoAdManager.getInstance().removeListener(this.videoData.adId);
            }
            if (this.videoListener != null) {
                // The field is nulled right after, so the close is reported once.
                this.videoListener.onVideoAdClosed();
                this.videoListener = null;
            }
            if (this.handler != null) {
                // Drops the pending 10-second hide so it cannot run after destruction.
                this.handler.removeCallbacksAndMessages(null);
            }
            if (this.webView != null) {
                this.webView.removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception e) {
            Logger2.getInstance();
        }
        super.onDestroy();
    }

    public final boolean loadVideoData() {
        try {
            Intent intent = this.getIntent();
            if (intent == null) {
                return false;
            }
            this.videoData = intent.getParcelableExtra("videoData");
            // Data without material, a material URL or an adId counts as unusable and makes
            // onCreate report a play failure.
            if (this.videoData == null || this.videoData.material == null
                    || TextUtils.isEmpty(this.videoData.material.url)
                    || TextUtils.isEmpty(this.videoData.adId)) {
                return false;
            }
            this.videoListener = VideoAdManager.getInstance().getListener(this.videoData.adId);
            return true;
        } catch (Exception e) {
            Logger2.getInstance();
            return false;
        }
    }

    public final void showLoadingView() {
        try {
            // Any existing dialog is dismissed and replaced, so at most one is tracked.
            if (this.loadingView != null) {
                hideLoadingView();
                this.loadingView = null;
            }
            this.loadingView = new LoadingDialog(this);
            this.loadingView.contentView.setIconRes(R.drawable.net_ad_loading);
            this.loadingView.contentView.setText(this.getString(R.string.net_ad_video_loading));
            // The dialog cannot be cancelled or dismissed by an outside touch; only the code hides
            // it.
            this.loadingView.cancelable = false;
            this.loadingView.closeOnTouchOutside = false;
            this.loadingView.show();
        } catch (Exception e) {
            Logger2.getInstance();
        }
    }

    public final void hideLoadingView() {
        // Skipped when the activity is finishing, to avoid dismissing against a closing window.
        if (this.loadingView != null && !this.isFinishing()) {
            this.loadingView.dismiss();
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * 更新剩余显示时间
     */
    private void updateCountDownText() {
        try {
            countDownView.setText(countDown + "");
            countDownView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger2.getInstance();
        }
    }

    /**
     * 刷新剩余显示时间
     */
    private void tickCountDown() {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Runs on the Timer thread: it cancels the timer at zero, otherwise it
                        // posts a text refresh to the UI thread and decrements the count.
                        if (countDown <= 0) {
                            timer.cancel();
                            scheduleCountDownEnd();
                        } else {
                            postCountDownUpdate();
                            countDown--;
                        }
                    } catch (Exception e) {
                        Logger2.getInstance();
                    }
                }
            }, 1 * 1000, 1 * 1000);
        } catch (Exception e) {
            Logger2.getInstance();
        }
    }

    public final void postCountDownUpdate() {
        this.runOnUiThread(this::updateCountDownText);
    }

    /**
     * 计时结束
     */
    public final void scheduleCountDownEnd() {
        this.runOnUiThread(this::onCountDownEnd);
    }

    /**
     * 计时结束 显示关闭按钮
     */
    private void onCountDownEnd() {
        try {
            countDownView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            // The "isReward" extra marks a rewarded launch; only then is play end reported when
            // the countdown finishes.
            if (getIntent().getBooleanExtra("isReward", false)) {
                videoListener.onVideoAdPlayEnd();
            }
        } catch (Exception e) {
            Logger2.getInstance();
        }
    }

    // 关闭home键
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these key codes keeps the default back behaviour from closing the ad before
        // the close button appears.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Re-applied whenever the window regains focus, for example after the loading dialog,
            // so the navigation bar stays hidden.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


}
