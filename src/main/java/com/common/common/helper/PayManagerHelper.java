/*
 * Forwards payment, order, subscription, certification, store-navigation and lifecycle calls from
 * the game side to a PayProvider looked up through Router, acting as a null-tolerant facade over
 * it. A single lazily built instance holds the provider reference, which is resolved once in the
 * private constructor. Each forwarding method checks that reference first. When it is null,
 * getters return a fixed default, void methods do nothing, and callback-taking methods invoke the
 * callback immediately with empty or placeholder values, so callers still get a reply. No state
 * other than the provider reference is kept, and the helper imposes no call order of its own.
 */
package com.common.common.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.common.route.pay.PayProvider;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.ReportTestDeviceCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;

import router.Router;

import callback2.IntStringListener;

import java.util.ArrayList;

/**
 * 支付 Helper
 */
public class PayManagerHelper {

    /**
     * Volatile is what makes the double-checked locking in getInstance sound. Without it, another
     * thread could see a non-null reference to a helper whose payProvider field is not yet visibly
     * written.
     */
    private static volatile PayManagerHelper mInstance = null;
    /**
     * Written only in the constructor, and null when Router returns no PayProvider. The forwarding
     * methods test it before use, so a missing provider never causes a NullPointerException inside
     * this helper.
     */
    private PayProvider payProvider;

    /**
     * Lazy double-checked singleton. The unsynchronized first check keeps later calls lock-free,
     * and the second check inside the class lock stops two threads that both saw null from each
     * building a helper.
     */
    public static PayManagerHelper getInstance() {
        if (mInstance == null) {
            synchronized (PayManagerHelper.class) {
                if (mInstance == null) {
                    mInstance = new PayManagerHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so instances come only from getInstance. The provider is resolved once here and
     * later calls reuse this reference without asking the router again, so whether calls are
     * forwarded is fixed when the singleton is first built.
     */
    private PayManagerHelper() {
        payProvider = Router.getInstance().getSingleRoute(PayProvider.class);
    }

    /**
     * Event-reporting calls like this one and the pay*EventStatic methods return nothing, so with
     * no provider the event is silently dropped.
     */
    public void buyProductEventStatic(String str, String str2) {
        if (payProvider != null){
            payProvider.buyProductEventStatic(str, str2);
        }
    }

    public String buyProductStatic(String str) {
        if (payProvider == null){
            return "";
        }
        return payProvider.buyProductStatic(str);
    }

    public void buyProductStatic(String str, String str2, TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback) {
        // Without a provider the callback still fires once, synchronously, so a waiting caller is
        // released rather than left hanging. The caller's second argument is echoed back as the
        // first callback value, followed by "0", empty strings and the current time from
        // System.currentTimeMillis().
        if (payProvider == null){
            if (trackPlatPayResultToServerCallback != null){
                trackPlatPayResultToServerCallback.trackPlatPayResultToServer(str2,"0","","",System.currentTimeMillis(),"");
            }
            return;
        }
        payProvider.buyProductStatic(str, str2,trackPlatPayResultToServerCallback);
    }

    public void buySuccessCallBackFormUserStatic(String str, TrackPayResultToServerCallback trackPayResultToServerCallback) {
        // Same pattern as above: with no provider the callback is answered at once with empty
        // strings and a zero timestamp instead of being dropped.
        if (payProvider == null){
            if (trackPayResultToServerCallback != null){
                trackPayResultToServerCallback.trackPayResultToServer("","","",0L);
            }
            return;
        }
        payProvider.buySuccessCallBackFormUserStatic(str,trackPayResultToServerCallback);
    }

    public boolean canJumpStoreComment() {
        // Returns false without a provider, consistent with jumpStoreComment below doing nothing
        // in that case.
        if (payProvider == null){
            return false;
        }
        return payProvider.canJumpStoreComment();
    }

    /**
     * Touch events are passed through unchanged. With no provider they are dropped, and nothing is
     * returned to say whether the event was consumed.
     */
    public void dispatchTouchEvent(MotionEvent motionEvent) {
        if (payProvider != null){
            payProvider.dispatchTouchEvent(motionEvent);
        }
    }

    public void exit(Context context) {
        if (payProvider != null){
            payProvider.exit(context);
        }
    }

    public void fixOrderResultByPlatStatic(String str, String str2, String str3) {
        if (payProvider != null){
            payProvider.fixOrderResultByPlatStatic(str, str2, str3);
        }
    }

    public void gameCenterStatic() {
        if (payProvider != null){
            payProvider.gameCenterStatic();
        }
    }

    /**
     * Both order-ID getters return an empty string when no provider exists, so an empty result
     * alone cannot distinguish "no orders" from "no provider".
     */
    public String getAllFailedOrderIDStatic() {
        if (payProvider == null){
            return "";
        }
        return payProvider.getAllFailedOrderIDStatic();
    }

    public String getAllUnFinishOrderIDStatic() {
        if (payProvider == null){
            return "";
        }
        return payProvider.getAllUnFinishOrderIDStatic();
    }

    public void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback getFailedOrdersByPlatCallback) {
        if (payProvider == null){
            if (getFailedOrdersByPlatCallback != null){
               // A new ArrayList is built on each call, so the callback receives a fresh, empty,
               // mutable list shared with no other caller.
               getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<>());
            }
            return;
        }
        payProvider.getFailedOrdersByPlatStatic(getFailedOrdersByPlatCallback);
    }

    public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        if (payProvider == null){
            if (getFixOrdersByPlatCallback != null){
               // Same fresh-empty-list fallback as getFailedOrdersByPlatStatic above.
               getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<>());
            }
            return;
        }
        payProvider.getFixOrdersByPlatStatic(getFixOrdersByPlatCallback);
    }

    /**
     * Returns 0 without a provider. The matching setter setPayStatusStatic is then ignored too, so
     * a status set and read back stays 0.
     */
    public int getPayStatusStatic() {
        if (payProvider == null){
            return 0;
        }
        return payProvider.getPayStatusStatic();
    }

    public String getPayVarStatic() {
        if (payProvider != null){
            return payProvider.getPayVarStatic();
        }
        // Unlike the other string getters, this falls back to a fixed non-empty string instead of
        // an empty one.
        return "2.1";
    }

    public String getPlatKeyStatic() {
        if (payProvider == null){
            return "";
        }
        return payProvider.getPlatKeyStatic();
    }

    public String getProductInfoStatic(String str) {
        if (payProvider == null){
            return "";
        }
        return payProvider.getProductInfoStatic(str);
    }

    public String getProductNameStatic(String str) {
        if (payProvider == null){
            return "";
        }
        return payProvider.getProductNameStatic(str);
    }

    public void getRefundProduct(GetRefundProductCallback getRefundProductCallback) {
        if (payProvider == null){
            if (getRefundProductCallback != null){
                // Without a provider, refund lookup completes with an empty list, the same shape
                // as a provider reporting nothing to refund.
                getRefundProductCallback.onRefundProductCallback(new ArrayList<>());

            }
            return;
        }
        payProvider.getRefundProduct(getRefundProductCallback);
    }

    public int getServerStatusStatic(String str) {
        if (payProvider == null){
            return 0;
        }
        return payProvider.getServerStatusStatic(str);
    }

    public void getSubscriptionResultStatic(String str, String str2, SubscriptionResultCallback subscriptionResultCallback) {
        if (payProvider == null){
            if (subscriptionResultCallback != null){
                // Answered immediately with two empty strings, zero and an empty string, so a
                // subscription query always gets exactly one reply.
                subscriptionResultCallback.getSubscriptionResultCallBack("", "", 0,"");

            }
            return;
        }
        payProvider.getSubscriptionResultStatic(str,str2,subscriptionResultCallback);
    }

    public boolean hasUnFinishOrderStatic(String str) {
        if (payProvider == null){
            return false;
        }
        return payProvider.hasUnFinishOrderStatic(str);
    }

    /**
     * The init variants below share one rule on this side: with no provider each one is a no-op,
     * so their relative order only matters to the provider.
     */
    public void init(Context context) {
        if (payProvider != null){
            payProvider.init(context);
        }
    }

    public void init(Context context, boolean z) {
        if (payProvider != null){
            payProvider.init(context,z);
        }
    }

    public void initAfterPrivacy(Context context) {
        if (payProvider != null){
            payProvider.initAfterPrivacy(context);
        }
    }

    public void initInApplication(Application application) {
        if (payProvider != null){
            payProvider.initInApplication(application);
        }
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        if (payProvider != null){
            payProvider.initInGameFirstSceneLoadEnd(context);
        }
    }

    public void initInStartAct(Context context) {
        if (payProvider != null){
            payProvider.initInStartAct(context);
        }
    }

    /**
     * The defaults differ in direction. isLimitPay, isNeedResotreStatic,
     * isShowBuyPriceMoreThen30Static and queryUnFinishOrderFromServerStatic return true without a
     * provider. isSupportPayStatic, canJumpStoreComment, launcherByGameCenter, supportExit and
     * supportMsgPayStatic return false. Check which way a default points before changing any of
     * them.
     */
    public boolean isLimitPay() {
        if (payProvider == null){
            return true;
        }
        return payProvider.isLimitPay();
    }

    public boolean isNeedResotreStatic() {
        if (payProvider == null){
            return true;
        }
        return payProvider.isNeedResotreStatic();
    }

    public boolean isShowBuyPriceMoreThen30Static() {
        if (payProvider == null){
            return true;
        }
        return payProvider.isShowBuyPriceMoreThen30Static();
    }

    public boolean isSupportPayStatic() {
        if (payProvider == null){
            // False here tells callers that payment is unsupported whenever the provider is
            // missing.
            return false;
        }
        return payProvider.isSupportPayStatic();
    }

    public void jumpGameCenter() {
        if (payProvider != null){
            payProvider.jumpGameCenter();
        }
    }

    public void jumpGameRecommendStatic() {
        if (payProvider != null){
            payProvider.jumpGameRecommendStatic();
        }
    }

    public void jumpLeisureSubject() {
        if (payProvider != null){
            payProvider.jumpLeisureSubject();
        }
    }

    public void jumpStoreComment() {
        if (payProvider != null){
            payProvider.jumpStoreComment();
        }
    }

    public boolean launcherByGameCenter() {
        if (payProvider == null){
            return false;
        }
        return payProvider.launcherByGameCenter();
    }

    public void launcherOnCreate(Intent intent) {
        if (payProvider != null){
            payProvider.launcherOnCreate(intent);
        }
    }

    public void loadProductInfoStatic(String str) {
        if (payProvider != null){
            payProvider.loadProductInfoStatic(str);
        }
    }

    public void manageAllSubscriptionStatic() {
        // Routes through manageSubscriptionStatic with an empty string, so it gets the same null
        // check there.
        manageSubscriptionStatic("");
    }

    public void manageSubscriptionStatic(String str) {
        if (payProvider != null){
            payProvider.manageSubscriptionStatic(str);
        }
    }

    public boolean needCertification(boolean z) {
        if (payProvider != null){
            return payProvider.needCertification(z);
        }
        // Without a provider the caller's own flag is returned unchanged: needCertification(true)
        // gives true and needCertification(false) gives false.
        return z;
    }

    public void newOrderInfoByGameStatic(String str, String str2, NewOrderInfoCallback newOrderInfoCallback) {
        if (payProvider == null){
            if (newOrderInfoCallback != null){
                // Reported as a failure with -1 as the numeric argument and empty strings, so the
                // order flow ends on its failure branch instead of waiting.
                newOrderInfoCallback.payFailedCallback("", -1,"");
            }
            return;
        }
        payProvider.newOrderInfoByGameStatic(str,str2,newOrderInfoCallback);
    }

    public void newOrderInfoByStrongNetGameStatic(String str, String str2, NewOrderInfoCallback newOrderInfoCallback) {
        if (payProvider == null){
            if (newOrderInfoCallback != null){
                // Same fallback as newOrderInfoByGameStatic; the two differ only in which provider
                // method they reach.
                newOrderInfoCallback.payFailedCallback("", -1,"");
            }
            return;
        }
        payProvider.newOrderInfoByStrongNetGameStatic(str,str2,newOrderInfoCallback);
    }

    /**
     * Activity results and permission results are forwarded with their arguments untouched; this
     * helper does no request-code matching of its own.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        if (payProvider != null){
            payProvider.onActivityResult(i,i2,intent);
        }
    }

    /**
     * The lifecycle hooks from onDestroy to onStop are plain pass-throughs, and the helper holds
     * nothing of its own to release or resume.
     */
    public void onDestroy() {
        if (payProvider != null){
            payProvider.onDestroy();
        }
    }

    public void onPause() {
        if (payProvider != null){
            payProvider.onPause();
        }
    }

    /**
     * The ad remove and restore notifications are forwarded one-to-one and produce no callback or
     * return value here.
     */
    public void onRemoveAdsStatic() {
        if (payProvider != null){
            payProvider.onRemoveAdsStatic();
        }
    }

    public void onRemoveVideoAdsStatic() {
        if (payProvider != null){
            payProvider.onRemoveVideoAdsStatic();
        }
    }

    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (payProvider != null){
            payProvider.onRequestPermissionsResult(i,strArr,iArr);
        }
    }

    public void onRestoreAdsStatic() {
        if (payProvider != null){
            payProvider.onRestoreAdsStatic();
        }
    }

    public void onRestoreVideoAdsStatic() {
        if (payProvider != null){
            payProvider.onRestoreVideoAdsStatic();
        }
    }

    public void onResume() {
        if (payProvider != null){
            payProvider.onResume();
        }
    }

    public void onStart() {
        if (payProvider != null){
            payProvider.onStart();
        }
    }

    public void onStop() {
        if (payProvider != null){
            payProvider.onStop();
        }
    }

    public void payClickEventStatic(String str) {
        if (payProvider != null){
            payProvider.payClickEventStatic(str);
        }
    }

    public void payFailEventStatic(String str) {
        if (payProvider != null){
            payProvider.payFailEventStatic(str);
        }
    }

    public void payShowEventStatic(String str) {
        if (payProvider != null){
            payProvider.payShowEventStatic(str);
        }
    }

    public void queryOrderfromServerStatic(String str, int i) {
        if (payProvider != null){
            // The string and int are passed on as given, with no range or format check on this
            // side.
            payProvider.queryOrderfromServerStatic(str,i);
        }
    }

    public boolean queryUnFinishOrderFromServerStatic() {
        if (payProvider == null){
            // Returns true without a provider, one of the true-leaning defaults listed at
            // isLimitPay.
            return true;
        }
        return payProvider.queryUnFinishOrderFromServerStatic();
    }

    public void refundProductFinishStatic(String str) {
        if (payProvider != null){
            payProvider.refundProductFinishStatic(str);
        }
    }

    public void reportTestDevice(ReportTestDeviceCallback reportTestDeviceCallback) {
        if (payProvider == null){
            if (reportTestDeviceCallback != null){
                // Fails at once with two empty strings, so test-device reporting always ends in a
                // callback.
                reportTestDeviceCallback.onFailed("","");
            }
            return;
        }
        payProvider.reportTestDevice(reportTestDeviceCallback);
    }

    public String restoreProductStatic(String str) {
        if (payProvider == null){
            return "";
        }
        return payProvider.restoreProductStatic(str);
    }

    public void setPayStatusStatic(int i, String str) {
        if (payProvider != null){
            payProvider.setPayStatusStatic(i,str);
        }
    }

    public void showPayFailToastStatic(boolean z) {
        if (payProvider != null){
            payProvider.showPayFailToastStatic(z);
        }
    }

    public void startCertification(CertificationDelegate certificationDelegate) {
        if (payProvider == null){
            if (certificationDelegate != null){
                // Both startCertification overloads fail immediately with code 0 and an empty
                // message when no provider exists. The int in the second overload is only
                // forwarded.
                certificationDelegate.onFailed(0,"");
            }
            return;
        }
        payProvider.startCertification(certificationDelegate);
    }

    public void startCertification(CertificationDelegate certificationDelegate, int i) {
        if (payProvider == null){
            if (certificationDelegate != null){
                certificationDelegate.onFailed(0,"");
            }
            return;
        }
        payProvider.startCertification(certificationDelegate,i);
    }

    public void startRestoreStatic(StartRestoreStaticCallback startRestoreStaticCallback) {
        if (payProvider == null){
            if (startRestoreStaticCallback != null){
                // Restore without a provider completes with an empty list, the same shape as a
                // restore that found nothing.
                startRestoreStaticCallback.startRestoreStaticCallback(new ArrayList<>());
            }
            return;
        }
        payProvider.startRestoreStatic(startRestoreStaticCallback);
    }

    public boolean supportExit() {
        if (payProvider== null){
            // Reports false without a provider, matching exit, which then does nothing.
            return false;
        }
        return payProvider.supportExit();
    }

    public boolean supportMsgPayStatic() {
        if (payProvider== null){
            return false;
        }
        return payProvider.supportMsgPayStatic();
    }

    public void thirdUserLogin(IntStringListener loginCallback) {
        if (payProvider == null){
            if (loginCallback != null){
               // Without a provider the listener is answered once, synchronously, with 1 and an
               // empty string.
               loginCallback.accept(1,"");
            }
            return;
        }
        payProvider.thirdUserLogin(loginCallback);
    }
}
