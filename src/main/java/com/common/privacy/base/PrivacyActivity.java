/*
 * Shows a privacy-policy or terms-of-service page in a WebView, choosing between the URL the base
 * activity holds, an offline fallback URL and a URL read from online config params. getIntentData
 * reads the extras, then initData picks the source: in always-online mode it loads the config URL
 * at once if the config is synced, and otherwise shows loading and polls on a Timer until it is.
 * Load errors switch to the offline URL before falling back to base error handling, and refresh
 * restarts polling or reloads. The polling fields are shared between the Timer thread and the UI
 * thread, and onDestroy stops polling.
 */
package com.common.privacy.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.common.BaseActivityHelper;
import com.common.common.net.NetUtil;
import com.common.common.utils.LogUtil;
import com.common.webview.BaseWebViewActivity;

import java.util.Timer;
import java.util.TimerTask;

import app.onlineconfig.OnlineConfigManager;

public class PrivacyActivity extends BaseWebViewActivity {
    public static final String OFFLINE_URL_KEY = "offlineUrl";
    public static final String IS_PRIVACY_PAGE_KEY = "isPrivacyPage";
    /**
     * These two keys name online config params, not intent extras.
     */
    public static final String TERMS_SERVICE_URL_KEY = "TermsServiceUrl";
    public static final String PRIVACY_POLICY_URL_KEY = "PrivacyPolicyUrl";
    public static final String ALWAYS_ONLINE_MODE_KEY = "alwaysOnlineMode";
    private String offlineUrl;
    /**
     * The first config-driven load goes through the base loadUrl; later ones load straight into
     * the existing WebView.
     */
    private boolean initialLoadDone = false;
    private boolean privacyPage = false;
    private boolean alwaysOnline = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        offlineUrl = getIntent().getStringExtra(OFFLINE_URL_KEY);
        privacyPage = getIntent().getBooleanExtra(IS_PRIVACY_PAGE_KEY,false);
        alwaysOnline = getIntent().getBooleanExtra(ALWAYS_ONLINE_MODE_KEY,false);
        LogUtil.log("PrivacyActivity", "offlineUrl : " + offlineUrl + IS_PRIVACY_PAGE_KEY + " : " + privacyPage + ALWAYS_ONLINE_MODE_KEY + " : " + alwaysOnline);
    }

    @Override
    public void initData() {
        // The offline URL replaces mUrl only when no URL was given or the network is down; with
        // mUrl set and the network up, mUrl is kept.
        if (!TextUtils.isEmpty(offlineUrl) && (TextUtils.isEmpty(mUrl) || !NetUtil.isNetworkAvailable(this))) {
            mUrl = offlineUrl;
        }
        // In this mode mUrl chosen above is overwritten by loadOnlineUrl; if polling times out,
        // nothing loads until refresh.
        if (alwaysOnline) {
            if (OnlineConfigManager.getInstance().isSynced()) {
                loadOnlineUrl();
            } else {
                showLoading();
                startPolling();
            }
        } else {
            loadUrl();
        }
    }

    @Override
    public void loadWebViewError() {
        if (mWebView == null) {
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // Falls back only once: after the swap mUrl equals offlineUrl, so a second error goes to
        // the base handler instead of reloading the same page.
        if (!TextUtils.isEmpty(offlineUrl) && !TextUtils.equals(mUrl,offlineUrl)) {
            mUrl = offlineUrl;
            mWebView.loadUrl(mUrl);
        } else {
            super.loadWebViewError();
        }
    }

    @Override
    public void refresh() {
        LogUtil.log("PrivacyActivity", "点击刷新....>");
        isRetry = true;
        isError = false;
        TextView tipView = tvTitle;
        if (tipView != null) {
            tipView.setText(mTitle);
        }
        if (alwaysOnline) {
            // Guards against a second Timer running alongside the first.
            if (isTimerFiring) {
                LogUtil.log("PrivacyActivity", "定时器已经启动，请勿重复点击");
                return;
            }
            if (!OnlineConfigManager.getInstance().isSynced()) {
                // The result is only logged; polling starts either way.
                if (OnlineConfigManager.getInstance().restartRequest()) {
                    LogUtil.log("PrivacyActivity", "重启在线参数请求成功");
                } else {
                    LogUtil.log("PrivacyActivity", "重启在线参数请求失败，请求中");
                }
            }
            startPolling();
        } else {
            WebView view = mWebView;
            if (view != null) {
                view.reload();
            } else {
                if (NetUtil.isNetworkAvailable(this) && !TextUtils.isEmpty(mUrl)) {
                    showWebView(mUrl);
                }
            }
        }
    }

    private Timer pollTimer = null;
    private TimerTask pollTask = null;
    public boolean isTimerFiring = false;
    /**
     * Starts at 1 so a run seeing 9 means eight unsynced checks have passed.
     */
    private int pollCount = 1;

    // Checks every 200 ms whether the online params have arrived, giving up after eight checks.
    private void startPolling() {
        isTimerFiring = true;
        pollTimer = new Timer();
        pollTask =  new TimerTask() {
            @Override
            public void run() {
                LogUtil.log("PrivacyActivity", "定时器load....params...>" + pollCount);
                // Trace with the config never synced: runs at 0, 200 … 1400 ms raise the count
                // from 1 to 9, and the run at 1600 ms stops the timer.
                if (pollCount  < 9) {
                    if (OnlineConfigManager.getInstance().isSynced()) {
                        LogUtil.log("PrivacyActivity", "定时器检测到参数已经获取到");
                        // Stops first so the Timer cannot fire another load while this one is
                        // posted.
                        stopPolling();
                        loadOnlineUrl();
                    } else {
                        pollCount++;
                    }
                } else {
                    LogUtil.log("PrivacyActivity", "超时，定时器终止检测网络获取状态");
                    stopPolling();
                }
            }
        };
        LogUtil.log("PrivacyActivity", "start  timer");
        pollTimer.schedule(pollTask,0,200);
    }

    private void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        // Resetting lets the next startPolling get the full set of checks.
        pollCount = 1;
        isTimerFiring = false;
    }

    private void loadOnlineUrl() {
        // When called from the poll task this runs on the Timer thread; only the WebView work
        // below is posted to the UI thread.
        mUrl = BaseActivityHelper.getOnlineConfigParams(privacyPage ? PRIVACY_POLICY_URL_KEY : TERMS_SERVICE_URL_KEY);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initialLoadDone) {
                    if (mWebView != null) {
                        mWebView.loadUrl(mUrl, headers);
                    } else {
                        if (NetUtil.isNetworkAvailable(getApplicationContext())) {
                            if (!TextUtils.isEmpty(mUrl)) {
                                showWebView(mUrl);
                            }
                        }
                    }
                } else {
                    // Uses the base loading path for the first load, then marks it done.
                    loadUrl();
                    initialLoadDone = true;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending poll so it cannot load a URL after the activity is gone.
        stopPolling();
    }
}
