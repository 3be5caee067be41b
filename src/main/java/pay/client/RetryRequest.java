/*
 * Sends a Map body through PayNetClient.postObjectMap and, when the failure is NET_ERR, resends it
 * after 6 seconds. The request arguments are kept in fields so each retry resends the same ones.
 * Retries stop after 3 while the device reports a network connection, or after 10 while it does
 * not, and every offline failure shows a toast. Other failure codes, and the final failure, go
 * straight to the stored callback. One instance tracks one request, since the count and fields are
 * shared by every call to request.
 */
package pay.client;

import app.device.DialogHelper;
import network.NetworkChecker;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Describe:请求失败重试功能 </br>
 * 现阶段失败重试条件：联网失败
 */

public class RetryRequest {
    private Map<String, Object> params;
    private String baseUrl, action;
    private NetCallback2<NetResultBean> callback;
    /**
     * Never reset, so the online and offline limits share one count. After 3 offline retries, for
     * example, a failure with the network up goes straight to the callback.
     */
    private int retryCount = 0;
    /**
     * Bound to the main Looper, so retries are posted to the main thread whichever thread started
     * the request.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public void request(String baseUrl, String action, Map<String, Object> params, NetCallback2<NetResultBean> callback) {
        this.baseUrl = baseUrl;
        this.action = action;
        this.params = params;
        this.callback = callback;
        PayNetClient.postObjectMap(params, baseUrl, action, new TypeToken<NetResultBean>() {
        }.getType(), new NetCallback3<NetResultBean>() {
            @Override
            public void onFailed(String code, String errorMsg) {
                LogUtil.logInfo("PayModule-IPayExperience", "request fail--- code = " + code + ", errorMsg = " + errorMsg +"retryCount:" +retryCount);
                // Only NET_ERR, meaning any Volley error, is retried; server codes and SERVER_ERR
                // are final.
                if (TextUtils.equals(ErrorCode.NET_ERR.code, code)) {
                    if (NetworkChecker.getInstance().isNetworkAvailable(UserAppHelper.curApp())) {
                        // With the network up, retries continue while the count is below 3, so
                        // failures while online give at most four sends.
                        if (retryCount < 3) {
                            //联网成功,依然失败的情况下只重试三次
                            retry();
                        } else if (RetryRequest.this.callback != null) {
                            RetryRequest.this.callback.onFailed(code, errorMsg);
                        }
                    } else {
                        // The toast appears on every offline failure, the last one included.
                        DialogHelper.getInstance().showToastOnUiThread(UserAppHelper.getTopAct(), UserAppHelper.curApp().getString(R.string.base_pay_network_error), true);
                        // Offline failures are retried until 10 retries have been made.
                        if (retryCount >= 10) {
                            if (RetryRequest.this.callback != null) {
                                RetryRequest.this.callback.onFailed(code, errorMsg);
                            }
                        } else {
                            retry();
                        }
                    }
                } else {
                    if (RetryRequest.this.callback != null) {
                        RetryRequest.this.callback.onFailed(code, errorMsg);
                    }
                }
            }

            @Override
            public void onSuccess(NetResultBean response) {
                // PayNetClient calls onSuccess only with a non-null bean, so this check guards any
                // other caller.
                if (response != null) {
                    LogUtil.logInfo("PayModule-IPayExperience", "request success---baseUrl:" + baseUrl + ",action:" + action +"retryCount:" +retryCount);
                    if (RetryRequest.this.callback != null) {
                        RetryRequest.this.callback.onSuccess(response);
                    }
                }
            }
        });
    }

    private void retry() {
        // The count rises before the retry is posted, so the next failure's log shows the retries
        // already made.
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-enters request with the saved fields, which rewrites them with the same
                // values and registers a new listener.
                request(baseUrl, action, params, callback);
            }
        }, 6 * 1000);
    }
}
