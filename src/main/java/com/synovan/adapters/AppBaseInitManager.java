/*
 * Runs one SDK initialization that many callers share. initSDK answers at once with the saved
 * helper when init is already true, and queues the listener while a request is in flight.
 * Otherwise it splits the id into FIRSTID and SECONDID, marks the request as running and calls the
 * initPlatforSDK hook. A result arrives only when OnInitSuccess or OnInitFaile is called; either
 * one resets isRequesting, notifies and clears every queued listener, and records the outcome with
 * AdsTestUtils. After a failure init stays false, so the next initSDK call starts a new attempt.
 * updatePrivacyStates and initPlatforSDK are empty here.
 */
package com.synovan.adapters;

import android.content.Context;
import android.text.TextUtils;

import app.ads.AdsLogger;
import app.ads.AdsTestUtils;
import app.ads.AgeGate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: Base-SDK初始化
 */
public class AppBaseInitManager {
    /**
     * 初始化SDK 返回初始化信息
     */
    public interface SdkInitListener {
        void onInitSucceed(Object sdkhelper); //成功

        void onInitFail(Object sdkhelper);   //失败
    }

    public String TAG = "AppBaseInitManager";
    /**
     * Helper object from the last success, handed to callers that arrive after init is true; null
     * until then.
     */
    private Object mSuccessBack;
    public boolean init = false;
    public boolean isRequesting = false;
    public String FIRSTID = "";
    public String SECONDID = "";
    public List<SdkInitListener> listenerList = new CopyOnWriteArrayList<>();
    public String initErrorMsg = "";//初始化失败信息

    public AppBaseInitManager() {

    }

    /**
     * sdk初始化 ID
     */
    private void setAppid(String mAppId) {
        // A null or empty id leaves FIRSTID and SECONDID as they were.
        if (TextUtils.isEmpty(mAppId)) {
            return;
        }
        // For example "a,b" gives FIRSTID "a" and SECONDID "b". "a," splits to one element because
        // split drops trailing empty strings, so SECONDID is left unchanged.
        if (mAppId.contains(",")) {
            String[] temp = mAppId.split(",");
            FIRSTID = temp[0];
            if (temp.length > 1) {
                SECONDID = temp[1];
            }
        } else {
            FIRSTID = mAppId;
        }
    }

    /**
     * 初始化失败
     */
    public void OnInitFaile(Object sdkhelper) {
        init = false;
        isRequesting = false;
        for (SdkInitListener listener : listenerList) {
            if (listener != null) {
                listener.onInitFail(sdkhelper);
            }
        }
        // Cleared after notifying, so each queued listener hears one result and the list is empty
        // for the next attempt.
        listenerList.clear();
        AdsTestUtils.getInstance().addInitSDKInfo(TAG, "fail");
    }

    /**
     * 初始化成功
     */
    public void OnInitSuccess(Object sdkhelper) {
        // Privacy states are updated before init turns true and before any listener is told of
        // success.
        if (AgeGate.canReturnAge()) {
            updatePrivacyStates();
        }
        mSuccessBack = sdkhelper;
        init = true;
        isRequesting = false;
        for (SdkInitListener listener : listenerList) {
            if (listener != null) {
                listener.onInitSucceed(sdkhelper);
            }
        }
        listenerList.clear();
        AdsTestUtils.getInstance().addInitSDKInfo(TAG, "success");
    }

    /**
     * 初始化Sdk
     */
    public void initSDK(Context context, String mAppId, SdkInitListener initListener) {
        if (init) { //初始化成功了,返回,之后的直接返回初始化成功
            if (initListener != null) {
                initListener.onInitSucceed(mSuccessBack);
            }
            return;
        }
        if (isRequesting) {   //初始化中,添加监听,直到返回初始化结果
            if (initListener != null) {
                listenerList.add(initListener);
            }
            return;
        }
        // Set before initPlatforSDK runs, so calls made during initialization are queued instead
        // of starting a second attempt.
        isRequesting = true;  //请求中
        if (initListener != null) {
            listenerList.add(initListener);
        }
        setAppid(mAppId);
        initPlatforSDK(context);
        AdsTestUtils.getInstance().addInitSDKInfo(TAG, "init");
    }


    /**
     * 获取初始状态
     */
    public boolean isInit() {
        return init;
    }

    /**
     * 更新隐私状态
     */
    public void updatePrivacyStates() {
    }

    /**
     * 执行初始化
     */
    public void initPlatforSDK(Context context) {

    }

    /**
     * 日志打印
     *
     * @param msg
     */
    public void log(String msg) {
        AdsLogger.LogDByDebug(TAG + "---" + msg);
    }

}
