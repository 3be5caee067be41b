/*
 * Main activity base that builds the home screen, starts analytics and the feed-ads view helper,
 * and routes native callbacks to Java listeners. commonCallbackByMap matches the callback name.
 * Each handler fetches the listener that ObjectStore holds under that same name, reads its fields
 * from the params map and invokes the listener. Subclasses supply the layout through
 * getContentViewLayoutId or getContentViewLayoutView and can hook content setup and ads-view
 * setup. The CallbackManager is initialized at the end of onCreate and released in onDestroy.
 */
package com.weltaria.app.base;

import app.core.stats.AnalyticsUtils;
import app.bridge.PayCallback;
import app.bridge.PurchaseCallback;
import app.bridge.RuntimeFlags;
import app.callback2.ShowCallback;
import app.core.ObjectStore;
import sdk.app.core.LoginCallback;
import sdk.app.core.callback.CallbackManager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weltaria.app.util.AppLogger;
import com.common.game.GameActHelper;
import com.common.game.MainGameAct;
import com.common.game.feed.C2dxAdsViewHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AppCompatMainAct extends MainGameAct {

    /**
     * The login handlers look up the listener under the callback's own name and skip the call when
     * none is found; the result text comes from the "state" entry.
     */
    private void onLogoutCallback(String key, HashMap<String, Object> params) {
        String state = (String) params.get("state");
        LoginCallback callback = (LoginCallback) ObjectStore.getInstance().take(key);
        if (callback != null)
            callback.onLogout(state);
    }

    private void onLogoutCancelCallback(String key, HashMap<String, Object> params) {
        String state = (String) params.get("state");
        LoginCallback callback = (LoginCallback) ObjectStore.getInstance().take(key);
        if (callback != null)
            callback.onLogoutCancel(state);
    }

    private void onAccountExitCallback(String key, HashMap<String, Object> params) {
        LoginCallback callback = (LoginCallback) ObjectStore.getInstance().take(key);
        if (callback != null)
            callback.onAccountExit();
    }

    /**
     * The union code arrives under the "state" key, the same key the other login callbacks use for
     * their state.
     */
    private void onServerNoUiLoginGetUnionCodeCallback(String key, HashMap<String, Object> params) {
        String unionCode = (String) params.get("state");
        LoginCallback callback = (LoginCallback) ObjectStore.getInstance().take(key);
        if (callback != null) {
            callback.onUnionCode(unionCode);
        }
    }

    private void onLoginCallback(String key, HashMap<String, Object> params) {
        String state = (String) params.get("state");
        LoginCallback callback = (LoginCallback) ObjectStore.getInstance().take(key);
        if (callback != null)
            callback.onLogin(state);
    }

    private void logMessage(String message) {
        AppLogger.log(message);
    }

    /**
     * The payment handlers log the order id through AppLogger before they invoke the stored
     * PayCallback.
     */
    void onStartNewOrderCallback(String key, HashMap<String, Object> params) {
        String orderId = (String) params.get("orderId");
        logMessage("startNewOrderCallback, orderId:" + orderId);
        PayCallback callback = (PayCallback) ObjectStore.getInstance().take(key);
        if (callback != null)
            callback.onOrderStart(orderId);
    }

    void onPayFailedCallback(String key, HashMap<String, Object> params) {
        String orderId = (String) params.get("orderId");
        final String erroMsg = (String) params.get("msg");
        logMessage("payFailedCallback, orderId:" + orderId + ",erroMsg:" + erroMsg);
        PayCallback callback = (PayCallback) ObjectStore.getInstance().take(key);
        if (callback != null)
            callback.onPayError(orderId, erroMsg);
        // After a failure, the stored success listener is removed, so a later platSucceedCallback
        // finds none; onPlatSucceedCallback does the mirror removal for the failure listener.
        ObjectStore.getInstance().remove("platSucceedCallback");
    }

    void onPlatSucceedCallback(String key, HashMap<String, Object> params) {
        String orderId = (String) params.get("orderId");
        logMessage("platSucceedCallback, orderId:" + orderId);
        PayCallback callback = (PayCallback) ObjectStore.getInstance().take(key);
        if (callback != null)
            callback.onPlatformSuccess(orderId);
        ObjectStore.getInstance().remove("payFailedCallback");
    }

    /**
     * The status is unboxed from the "iStatue" entry; the listener gets an empty string as its
     * second argument and the logged orderId stays null.
     */
    void onSubscriptionResultCallback(String key, HashMap<String, Object> params) {
        String productID = (String) params.get("pProductID");
        String orderId = null;
        int status = (int) params.get("iStatue");
        String expiresDate = (String) params.get("expiresDate");
        logMessage("订阅回调, productID:" + productID + ",orderId:" + orderId + ",status:" + status + ",expiresDate:" + expiresDate);
        PurchaseCallback callback = (PurchaseCallback) ObjectStore.getInstance().take(key);
        if (callback != null)
            callback.onPurchased(productID, "", status, expiresDate);
    }

    void onAfterVideoCallback(String key, HashMap<String, Object> params) {
        // Both values are unboxed from Integer entries; the listener receives only result, while
        // videoFlag is only logged.
        int videoFlag = (int) params.get("videoFlag");
        int result = (int) params.get("result");
        logMessage("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        ShowCallback callback = (ShowCallback) ObjectStore.getInstance().take(key);
        if (callback != null)
            callback.onIndex(result);
    }

    @Override
    public String commonCallbackByList(String methodName, List<Map<String, String>> params) {
        return super.commonCallbackByList(methodName, params);
    }

    @Override
    public String commonCallbackByMap(String methodName, HashMap<String, Object> params) {
        // The matching handler runs first and the superclass is called afterwards for every name,
        // so its return value is the one returned; names not listed here go only to the
        // superclass.
        if ("afterVideo".equals(methodName)) {
            onAfterVideoCallback(methodName, params);
        } else if ("startNewOrderCallback".equals(methodName)) {
            onStartNewOrderCallback(methodName, params);
        } else if ("platSucceedCallback".equals(methodName)) {
            onPlatSucceedCallback(methodName, params);
        } else if ("payFailedCallback".equals(methodName)) {
            onPayFailedCallback(methodName, params);
        } else if ("getSubscriptionResultCallBack".equals(methodName)) { // 订阅回调
            onSubscriptionResultCallback(methodName, params);
        } else if ("serverNoUiLogoutCallBack".equals(methodName)) {
            onLogoutCallback(methodName, params);
        } else if ("serverNoUiLoginGetUnionCodeCallBack".equals(methodName)) {
            onServerNoUiLoginGetUnionCodeCallback(methodName, params);
        } else if ("serverNoUiLoginCallBack".equals(methodName)) {
            onLoginCallback(methodName, params);
        } else if ("serverNoUiLoginAccountExitCallBack".equals(methodName)) {
            onAccountExitCallback(methodName, params);
        } else if ("serverNoUiLogoutCancelCallBack".equals(methodName)) {
            onLogoutCancelCallback(methodName, params);
        }
        return super.commonCallbackByMap(methodName, params);
    }

    public void setGameId(int gameId) {
        GameActHelper.setGameId(gameId);
    }

    /**
     * Returns false here; onCreate reads it once into RuntimeFlags.a2ab2b.
     */
    public boolean isA2AB2B() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 重置主页活动控制返回按键标志
        isGameManageBackKey = false;

        AnalyticsUtils.initAnalytics();

        // 统一设置启动时间
        RuntimeFlags.startTime = System.currentTimeMillis();

        // The flag is stored before super.onCreate. The non-A2AB2B analytics init runs only when
        // isA2AB2B returns false, which is the default here.
        RuntimeFlags.a2ab2b = isA2AB2B();

        // 非A2AB2B渠道时直接初始化
        if (!RuntimeFlags.a2ab2b) {
            AnalyticsUtils.initForNonA2ab2b();
        }

        super.onCreate(savedInstanceState);

        // 显示主页
        setContentViewBefore();
        applyContentView();
        setContentViewAfter();

        HashMap<String, Object> infos = new HashMap<String, Object>();
        infos.put("game_name", "GameHome");
        AnalyticsUtils.trackEvent("start", infos);

        GameActHelper.onEventHomeApp();

        // 广告初始化
        initCommonView();
        // getFeedAdsFrameLayout builds a new FrameLayout on every call, so the helper receives its
        // own instance here.
        C2dxAdsViewHelper.getInstance().init(getAct(), this.getFeedAdsFrameLayout());
        onAdsViewHelperInit();

        // 注册回调
        CallbackManager.getInstance().init();

        GameActHelper.gameFirstSenceLoadEnd();

    }

    /** Called once the feed-ads helper has the ads layout; subclasses add their ad views. */
    public void onAdsViewHelperInit() {}

    public void setContentViewBefore(){}
    public void setContentViewAfter() {}

    public View getContentViewLayoutView() {
        return null;
    }
    public abstract int getContentViewLayoutId();

    /**
     * A non-null view from getContentViewLayoutView takes precedence; getContentViewLayoutId is
     * used only when it returns null, as the default does.
     */
    private void applyContentView() {
        if (getContentViewLayoutView() != null) {
            setContentView(getContentViewLayoutView());
        } else {
            setContentView(getContentViewLayoutId());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the callback registry before the superclass teardown, pairing with the init at
        // the end of onCreate.
        CallbackManager.getInstance().release();
        super.onDestroy();
    }

    public FrameLayout getFeedAdsFrameLayout() {
        // Sized MATCH_PARENT in both directions with plain ViewGroup layout params; a new layout
        // is created for each call.
        FrameLayout adsLayout = new FrameLayout(getAct());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adsLayout.setLayoutParams(params);
        return adsLayout;
    }
}
