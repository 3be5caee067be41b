/*
 * Exposes the payment module as one facade. Most methods pass their arguments unchanged to the
 * singleton from PayManagerHelper.getInstance() and return whatever that call returns. Instance
 * methods cover the host's startup, lifecycle, permission, activity-result and touch hooks. Static
 * methods are the entry points the game calls, so they can be reached without holding an instance.
 * Asynchronous results come back through anonymous callback objects built for each call; these log
 * the payload and hand it to the matching static method of UserGameHelper.
 */
package com.common.ad;

import app.device.Logger2;


import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.Keep;

import com.common.common.helper.PayManagerHelper;
import com.common.game.UserGameHelper;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;

import java.util.List;
import java.util.Map;

/**
 * 聚合支付管理类（这里列出支付功能提供的所有接口）
 */
@Keep
public class PayManagerTemplate {
    /**
     * Log tag used by every logging call in this class; it is public, so other classes can filter
     * on the same tag.
     */
    public static final String TAG = "PayModule-PayManagerTemplate";

    /**
     * Created on the first getInstance call and reused afterwards. The instance methods read no
     * fields and always go through the helper's own singleton, so this object carries no payment
     * state.
     */
    private static PayManagerTemplate instance;

    public static PayManagerTemplate getInstance(){
        if(instance == null){
            // Runs only while instance is still null, so later calls return the object made here.
            instance = new PayManagerTemplate();
        }
        return instance;
    }

    // 1.初始化
    public void initInApplication(Application app){
        Logger2.debug(TAG,"initInApplication");
        // The Application object is passed as is; the helper decides what to keep from it.
        PayManagerHelper.getInstance().initInApplication(app);
    }

    //2.初始化 init
    public void init(Context mContext){
        Logger2.debug(TAG,"init");
        // Second of the numbered startup steps; the ordering of these steps lives only in the
        // comments, since nothing here checks that the earlier ones ran.
        PayManagerHelper.getInstance().init(mContext);
    }

    //3.初始化
    public void initInStartAct(Context mContext){
        Logger2.debug(TAG,"initInStartAct");
        PayManagerHelper.getInstance().initInStartAct(mContext);
    }

    //4.初始化
    public void initAfterPrivac(Context mContext){
        Logger2.debug(TAG,"initAfterPrivac");
        // The public name is spelled initAfterPrivac while the helper method is initAfterPrivacy;
        // callers must use the spelling shown here.
        PayManagerHelper.getInstance().initAfterPrivacy(mContext);
    }

    //5.初始化
    public void initInGameFirstSceneLoadEnd(Context mContext){
        Logger2.debug(TAG,"initInGameFirstSceneLoadEnd");
        PayManagerHelper.getInstance().initInGameFirstSceneLoadEnd(mContext);
    }

    //6.初始化 launcher onCreate
    public void launcherOnCreate(Intent intent){
        Logger2.debug(TAG,"launcherOnCreate");
        // The launcher's Intent goes to the helper untouched, so any extras it reads are the ones
        // the host activity received.
        PayManagerHelper.getInstance().launcherOnCreate(intent);
    }

    //7.三方登录
    public void thirdUserLogin(callback2.IntStringListener loginInfo){
        Logger2.debug(TAG,"thirdUserLogin");
        // The listener is passed straight through, so login results arrive on the caller's
        // listener with no logging in between.
        PayManagerHelper.getInstance().thirdUserLogin(loginInfo);
    }

    //8.直接退出功能接口
    public void exit(Context mContext){
        Logger2.debug(TAG,"exit");
        // Exit handling is fully delegated; supportExit further down reports whether the helper
        // handles it.
        PayManagerHelper.getInstance().exit(mContext);
    }

    //9.授权信息回调
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults){
        // Concatenating the two arrays into the log prints their default identity text, not their
        // elements; the helper still receives the real arrays.
        Logger2.debug(TAG,"onRequestPermissionsResult---requestCode:"+requestCode+",permissions:"+permissions+",grantResults:"+grantResults);
        PayManagerHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //10.生命周期
    //resume
    public  void onResume(){
        // The log text is "resume" rather than the method name, so search logs by that text; like
        // the other lifecycle hooks, it forwards with no arguments.
        Logger2.debug(TAG,"resume");
        PayManagerHelper.getInstance().onResume();
    }
    //pause
    public  void onPause(){
        Logger2.debug(TAG,"pause");
        PayManagerHelper.getInstance().onPause();
    }
    //start
    public  void onStart(){
        Logger2.debug(TAG,"onStart");
        PayManagerHelper.getInstance().onStart();
    }
    //stop
    public  void onStop(){
        Logger2.debug(TAG,"stop");
        // Logged as "stop", matching the short labels used by resume and pause.
        PayManagerHelper.getInstance().onStop();
    }
    //destroy
    public  void onDestroy(){
        Logger2.debug(TAG,"onDestroy");
        PayManagerHelper.getInstance().onDestroy();
    }

    // 游戏调用

    // 1.获取服务器校验key
    public static String getPlatKeyStatic(){
        Logger2.debug(TAG,"游戏调用：获取服务器校验key getPlatKeyStatic");
        // Logging before and after the call makes the returned key visible in debug output next to
        // the request.
        String result = PayManagerHelper.getInstance().getPlatKeyStatic();
        Logger2.debug(TAG,"游戏调用：获取服务器校验key结果 getPlatKeyStatic result = "+result);
        return result;
    }

    // 2.创建订单 productID是商品id ext是附加信息
    public static void newOrderInfoByGameStatic(String productID,String ext) {
        Logger2.debug(TAG,"游戏调用：创建订单 newOrderInfoByGameStatic---productID:"+productID+",ext:"+ext+"");
        // A new callback is created for each order request. Each of its three outcomes is
        // forwarded to the UserGameHelper method of the same name, with the same arguments in the
        // same order.
        PayManagerHelper.getInstance().newOrderInfoByGameStatic( productID, ext, new NewOrderInfoCallback() {
            @Override
            public void startNewOrderCallback(String s) {
                Logger2.debug(TAG,"游戏调用：创建订单成功回调 startNewOrderCallback---orderId:"+s);
                UserGameHelper.startNewOrderCallback(s);
            }

            @Override
            public void payFailedCallback(String orderID, int errorCode, String errorMsg) {
                // The error code is passed on to the game but is not part of the log line; only
                // the order ID and message are logged.
                Logger2.debugError(TAG,"游戏调用：支付失败回调 payFailedCallback---orderId:"+orderID+",errorMsg:"+errorMsg);
                UserGameHelper.payFailedCallback(orderID, errorCode, errorMsg);
            }

            @Override
            public void platSucceedCallback(String orderId, String plat) {
                Logger2.debug(TAG,"游戏调用：支付成功回调 platSucceedCallback---orderId:"+orderId+",json:"+plat);
                // The second argument is logged with the label json, and the same string is
                // forwarded unchanged.
                UserGameHelper.platSucceedCallback( orderId, plat);
            }
        });
    }

    //强联网游戏创建订单
    public static void newOrderInfoByStrongNetGameStatic(String productID,String strGameSvrData) {
        Logger2.info(TAG,"游戏调用：创建订单 newOrderInfoByStrongNetGameStatic---productID:"+productID+",businessInfo:"+strGameSvrData+"");
        // Routes results exactly like newOrderInfoByGameStatic. It differs only in sending
        // strGameSvrData instead of ext and in logging at info and error level instead of debug.
        PayManagerHelper.getInstance().newOrderInfoByStrongNetGameStatic( productID,strGameSvrData, new NewOrderInfoCallback() {
            @Override
            public void startNewOrderCallback(String s) {
                Logger2.info(TAG,"游戏调用：创建订单成功回调 startNewOrderCallback---orderId:"+s);
                UserGameHelper.startNewOrderCallback(s);
            }

            @Override
            public void payFailedCallback(String orderID, int errorCode, String errorMsg) {
                // Uses Logger2.error, where the non-strong-net variant uses debugError.
                Logger2.error(TAG,"游戏调用：支付失败回调 payFailedCallback---orderId:"+orderID+",errorMsg:"+errorMsg);
                UserGameHelper.payFailedCallback(orderID, errorCode, errorMsg);
            }

            @Override
            public void platSucceedCallback(String orderId, String plat) {
                Logger2.info(TAG,"游戏调用：支付成功回调 platSucceedCallback---orderId:"+orderId+",json:"+plat);
                UserGameHelper.platSucceedCallback( orderId, plat);
            }
        });
    }

    // 3.获取未完成订单1
    public static String getAllUnFinishOrderIDStatic(){
        Logger2.debug(TAG,"游戏调用：获取未完成订单1 getAllUnFinishOrderIDStatic");
        // The helper's string is returned as is; its format is set by the helper, not parsed here.
        String result = PayManagerHelper.getInstance().getAllUnFinishOrderIDStatic();
        Logger2.debug(TAG,"游戏调用：获取未完成订单1结果，getAllUnFinishOrderIDStatic result = "+result);
        return result;
    }

    // 获取失败订单ID
    public static String getAllFailedOrderIDStatic(){
        Logger2.debug(TAG,"游戏调用：获取失败订单ID getAllFailedOrderIDStatic");
        // Same pattern as the unfinished-order query: log, call the helper, log the result, return
        // it unchanged.
        String result = PayManagerHelper.getInstance().getAllFailedOrderIDStatic();
        Logger2.debug(TAG,"游戏调用：获取失败订单ID结果，getAllFailedOrderIDStatic result = "+result);
        return result;
    }

    // 4.获取未完成订单2
    public static void getFailedOrdersByPlatStatic(){
        Logger2.debug(TAG,"游戏调用：获取未完成订单2 getFailedOrdersByPlatStatic");
        // The method returns at once. The list of order maps arrives later through this callback
        // and is forwarded unchanged after being logged.
        PayManagerHelper.getInstance().getFailedOrdersByPlatStatic(new GetFailedOrdersByPlatCallback() {
            @Override
            public void getFailedOrdersByPlatCallback(List<Map<String, String>> list) {
                Logger2.debug(TAG,"游戏调用：获取未完成订单2结果 getFailedOrdersByPlatStatic result : "+list);
                UserGameHelper.getFailedOrdersByPlatCallback( list);
            }
        });
    }

    // 5.获取需要复送的订单
    public static void getFixOrdersByPlatStatic(){
        Logger2.debug(TAG,"游戏调用：获取复送订单 getFixOrdersByPlatStatic");
        // Same asynchronous shape as the failed-order query, but the list goes to
        // UserGameHelper.getFixOrdersByPlatCallback.
        PayManagerHelper.getInstance().getFixOrdersByPlatStatic(new GetFixOrdersByPlatCallback() {
            @Override
            public void getFixOrdersByPlatCallback(List<Map<String, String>> list) {
                Logger2.debug(TAG,"游戏调用：获取复送订单结果 getFixOrdersByPlatStatic result = "+list);
                UserGameHelper.getFixOrdersByPlatCallback( list);
            }
        });
    }

    // 6.向服务器请求订单状态
    public static void queryOrderfromServerStatic(String orderID,int iplat){
        // The log labels the iplat argument as status; the helper receives it as the second
        // parameter.
        Logger2.debug(TAG,"queryOrderfromServerStatic---orderID:"+orderID+",status:"+iplat);
        PayManagerHelper.getInstance().queryOrderfromServerStatic(orderID, iplat);
    }

    // 7.复送订单结果
    public static void fixOrderResultByPlatStatic(String orderNO,String orderStats,String msg){
        Logger2.debug(TAG,"游戏调用：复送道具成功 fixOrderResultByPlatStatic---orderNO:"+orderNO+",orderStats:"+orderStats+",msg:"+msg);
        // Reports the game's handling of a re-sent order; all three strings are forwarded as
        // received.
        PayManagerHelper.getInstance().fixOrderResultByPlatStatic( orderNO, orderStats, msg);
    }

    // 8.发起购买，data:商品ID , 订单ID
    public static void buyProductStatic(String productID,String ext){
        // The log labels ext as orderID, so ext carries the order ID in this overload.
        Logger2.debug(TAG,"buyProductStatic---productID:"+productID+",orderID:"+ext);
        PayManagerHelper.getInstance().buyProductStatic(productID, ext, new TrackPlatPayResultToServerCallback() {
            @Override
            public void trackPlatPayResultToServer(String s, String s1, String s2, String s3, long l, String s4) {
                // Relays all six values in their original order, with no logging of its own.
                UserGameHelper.trackPlatPayResultToServer(s, s1, s2, s3, l, s4);
            }
        });
    }

    // 9.发起购买，data:商品ID
    public static String buyProductStatic(String productID){
        Logger2.debug(TAG,"buyProductStatic---productID:"+productID);
        // Overload without ext or callback. The helper's returned string goes straight back to the
        // caller, so this path is synchronous from the game's side.
        return PayManagerHelper.getInstance().buyProductStatic(productID);
    }
    // 9.1 购买事件
    public static void buyProductEventStatic(String productID, String ext){
        Logger2.debug(TAG,"buyProductEventStatic---sku:"+productID+",action:"+ext);
        // The log labels productID as sku and ext as action.
        PayManagerHelper.getInstance().buyProductEventStatic(productID , ext);
    }

    // 10.查询订单状态
    public static int getServerStatusStatic(String orderID){
        Logger2.debug(TAG,"getServerStatusStatic---orderID:"+orderID);
        // The int status comes from the helper unchanged; its meaning is decided there.
        return PayManagerHelper.getInstance().getServerStatusStatic(orderID);
    }

    // 11.购买成功后游戏发货通知
    public static void buySuccessCallBackFormUserStatic(String orderID){

        Logger2.debug(TAG,"购买成功后游戏发货通知，buySuccessCallBackFormUserStatic---orderID:"+orderID);
        // Delivery confirmation from the game. The callback relays four tracking values to
        // UserGameHelper.trackPayResultToServer in the same order.
        PayManagerHelper.getInstance().buySuccessCallBackFormUserStatic(orderID, new TrackPayResultToServerCallback() {
            @Override
            public void trackPayResultToServer(String s, String s1, String s2, long l) {
                UserGameHelper.trackPayResultToServer(s, s1, s2, l);
            }
        });
    }

    // 12.向服务器查询未完成订单
    public static boolean quaryUnFinishOrderFromServerStatic(){
        Logger2.debug(TAG,"quaryUnFinishOrderFromServerStatic");
        // Public name is spelled quaryUnFinishOrderFromServerStatic while the helper's method is
        // queryUnFinishOrderFromServerStatic.
        return PayManagerHelper.getInstance().queryUnFinishOrderFromServerStatic();
    }

   // 13.查询指定商品是否有未完成订单
    public static boolean hasUnFinishOrderStatic(String productID){
        Logger2.debug(TAG,"游戏调用：指定商品是否有未完成订单 hasUnFinishOrderStatic---productID:"+productID);
        // Answers for a single product ID, passed through without checking.
        return PayManagerHelper.getInstance().hasUnFinishOrderStatic( productID);
    }

    // 14.查询是否支持支付功能
    public static boolean isSupportPayStatic(){
        Logger2.debug(TAG," 游戏调用：是否支持支付功能 isSupportPayStatic");
        // The boolean is returned without being logged, unlike most other queries here.
        return PayManagerHelper.getInstance().isSupportPayStatic();
    }

    // 15.管理所有订阅
    public static void manageAllSubscriptionStatic(){
        Logger2.debug(TAG,"ManageSubscriptionStatic");
        // Reuses the helper's single-product call with an empty string as the product ID, rather
        // than a separate call for all subscriptions.
        PayManagerHelper.getInstance().manageSubscriptionStatic("");
    }

    // 管理指定订阅
    public static void manageSubscriptionStatic(String productID){
        Logger2.debug(TAG,"manageSubscriptionStatic---sku:"+productID);
        // Same helper call as the all-subscriptions variant, but with the caller's product ID.
        PayManagerHelper.getInstance().manageSubscriptionStatic(productID);
    }

    // 16.获取订阅结果
    public static void getSubscriptionResultStatic(String productID,String orderId){
        Logger2.debug(TAG,"游戏调用：获取订阅结果 getSubscriptionResultStatic---pProductID:"+productID+",pProductKey:"+orderId+"");
        // The game-side log labels call orderId pProductKey.
        PayManagerHelper.getInstance().getSubscriptionResultStatic(productID, orderId, new SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String s, String s1, int i, String s2) {
                Logger2.debug(TAG,"游戏调用：获取订阅结果返回 getSubscriptionResultStatic---pProductID:"+s+",orderId:"+s1+",iStatue:"+i+",expiresDate:"+s2);
                // The callback receives product ID, order ID, status and expiry date. Only the
                // product ID, status and expiry are forwarded, so the order ID appears in the log
                // but never reaches UserGameHelper.
                UserGameHelper.getSubscriptionResultCallBack(s, i, s2);
            }
        });
    }

    // 17.加载商品信息
    public static void loadProductInfoStatic(String buid){
        Logger2.debug(TAG,"游戏调用：加载商品信息 loadProductInfoStatic---skus:"+buid);
        // The buid argument is logged as skus and passed on as one string.
        PayManagerHelper.getInstance().loadProductInfoStatic( buid);
    }

    // 17.1 获取商品信息
    public static String getProductInfoStatic(String key){
        Logger2.debug(TAG,"游戏调用：获取商品信息 getProductInfoStatic---sku:"+key);
        // The key is logged both before and after the lookup, so each result in the log can be
        // matched to its sku.
        String result = PayManagerHelper.getInstance().getProductInfoStatic(key);
        Logger2.debug(TAG,"游戏调用：获取商品信息结果 getProductInfoStatic---sku:"+key+",result : "+result);
        return  result;
    }

    // 18.通过商品ID获取商品名称
    public static String getProductNameStatic(String buid){
        Logger2.debug(TAG,"游戏调用：获取商品名称 getProductNameStatic---productID:"+buid);
        // Returns the helper's name string unchanged after logging it beside the product ID.
        String productName = PayManagerHelper.getInstance().getProductNameStatic( buid);
        Logger2.debug(TAG,"游戏调用：获取商品名称结果 getProductNameStatic---productID:"+buid+", result = "+productName);
        return  productName;
    }

    // 支付点击事件
    public static  void payClickEventStatic(String data){
        Logger2.debug(TAG,"payClickEventStatic---sku:"+data);
        // Click, show and fail events each forward one string, logged with the label sku.
        PayManagerHelper.getInstance().payClickEventStatic( data);
    }

    // 支付展示事件
    public static void payShowEventStatic(String data){
        Logger2.debug(TAG,"payShowEventStatic---sku:"+data);
        PayManagerHelper.getInstance().payShowEventStatic( data);
    }

    // 支付失败事件
    public static void payFailEventStatic(String data){
        Logger2.debug(TAG,"payFailEventStatic---sku:"+data);
        PayManagerHelper.getInstance().payFailEventStatic( data);
    }

    // 19.获取当前的支付状态
    public static int getPayStatusStatic(){
        Logger2.debug(TAG,"游戏调用：获取支付状态 getPayStatusStatic");
        // Reads the helper's current pay status; the int is logged and then returned.
        int result = PayManagerHelper.getInstance().getPayStatusStatic();
        Logger2.debug(TAG,"游戏调用：获取支付状态返回值 getPayStatusStatic result = "+result);
        return  result;
    }

    // 20.设置支付状态
    public static void setPayStatusStatic(int result,String msg){
        Logger2.debug(TAG,"setPayStatusStatic---status:"+result+",msg:"+msg);
        // Status and message are forwarded together, so the helper receives both in one call.
        PayManagerHelper.getInstance().setPayStatusStatic( result, msg);
    }

    // 21.获取支付协议版本
    public static String getPayVarStatic(){
        Logger2.debug(TAG,"游戏调用：获取支付协议版本 getPayVarStatic");
        // The version string is returned without a result log.
        return PayManagerHelper.getInstance().getPayVarStatic();
    }

    // 22.是否需要确权
    public boolean needCertification(boolean isNet){
        Logger2.debug(TAG,"needCertification---def:"+isNet);
        // The log labels isNet as def; the flag is passed through and the helper's answer
        // returned.
        return PayManagerHelper.getInstance().needCertification( isNet);
    }

    // 23.通用确权接口 （type区分不同逻辑）
    public void startCertification(CertificationDelegate delegate,int type){
        Logger2.debug(TAG,"startCertification---type:"+type);
        // Wraps the caller's delegate in a new CertificationDelegate that relays success, failure
        // and skip unchanged. The type goes to the helper alongside it. A null delegate would
        // throw a NullPointerException as soon as the helper invokes any outcome.
        PayManagerHelper.getInstance().startCertification(new CertificationDelegate() {
            @Override
            public void onSuccess(boolean isTourist) {
                delegate.onSuccess(isTourist);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                delegate.onFailed(errorCode,msg);
            }

            @Override
            public void onSkip(int type) {
                delegate.onSkip(type);
            }
        } , type);

    }

    // 是否可以恢复购买
    public static boolean isNeedResotreStatic(){
        Logger2.debug(TAG,"游戏调用：查询是否可以恢复购买 isNeedResotreStatic");
        // Name is spelled isNeedResotreStatic on both this class and the helper; callers must
        // match it.
        boolean result = PayManagerHelper.getInstance().isNeedResotreStatic();
        Logger2.debug(TAG,"游戏调用：查询是否可以恢复购买结果 isNeedResotreStatic result = "+result);
        return result;
    }

    // 历史购买/恢复购买
    public static void startRestoreStatic(){
        Logger2.debug(TAG,"startRestoreStatic");
        // The restored-purchase list is forwarded to UserGameHelper.startRestoreStaticCallback
        // without logging the list.
        PayManagerHelper.getInstance().startRestoreStatic(new StartRestoreStaticCallback() {
            @Override
            public void startRestoreStaticCallback(List<Map<String, String>> list) {
                UserGameHelper.startRestoreStaticCallback(list);
            }
        });
    }

    // 恢复指定商品，返回订单id，为空表示失败
    public static String restoreProductStatic(String buid){
        Logger2.debug(TAG,"游戏调用：恢复指定商品 restoreProductStatic---productID:"+buid);
        String result = PayManagerHelper.getInstance().restoreProductStatic( buid);
        // TextUtils.isEmpty treats both null and "" as failure for the log label. Any other value
        // is labelled success. The result is returned either way.
        Logger2.debug(TAG,"游戏调用：恢复指定商品结果:"+((TextUtils.isEmpty(result))?"失败":"成功")+"restoreProductStatic---productID:"+buid+",orderId: "+result);
        return result;
    }

    // 短信支付
    public static boolean supportMsgPayStatic(){
        Logger2.debug(TAG,"游戏调用：是否支持短信支付 supportMsgPayStatic");
        // Logs the query and its boolean result, then returns the helper's answer.
        boolean result = PayManagerHelper.getInstance().supportMsgPayStatic();
        Logger2.debug(TAG,"游戏调用：是否支持短信支付结果 supportMsgPayStatic result = "+result);
        return result;
    }

    //退款查询
    public static void getRefundProductStatic(){
        Logger2.info(TAG,"游戏调用：获取退款订单 getRefundProduct");
        // The helper method here is named getRefundProduct, without the Static suffix. Its list is
        // logged at info level and forwarded unchanged.
        PayManagerHelper.getInstance().getRefundProduct(new GetRefundProductCallback() {
            @Override
            public void onRefundProductCallback(List<Map<String, String>> list) {
                Logger2.info(TAG,"游戏调用：获取退款订单结果 getRefundProduct result = "+list);
                UserGameHelper.getRefundProductCallback(list);
            }
        });
    }

    //通知sdk，当前道具已经退款完成
    public static void refundProductFinishStatic(String s){
        Logger2.info(TAG,"游戏调用：退款完成 refundProductFinishStatic---orderNO:"+s);
        // The order number is forwarded as is so the helper can record that the refund was
        // handled.
        PayManagerHelper.getInstance().refundProductFinishStatic(s);
    }

    //是否显示价格超过30元的商品
    public static boolean isShowBuyPriceMoreThen30Static(){
        Logger2.debug(TAG,"游戏调用：是否显示价格超过30元的商品 isShowBuyPriceMoreThen30Static");
        // Returns the helper's flag unchanged after logging it.
        boolean result = PayManagerHelper.getInstance().isShowBuyPriceMoreThen30Static();
        Logger2.debug(TAG,"游戏调用：是否显示价格超过30元的商品结果 isShowBuyPriceMoreThen30Static result = "+result);
        return result;
    }

    //跳转游戏推荐
    public static void jumpGameRecommendStatic(){
        Logger2.debug(TAG,"jumpGameRecommendStatic");
        PayManagerHelper.getInstance().jumpGameRecommendStatic();
    }

    //打开游戏中心
    public static void gameCenterStatic(){
        Logger2.debug(TAG,"gameCenterStatic");
        // Has no arguments and no return value; the whole action happens in the helper.
        PayManagerHelper.getInstance().gameCenterStatic();
    }

    //设置支付失败弹框策略，是否需要弹框
    public static void showPayFailToastStatic(boolean s){
        // Only the call is logged; the flag value itself does not appear in the log.
        Logger2.info(TAG,"showPayFailToastStatic---call");
        PayManagerHelper.getInstance().showPayFailToastStatic(s);
    }

    public boolean canJumpStoreComment(){
        Logger2.debug(TAG,"canJumpStoreComment");
        // Instance methods from here on go through the same helper singleton as the static ones.
        return PayManagerHelper.getInstance().canJumpStoreComment();
    }

    // 是否由游戏中心启动
    public boolean launcherByGameCenter(){
        Logger2.debug(TAG,"launcherByGameCenter");
       // Returns the helper's answer without logging it.
       return  PayManagerHelper.getInstance().launcherByGameCenter();
    }

    public void jumpStoreComment(){
        Logger2.debug(TAG,"jumpStoreComment");
        PayManagerHelper.getInstance().jumpStoreComment();
    }

    public void jumpLeisureSubject(){
        Logger2.debug(TAG,"jumpLeisureSubject");
        PayManagerHelper.getInstance().jumpLeisureSubject();
    }

    public void jumpGameCenter(){
        Logger2.debug(TAG,"jumpGameCenter");
        PayManagerHelper.getInstance().jumpGameCenter();
    }

    public boolean isLimitPay(){
        Logger2.debug(TAG,"isLimitPay");
        // Logs only the call, not the returned boolean.
        return PayManagerHelper.getInstance().isLimitPay();
    }

    // 是否支持游戏退出
    public boolean supportExit(){
        // Forwards without logging, unlike most methods in this class.
        return PayManagerHelper.getInstance().supportExit();
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        // Each touch event goes straight to the helper with no logging or filtering, and the
        // helper returns nothing.
        PayManagerHelper.getInstance().dispatchTouchEvent(ev);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are logged, but the Intent is only forwarded.
        Logger2.debug(TAG,"onActivityResult---requestCode:"+requestCode+",resultCode:"+resultCode);
        PayManagerHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    // 确权
    @Deprecated
    public void startCertification(CertificationDelegate delegate){
        Logger2.debug(TAG,"startCertification");
        // Deprecated overload with no type argument. It wraps the delegate the same way as the
        // typed version but calls the helper's one-argument startCertification.
        PayManagerHelper.getInstance().startCertification(new CertificationDelegate() {
            @Override
            public void onSuccess(boolean isTourist) {
                delegate.onSuccess(isTourist);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                delegate.onFailed(errorCode,msg);
            }

            @Override
            public void onSkip(int type) {
                delegate.onSkip(type);
            }
        });
    }
}
