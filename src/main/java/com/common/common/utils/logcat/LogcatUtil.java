/*
 * A singleton that logs lifecycle calls and pings a fixed host to decide whether test mode is on.
 * The outcome is kept in a static volatile flag that changes only from false to true, once a ping
 * reports "success". pingTest only updates the flag, gameCheckTestMode reports it through a
 * callback, and getPingResult reads it without pinging.
 */
package com.common.common.utils.logcat;

import android.content.Context;

import androidx.annotation.Keep;

import com.common.common.utils.LogUtil;
import com.common.route.logcat.LogcatManagerCallback;

@Keep
public class LogcatUtil {

    /**
     * Created lazily by getInstance. The Context from the first call is kept, and the context
     * argument of later calls is ignored.
     */
    private static LogcatUtil instance = null;
    private Context mContext;
    private static String TAG = "Logcat";

    private static final String targetUrlWH = "192.168.10.9";
    private static final String targetUrlGZ = "10.1.1.105";

    /**
     * Shared by every ping callback. Nothing in this class ever sets it back to false.
     */
    private static volatile boolean pingResult = false;

    public static LogcatUtil getInstance(Context mContext) {
        if (instance == null) {
            synchronized (LogcatUtil.class) {
                if (instance == null) {
                    instance = new LogcatUtil(mContext);
                }
            }
        }

        return instance;
    }

    private LogcatUtil(Context context) {
        this.mContext = context;
    }

    private void log(String msg) {
        LogUtil.log(TAG, msg);
    }

    public void init() {
        log("init");
    }

    public void finish() {
        log("finish");
    }

    public void pingTest() {
        LogUtil.log(TAG, "pingTest");
        PingUtil.ping(targetUrlWH, new PingUtil.PingCallback() {
            @Override
            public void onPingResult(String result) {
                LogUtil.log(TAG, "pingResult---result:" + result);
                // A failed ping leaves an earlier success in place.
                if (!pingResult && result.equals("success")) {
                    pingResult = true;
                }
            }
        });
    }

    public void gameCheckTestMode(final LogcatManagerCallback callback) {
        LogUtil.log(TAG, "gameCheckTestMode");
        PingUtil.ping(targetUrlWH, new PingUtil.PingCallback() {
            @Override
            public void onPingResult(String result) {
                LogUtil.log(TAG, "pingResult---result:" + result);
                if (!pingResult && result.equals("success")) {
                    pingResult = true;
                }
                // The decision rests on the sticky flag. A success from an earlier pingTest makes
                // the check pass even if this ping fails.
                if (pingResult) {
                    callback.onCheckSuccess();
                } else {
                    callback.onCheckFail();
                }
            }
        });
    }

    /**
     * Returns false until some ping has succeeded, and starts no ping of its own.
     */
    public boolean getPingResult() {
        LogUtil.log(TAG, "getPingResult---pingResult:" + pingResult);
        return pingResult;

    }
}
