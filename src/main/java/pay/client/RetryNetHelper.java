/*
 * Resends a postForm request after each failure, waiting one minute between attempts until the
 * retry count reaches zero. retryRequest sends the request. On a failure with retries left, it
 * packs the body, URL parts, result type, caller's listener and the decremented count into a
 * Message delayed on RetryHandler, and handleMessage unpacks it and calls retryRequest again. The
 * caller's listener hears only the final outcome: the first success, or the code and message of
 * the last failure. One handler, created on the first call, serves every retry.
 */
package pay.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.pay.NetResultBean;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

/**
 * Describe:网络重试助手</br>
 * 失败后每分钟重试一次，直到重试次数用完
 */

public class RetryNetHelper {
    private static final RetryNetHelper INSTANCE = new RetryNetHelper();
    /**
     * Created lazily through Handler's no-arg constructor, so it binds to the Looper of the thread
     * that first calls retryRequest. That thread must have a Looper, and every delayed retry runs
     * on it.
     */
    private RetryHandler handler;

    private RetryNetHelper() {
    }

    public static RetryNetHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 请求重试
     */
    public     <T extends NetResultBean> void retryRequest(Object body, String baseUrl, String action, Type type,
                                                     int retryCount,
                                                     final NetCallback3<T> responseListener) {
        LogUtil.logInfo(PayNetClient.TAG,"COMRetryNetUtil---handler:" + handler);
        if (handler == null) {
            handler = new RetryHandler(INSTANCE);
        }
        LogUtil.logInfo(PayNetClient.TAG,"COMRetryNetUtil---postDelay---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + retryCount);
        // Example: retryCount 2 sends now. A failure resends after 60 s with 1, then after another
        // 60 s with 0, and a failure at 0 goes to responseListener, so there are at most three
        // sends.
        PayNetClient.postForm(body, baseUrl, action, type, new NetCallback3<T>() {
            @Override
            public void onFailed(String code, String errorMsg) {
                LogUtil.logInfo(PayNetClient.TAG,"COMRetryNetUtil---postDelay---onFailed---code:" + code + ",errorMsg:" + errorMsg + ",delayTimes:" + retryCount);
                //失败的情况下重试
                if (retryCount > 0) {
                    Message message = Message.obtain();
                    message.what = 0xabc;//固定值,没有特殊意义
                    // The type and listener ride in obj as live references rather than through the
                    // Bundle.
                    message.obj = new Object[]{type, responseListener};
                    Bundle bundle = new Bundle();
                    // The body must implement Serializable. The cast runs only on a failure with
                    // retries left, so a non-Serializable body fails here with ClassCastException,
                    // not when retryRequest is called.
                    bundle.putSerializable("bean", (Serializable) body);
                    bundle.putString("baseUrl", baseUrl);
                    bundle.putString("action", action);
                    bundle.putInt("delayTimes", retryCount - 1);
                    message.setData(bundle);
                    // The queued Message holds the body and listener until the delay ends.
                    handler.sendMessageDelayed(message, 60 * 1000);//一分钟重试一次
                } else {
                    if (responseListener != null) {
                        responseListener.onFailed(code, errorMsg);
                    }
                }
            }

            @Override
            public void onSuccess(T response) {
                LogUtil.logInfo(PayNetClient.TAG,"COMRetryNetUtil---postDelay---success---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + retryCount);
                // Only this wrapper is registered with PayNetClient, so the caller's listener is
                // called once, on the first success or after the last failure.
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
            }
        });
    }

    /**
     * Turns each delayed Message back into a retryRequest call on the helper it refers to.
     */
    private static class RetryHandler extends Handler {

        private WeakReference<RetryNetHelper> target;

        public RetryHandler(RetryNetHelper helper) {
            target = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages carrying the same what value as the one set in retryRequest are acted
            // on.
            if (msg.what == 0xabc) {
                Object[] objs = (Object[]) msg.obj;
                Type type = (Type) objs[0];
                NetCallback3 listener = (NetCallback3) objs[1];
                Bundle bundle = msg.getData();
                Serializable bean = bundle.getSerializable("bean");
                String baseUrl = bundle.getString("baseUrl");
                String action = bundle.getString("action");
                // Already holds the remaining count, decremented before the message was sent.
                int delayTimes = bundle.getInt("delayTimes");
                RetryNetHelper instance = target.get();

                // If the helper is gone, the retry is dropped and the caller's listener is never
                // called.
                if (instance == null) {
                    LogUtil.logInfo("COM-Net", "COMRetryNetUtil---instance is null");
                    return;
                }
                instance.retryRequest(bean, baseUrl, action, type, delayTimes, listener);
            }
        }
    }
}
