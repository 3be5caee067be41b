/*
 * Implements PayProvider purely by forwarding. Each method passes its arguments unchanged either
 * to a static PayManagerCom method or to the same-named method on PayManagerCom.getInstance(), and
 * no state is kept here. The ad-removal statistics go to PayStatisticUtil instead, and
 * reportTestDevice goes to PayUtil through a small callback adapter. The two new-order methods
 * call PayEventTracker.startPayFlow before ordering. Nothing is cached or checked, so calls reach
 * the pay manager exactly in the order and number callers make them, including the several init
 * entry points.
 */
package payment.bridge;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import callback2.IntStringListener;

import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.common.pay.PayStatisticUtil;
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

import pay.client.NetCallback3;
import pay.client.PayUtil;
import pay.tracker.PayEventTracker;

public class PayProviderImpl implements PayProvider {


    /**
     * Forwards the show-event string to the static PayManagerCom method of the same name. The buy,
     * click and fail event methods below work the same way.
     */
    @Override
    public void payShowEventStatic(String paramString) {
        PayManagerCom.payShowEventStatic(paramString);
    }

    @Override
    public void buyProductEventStatic(String paramString1, String paramString2) {
        PayManagerCom.buyProductEventStatic(paramString1, paramString2);
    }

    @Override
    public void payClickEventStatic(String paramString) {
        PayManagerCom.payClickEventStatic(paramString);
    }

    @Override
    public void payFailEventStatic(String paramString) {
        PayManagerCom.payFailEventStatic(paramString);
    }

    /**
     * Exit handling goes through the manager instance, while the pay-status query below uses the
     * static accessor.
     */
    @Override
    public void exit(Context paramContext) {
        PayManagerCom.getInstance().exit(paramContext);
    }

    @Override
    public int getPayStatusStatic() {
        return PayManagerCom.getPayStatusStatic();
    }

    @Override
    public boolean canJumpStoreComment() {
        return PayManagerCom.getInstance().canJumpStoreComment();
    }

    /**
     * Touch events go to the manager instance unchanged; nothing here filters or consumes them.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent paramMotionEvent) {
        PayManagerCom.getInstance().dispatchTouchEvent(paramMotionEvent);
    }

    /**
     * Returns whatever PayManagerCom.buyProductStatic produces for the type. This one-argument
     * overload is separate from the three-argument buyProductStatic further down, which reports
     * through a callback instead.
     */
    @Override
    public String buyProductStatic(String type) {
        return PayManagerCom.buyProductStatic(type);
    }

    @Override
    public String getProductNameStatic(String paramString) {
        return PayManagerCom.getProductNameStatic(paramString);
    }

    @Override
    public String getProductInfoStatic(String paramString) {
        return PayManagerCom.getProductInfoStatic(paramString);
    }

    @Override
    public int getServerStatusStatic(String paramString) {
        return PayManagerCom.getServerStatusStatic(paramString);
    }

    @Override
    public void gameCenterStatic() {
        PayManagerCom.gameCenterStatic();
    }

    /**
     * This one-argument init and the boolean overload further down both go to the manager
     * instance. Nothing here stops a caller from invoking more than one init variant.
     */
    @Override
    public void init(Context paramContext) {
        PayManagerCom.getInstance().init(paramContext);

    }

    @Override
    public boolean isLimitPay() {
        return PayManagerCom.getInstance().isLimitPay();
    }

    @Override
    public void jumpGameCenter() {
        PayManagerCom.getInstance().jumpGameCenter();
    }

    @Override
    public void jumpLeisureSubject() {
        PayManagerCom.getInstance().jumpLeisureSubject();
    }

    @Override
    public void jumpGameRecommendStatic() {
        PayManagerCom.jumpGameRecommendStatic();
    }

    @Override
    public void jumpStoreComment() {
        PayManagerCom.getInstance().jumpStoreComment();
    }

    @Override
    public boolean launcherByGameCenter() {
        return PayManagerCom.getInstance().launcherByGameCenter();
    }

    @Override
    public void launcherOnCreate(Intent paramIntent) {
        PayManagerCom.getInstance().launcherOnCreate(paramIntent);
    }

    @Override
    public void loadProductInfoStatic(String paramString) {
        PayManagerCom.loadProductInfoStatic(paramString);
    }

    @Override
    public void manageSubscriptionStatic(String paramString) {
        PayManagerCom.getInstance().manageSubscriptionStatic(paramString);
    }

    @Override
    public boolean needCertification(boolean paramBoolean) {
        return PayManagerCom.getInstance().needCertification(paramBoolean);
    }

    /**
     * The request code, result code and intent are passed on in the same order, as are the
     * permission arrays below.
     */
    @Override
    public void onActivityResult(int second, int paramInt1, Intent paramIntent) {
        PayManagerCom.getInstance().onActivityResult(second, paramInt1, paramIntent);
    }

    /**
     * onDestroy, onPause, onResume, onStart and onStop forward one to one to the manager instance
     * with no extra work.
     */
    @Override
    public void onDestroy() {
        PayManagerCom.getInstance().onDestroy();
    }

    @Override
    public void onPause() {
        PayManagerCom.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int second, String[] paramArrayOfString, int[] paramArrayOfint) {
        PayManagerCom.getInstance().onRequestPermissionsResult(second, paramArrayOfString, paramArrayOfint);
    }

    @Override
    public void onResume() {
        PayManagerCom.getInstance().onResume();
    }

    @Override
    public void onStart() {
        PayManagerCom.getInstance().onStart();
    }

    @Override
    public void onStop() {
        PayManagerCom.getInstance().onStop();
    }

    /**
     * Forwards to queryOrderFromServerStatic; the interface name spells from with a lowercase f
     * and the manager's does not.
     */
    @Override
    public void queryOrderfromServerStatic(String paramString, int paramInt) {
        PayManagerCom.queryOrderFromServerStatic(paramString, paramInt);
    }

    @Override
    public boolean queryUnFinishOrderFromServerStatic() {
        return PayManagerCom.queryUnFinishOrderFromServerStatic();
    }

    @Override
    public void showPayFailToastStatic(boolean paramBoolean) {
        PayManagerCom.getInstance().showPayFailToastStatic(paramBoolean);
    }

    /**
     * The certification overloads, with and without an action value, each reach the matching
     * manager overload, and the delegate is passed through as is.
     */
    @Override
    public void startCertification(CertificationDelegate listener, int action) {
        PayManagerCom.getInstance().startCertification(listener, action);
    }

    @Override
    public void startCertification(CertificationDelegate listener) {
        PayManagerCom.getInstance().startCertification(listener);
    }

    @Override
    public boolean supportExit() {
        return PayManagerCom.getInstance().supportExit();
    }

    @Override
    public boolean supportMsgPayStatic() {
        return PayManagerCom.supportMsgPayStatic();
    }

    @Override
    public void thirdUserLogin(IntStringListener paramIntStringListener) {
        PayManagerCom.getInstance().thirdUserLogin(paramIntStringListener);
    }

    @Override
    public void init(Context paramContext, boolean paramBoolean) {
        PayManagerCom.getInstance().init(paramContext, paramBoolean);
    }

    /**
     * The restore, refund, pay-status and support queries below are static pass-throughs, and
     * their return values come straight from PayManagerCom.
     */
    @Override
    public String restoreProductStatic(String productId) {
        return PayManagerCom.restoreProductStatic(productId);
    }

    @Override
    public void refundProductFinishStatic(String paramString) {
        PayManagerCom.refundProductFinishStatic(paramString);
    }

    @Override
    public void setPayStatusStatic(int status, String description) {
        PayManagerCom.setPayStatusStatic(status, description);
    }

    @Override
    public boolean isSupportPayStatic() {
        return PayManagerCom.isSupportPayStatic();
    }

    /**
     * Maps the interface's isNeedResotreStatic spelling to PayManagerCom.isNeedRestoreStatic.
     */
    @Override
    public boolean isNeedResotreStatic() {
        return PayManagerCom.isNeedRestoreStatic();
    }

    /**
     * The callback is handed over untouched, so the caller gets a result only when PayManagerCom
     * invokes it.
     */
    @Override
    public void getSubscriptionResultStatic(String product, String orderId, SubscriptionResultCallback callback) {
        PayManagerCom.getSubscriptionResultStatic(product, orderId, callback);
    }

    @Override
    public boolean hasUnFinishOrderStatic(String paramString) {
        return PayManagerCom.hasUnFinishOrderStatic(paramString);
    }

    /**
     * The failed-order and fix-order lookups pass their callbacks to the static by-plat methods.
     * The two ID getters below return PayManagerCom's strings directly.
     */
    @Override
    public void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback paramGetFailedOrdersByPlatCallback) {
        PayManagerCom.getFailedOrdersByPlatStatic(paramGetFailedOrdersByPlatCallback);
    }

    @Override
    public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback paramGetFixOrdersByPlatCallback) {
        PayManagerCom.getFixOrdersByPlatStatic(paramGetFixOrdersByPlatCallback);
    }

    @Override
    public String getAllFailedOrderIDStatic() {
        return PayManagerCom.getAllFailedOrderIDStatic();
    }

    @Override
    public String getAllUnFinishOrderIDStatic() {
        return PayManagerCom.getAllUnFinishOrderIDStatic();
    }

    @Override
    public boolean isShowBuyPriceMoreThen30Static() {
        return PayManagerCom.isShowBuyPriceMoreThen30Static();
    }

    @Override
    public void buySuccessCallBackFormUserStatic(String paramString, TrackPayResultToServerCallback paramTrackPayResultToServerCallback) {
        PayManagerCom.buySuccessCallBackFormUserStatic(paramString, paramTrackPayResultToServerCallback);
    }

    @Override
    public void buyProductStatic(String productId, String orderId, TrackPlatPayResultToServerCallback callback) {
        PayManagerCom.buyProductStatic(productId, orderId, callback);
    }

    @Override
    public void fixOrderResultByPlatStatic(String paramString1, String paramString2, String paramString3) {
        PayManagerCom.fixOrderResultByPlatStatic(paramString1, paramString2, paramString3);
    }

    /**
     * The interface's getRefundProduct maps to PayManagerCom.getRefundProductByPlatStatic.
     */
    @Override
    public void getRefundProduct(GetRefundProductCallback paramGetRefundProductCallback) {
        PayManagerCom.getRefundProductByPlatStatic(paramGetRefundProductCallback);
    }

    /**
     * These four ad statistics calls bypass PayManagerCom and go straight to PayStatisticUtil.
     */
    @Override
    public void onRemoveAdsStatic() {
        PayStatisticUtil.onRemoveAdsStatic();
    }

    @Override
    public void onRestoreAdsStatic() {
        PayStatisticUtil.onRestoreAdsStatic();
    }

    @Override
    public void onRemoveVideoAdsStatic() {
        PayStatisticUtil.onRemoveVideoAdsStatic();
    }

    @Override
    public void onRestoreVideoAdsStatic() {
        PayStatisticUtil.onRestoreVideoAdsStatic();
    }

    @Override
    public void reportTestDevice(ReportTestDeviceCallback callback) {
        // Adapts PayUtil's typed NetCallback3 to ReportTestDeviceCallback. On success the
        // NetResultBean is discarded; on failure the code and message are passed on. A null
        // callback only silences both outcomes, since the report request is still sent.
        PayUtil.reportTestDevice(new NetCallback3<NetResultBean>() {
            @Override
            public void onFailed(String code, String msg) {
                if (callback != null){
                    callback.onFailed(code,msg);
                }
            }
            @Override
            public void onSuccess(NetResultBean netResultBean) {
                if (callback != null){
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void newOrderInfoByStrongNetGameStatic(String productId, String pluginInfo, NewOrderInfoCallback callback) {
        // startPayFlow runs before the order request here and in the plain game variant below, so
        // the tracker has recorded the start before PayManagerCom is called.
        PayEventTracker.startPayFlow();
        PayManagerCom.newOrderInfoByStrongNetGameStatic(productId, pluginInfo, callback);
    }

    @Override
    public void newOrderInfoByGameStatic(String productId, String pluginInfo, NewOrderInfoCallback callback) {
        PayEventTracker.startPayFlow();
        PayManagerCom.newOrderInfoByGameStatic(productId, pluginInfo, callback);
    }

    /**
     * Pay variable and platform key strings come straight from PayManagerCom's static getters.
     */
    @Override
    public String getPayVarStatic() {
        return PayManagerCom.getPayVarStatic();
    }

    @Override
    public String getPlatKeyStatic() {
        return PayManagerCom.getPlatKeyStatic();
    }

    @Override
    public void startRestoreStatic(StartRestoreStaticCallback callback) {
        PayManagerCom.startRestoreStatic(callback);
    }

    /**
     * initAfterPrivacy, initInStartAct, initInApplication and initInGameFirstSceneLoadEnd each
     * forward to the manager method of the same name. When each one runs depends only on where the
     * caller invokes it.
     */
    @Override
    public void initAfterPrivacy(Context paramContext) {
        PayManagerCom.getInstance().initAfterPrivacy(paramContext);
    }

    @Override
    public void initInStartAct(Context paramContext) {
        PayManagerCom.getInstance().initInStartAct(paramContext);
    }

    @Override
    public void initInApplication(Application application) {
        PayManagerCom.getInstance().initInApplication(application);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context paramContext) {
        PayManagerCom.getInstance().initInGameFirstSceneLoadEnd(paramContext);
    }

}
