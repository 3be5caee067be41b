/*
 * Declares payment calls for orders, purchase, restore, refund and subscriptions, plus lifecycle
 * hooks whose signatures match Activity callbacks. Results come back in two ways: some methods
 * return a String, int or boolean directly, and others take a callback from
 * com.common.route.pay.callback. Several init variants each take the object available at a
 * different startup point (Application, start activity, after privacy, first scene load). The
 * interface itself sets no order among them.
 */
package com.common.route.pay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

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

import provider.RouteProvider;

public interface PayProvider extends RouteProvider {
    boolean supportExit();

    void exit(Context context);

    void onPause();
    
    /**
     * The setter takes an int status together with a product id, but getPayStatusStatic returns an
     * int and takes no product argument.
     */
    void setPayStatusStatic(int payStatus, String productId);

    void showPayFailToastStatic(boolean isRestore);

    void newOrderInfoByGameStatic(String productId, String cancelBackupId, NewOrderInfoCallback callback);

    void newOrderInfoByStrongNetGameStatic(String productIdBack, String productIdBot, NewOrderInfoCallback callback);

    void buyProductEventStatic(String productId, String price);

    void fixOrderResultByPlatStatic(String jsonStr, String revoked, String empty);

    boolean isShowBuyPriceMoreThen30Static();

    void buySuccessCallBackFormUserStatic(String productId, TrackPayResultToServerCallback callback);

    /**
     * This overload returns nothing and delivers its outcome only through the callback, while the
     * single-argument overload below returns a String directly.
     */
    void buyProductStatic(String productId, String jsonStr, TrackPlatPayResultToServerCallback trackPayResultToServerCallback);

    String buyProductStatic(String productId);

    void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback);

    void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback);

    /**
     * A second overload also takes an int picType; both overloads report through
     * CertificationDelegate.
     */
    void startCertification(CertificationDelegate delegate);

    boolean canJumpStoreComment();

    void jumpStoreComment();

    void refundProductFinishStatic(String id);

    /**
     * Takes a raw MotionEvent, so the implementation sees touch input only when the host passes
     * its events in.
     */
    void dispatchTouchEvent(MotionEvent event);

    /**
     * The init(Context) declared further down is the overload without enableServeIn.
     */
    void init(Context context, boolean enableServeIn);

    void queryOrderfromServerStatic(String productId, int time);

    void startCertification(CertificationDelegate delegate, int picType);

    void getSubscriptionResultStatic(String productId, String orderID, SubscriptionResultCallback callback);

    void jumpGameRecommendStatic();

    void loadProductInfoStatic(String productId);

    void jumpGameCenter();

    void onDestroy();

    void jumpLeisureSubject();

    boolean launcherByGameCenter();

    void manageSubscriptionStatic(String jsonStr);

    void gameCenterStatic();

    String getPayVarStatic();

    int getServerStatusStatic(String productId);

    void startRestoreStatic(StartRestoreStaticCallback callback);

    boolean isLimitPay();

    String getProductNameStatic(String productId);

    void payClickEventStatic(String productId);

    String getAllFailedOrderIDStatic();

    void launcherOnCreate(Intent intent);

    /**
     * final on an interface method parameter does not bind implementations, which may declare the
     * parameter without it.
     */
    void getRefundProduct(final GetRefundProductCallback callback);

    void onStart();

    String getPlatKeyStatic();

    void onResume();

    void onStop();

    void init(Context context);

    void onRestoreVideoAdsStatic();

    void onRemoveAdsStatic();

    String restoreProductStatic(String productId);

    /**
     * Has the same signature as Activity.onRequestPermissionsResult, so the host can pass the
     * arguments through unchanged.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    String getProductInfoStatic(String productId);

    String getAllUnFinishOrderIDStatic();

    void payFailEventStatic(String eventId);

    void initAfterPrivacy(Context context);

    void reportTestDevice(ReportTestDeviceCallback callback);

    void payShowEventStatic(String productId);

    boolean queryUnFinishOrderFromServerStatic();

    void initInApplication(Application application);

    boolean isNeedResotreStatic();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRemoveVideoAdsStatic();

    int getPayStatusStatic();

    void initInStartAct(Context context);

    void onRestoreAdsStatic();

    void initInGameFirstSceneLoadEnd(Context context);

    boolean needCertification(boolean isActivityResult);

    boolean hasUnFinishOrderStatic(String productId);

    /**
     * callback2.IntStringListener is written fully qualified because it is not imported.
     */
    void thirdUserLogin(callback2.IntStringListener iXmPayCallback);

    boolean isSupportPayStatic();

    boolean supportMsgPayStatic();
}
