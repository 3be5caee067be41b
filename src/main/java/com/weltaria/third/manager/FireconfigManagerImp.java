/*
 * Wraps Firebase Remote Config behind FireconfigManager. init creates the instance once, sets a
 * minimum fetch interval and starts a fetch-and-activate cycle. Each completed fetch schedules the
 * next one on a Handler: 30 minutes after a success, 5 seconds after a failure, and 30 minutes
 * once failures pass RETRY_NUM. isFetching and retryCount are shared between these scheduled
 * attempts. getFireConfigValue reads the activated values.
 */
package com.weltaria.third.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.weltaria.common.managers.FireconfigManager;

@Keep
public class FireconfigManagerImp implements FireconfigManager {
    private final static String TAG = "DBT-Fireconfig";

    private boolean isDeveloperModeModel = false;//是否开启调试模式
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private boolean isSuccess = false;
    private boolean isFetching = false;
    /**
     * Seconds passed to setMinimumFetchIntervalInSeconds; 1800 s is 30 minutes.
     */
    public long fierbaseInvitationTime =  1800L;// 1800
    public static final long TRY_PERIOD = 5000L;
    public static final int RETRY_NUM = 10;
    /**
     * Milliseconds: 30 * 60 * 1000 = 1,800,000, so the same 30 minutes as the fetch interval.
     */
    public static final long DELAY = 30 * 60 * 1000;
    private int retryCount = 0;

    /**
     * Starts one asynchronous fetch unless one is pending; the listener decides when the next
     * attempt runs.
     */
    private void fetchRemoteConfig()throws Exception {
        if (isFetching) {
            Log.d(TAG, "正在请求中莫急");
            return;
        }
        // Set before the request and cleared only in onComplete, so calls made while a fetch is in
        // flight just log and return.
        isFetching = true;
        Log.d(TAG, "开始请求");
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        isFetching = false;
                        if (task.isSuccessful()) {
                            Log.d(TAG, "获取谷歌在线参数成功");
                            retryCount = 0;
                            // fetchAndActivate yields true only when this call activated newly
                            // fetched values.
                            isSuccess = task.getResult();
                            // new Handler() binds to the looper of the thread running the
                            // listener, which for Task listeners is the main thread by default.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "30分钟再同步");
                                    fetchRemoteConfigProtected();
                                }
                            }, DELAY);
                            Log.d(TAG, "30分钟再同步");
                        } else {
                            // Failures 1 to 10 retry after 5 seconds; the 11th makes retryCount
                            // exceed RETRY_NUM, waits 30 minutes and resets the count to 0.
                            retryCount++;
                            if (retryCount > RETRY_NUM) {
                                Log.d(TAG, "失败重试次数大于10次，重试次数：" + retryCount);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchRemoteConfigProtected();
                                    }
                                }, DELAY);
                                Log.d(TAG, "30分钟再同步");
                                retryCount = 0;
                            } else {
                                Log.d(TAG, "同步失败5秒后重试，重试次数：" + retryCount);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchRemoteConfigProtected();
                                    }
                                }, TRY_PERIOD);
                            }
                            Log.d(TAG, "获取谷歌在线参数 failed." + " exception:" + task.getException().toString());
                        }
                    }
                });
    }


    /**
     * Absorbs the checked Exception so Runnables and init can call it; errors are only logged.
     */
    private void fetchRemoteConfigProtected() {
        try {
            fetchRemoteConfig();
        } catch (Exception e) {
            Log.d(TAG, "获取参数异常");
        }
    }

    @Override
    public String getFireConfigValue(String key) {
        Log.d(TAG, "getFireConfigValue key:" + key);
        try {
            // Returns "" before init, or on any exception, instead of throwing.
            if (mFirebaseRemoteConfig == null) {
                return "";
            }
            String value = mFirebaseRemoteConfig.getString(key);
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            // Strips one leading '#': "#abc" becomes "abc", "##x" becomes "#x".
            return value.startsWith("#") ? value.substring(1) : value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void init() {
        Log.d(TAG, "init begin");
        // The null check makes repeated init calls only log.
        if (mFirebaseRemoteConfig == null) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(fierbaseInvitationTime)
                    .build();
            if (isDeveloperModeModel) {
                Log.d(TAG, "测试模式生效");
                //调试模式下的请求间隔时间
                fierbaseInvitationTime = 0;
            }
            // Settings are applied asynchronously, and the first fetch starts right after.
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            fetchRemoteConfigProtected();
        }
        Log.d(TAG, "init end");
    }
}
