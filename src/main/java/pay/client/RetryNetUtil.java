/*
 * Sends a pay request and, on a network failure, sends it again after a delay until a countdown
 * runs out. postDelay posts through NetHelper. On NET_ERR it checks connectivity; to retry, it
 * packs the bean, URL, action and the count minus one into a Message, and RetryHandler replays
 * that Message after 6000 ms by calling postDelay again. Successes and all other error codes go to
 * the caller's callback at once. One shared instance holds the handler and the last callback
 * passed in.
 */
package pay.client;

import app.device.DialogHelper;
import network.LaunchHelper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class RetryNetUtil {

    private static final RetryNetUtil INSTANCE = new RetryNetUtil();
    /**
     * Overwritten on every postDelay call. Each retry carries its own callback inside the Message,
     * so this field only holds the most recent one.
     */
    private NetCallback2<NetResultBean> callback;
    /**
     * Created on the first postDelay call and bound to that thread's Looper. The first call must
     * therefore come from a thread with a Looper, such as the main thread, and later retries run
     * on that same thread.
     */
    private RetryHandler handler;

    private RetryNetUtil() {

    }

    /**
     * delayTimes is the retry budget. With no network, each failed try schedules another while the
     * count is above 0, so a start of 10 allows up to 11 sends. With a network present, it retries
     * only while the count is above 7, so a start of 10 gives sends at 10, 9, 8 and 7 and then
     * reports the failure.
     */
    public void postDelay(final Object localBean, final String baseUrl, final String api, final Type clazz, final int delayTimes, final NetCallback2<NetResultBean> callback) {
        if(handler == null) {
            handler = new RetryHandler(INSTANCE);
        }
        LogUtil.logInfo(PayNetClient.TAG, "COMVerifyRetryNetUtil---postDelay---baseUrl:" + baseUrl + ",action:"+api + ",delayTimes:" + delayTimes);
        this.callback = callback;
        NetHelper.postRequest(localBean, baseUrl, api,clazz, new NetCallback3<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean data) {
                LogUtil.logInfo(PayNetClient.TAG, "COMVerifyRetryNetUtil---postDelay---success---baseUrl:" + baseUrl + ",action:"+api + ",delayTimes:" + delayTimes);
                if(callback != null) {
                    callback.onSuccess(data);
                }

            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtil.logInfo(PayNetClient.TAG, "COMVerifyRetryNetUtil---postDelay---onFailed---baseUrl:" + baseUrl + ",action:"+api + ",delayTimes:" + delayTimes + ",code:" + errorCode + ",errorMsg:"+errorMsg);
                // Only transport failures are retried. A server reply with a code other than
                // "0000" fails straight away.
                if(ErrorCode.NET_ERR.code.equals(errorCode)) {

                    // An empty network type counts as offline. The user sees a toast on each
                    // failed try, and the whole countdown is used.
                    if(LaunchHelper.getNetworkType(UserAppHelper.curApp()).equals("")) {
                        DialogHelper.getInstance().showToastOnUiThread(UserAppHelper.getTopAct(),
                                UserAppHelper.curApp().getString(R.string.base_pay_network_error), true);

                        if(delayTimes > 0) {
                            // schedule another attempt through the handler
                            Message message = Message.obtain();
                            message.what = 2748;
                            message.obj = new Object[]{clazz, callback};
                            Bundle bundle = new Bundle();
                            // The bean must implement Serializable to go into the Bundle. A bean
                            // that doesn't throws ClassCastException here on its first retry.
                            bundle.putSerializable("bean", (Serializable) localBean);
                            bundle.putString("baseUrl", baseUrl);
                            bundle.putString("action", api);
                            bundle.putInt("delayTimes", delayTimes - 1);
                            message.setData(bundle);
                            getHandler(RetryNetUtil.this).sendMessageDelayed(message, 6000);
                        } else {
                            if(callback != null) {
                                callback.onFailed(errorCode,errorMsg);
                            }

                        }
                    } else {
                        // Online, a count of 7 or below reports the failure at once instead of
                        // retrying.
                        if (delayTimes > 7) {
                            Message message = Message.obtain();
                            message.what = 2748;
                            message.obj = new Object[]{clazz, callback};
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", (Serializable) localBean);
                            bundle.putString("baseUrl", baseUrl);
                            bundle.putString("action", api);
                            bundle.putInt("delayTimes", delayTimes - 1);
                            message.setData(bundle);
                            getHandler(RetryNetUtil.this).sendMessageDelayed(message, 6000);
                        } else {
                            if(callback != null) {

                                callback.onFailed(errorCode, errorMsg);
                            }
                        }

                    }
                } else {
                    if(callback != null) {
                        callback.onFailed(errorCode, errorMsg);
                    }

                }

            }
        });
    }

    public static RetryNetUtil getInstance() {
        return INSTANCE;
    }

    private static class RetryHandler extends Handler {

        private WeakReference<RetryNetUtil> ref;

        public RetryHandler(RetryNetUtil util) {
            ref = new WeakReference<>(util);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only on the tag that both send sites set and ignores any other message.
            if(msg.what == 2748) {
                Object[] objs = (Object[]) msg.obj;
                Type type = (Type) objs[0];
                @SuppressWarnings("unchecked")
                NetCallback2<NetResultBean> cb = (NetCallback2<NetResultBean>) objs[1];
                Bundle bundle = msg.getData();
                Serializable bean = bundle.getSerializable("bean");
                String baseUrl = bundle.getString("baseUrl");
                String action = bundle.getString("action");
                int delayTimes = bundle.getInt("delayTimes");
                // If the instance is gone, the retry is dropped without calling the callback.
                RetryNetUtil instance = ref.get();
                if(instance == null) {
                    LogUtil.logInfo(PayNetClient.TAG, "COMVerifyRetryNetUtil---instance is null");
                    return;
                }
                instance.postDelay(bean, baseUrl, action, type, delayTimes, cb);
            }
        }
    }

    public static NetCallback2 getCallback(RetryNetUtil retryNetUtil) {
        return retryNetUtil.callback;
    }

    public static RetryHandler getHandler(RetryNetUtil instance) {
        return instance.handler;
    }


}
