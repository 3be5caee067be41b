/*
 * Singleton that starts the Mintegral SDK on the main thread and passes the result to the
 * AppBaseInitManager callbacks. initPlatforSDK runs initMtgSDK directly when already on the main
 * looper and otherwise posts it there. initMtgSDK first applies EEA consent settings taken from
 * AdManager, then builds the configuration from FIRSTID and SECONDID and starts the SDK.
 * updatePrivacyStates pushes the age-gate result into the SDK's COPPA status.
 */
package com.synovan.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserAppHelper;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

import app.ads.AdManager;
import app.ads.AgeGate;

public class MintegralInitManager extends AppBaseInitManager {
    /**
     * Created lazily by getInstance, which checks it both before and inside the lock on the class.
     */
    private static MintegralInitManager instance;
    /**
     * SDK handle used for the consent calls and for init; setBridgeSDK can replace it before
     * initMtgSDK runs.
     */
    private MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();

    private MintegralInitManager() {
        TAG = "MintegralInitManager ";
    }

    public static MintegralInitManager getInstance() {
        if (instance == null) {
            synchronized (MintegralInitManager.class) {
                if (instance == null) {
                    instance = new MintegralInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // Init always runs on the main thread; a caller on another thread only schedules it and
        // returns before init starts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initMtgSDK(ctx);
        } else {
            Handler initHandler = new Handler(Looper.getMainLooper());
            initHandler.post(new Runnable() {
                @Override
                public void run() {
                    initMtgSDK(ctx);
                }
            });
        }
    }

    private void initMtgSDK(Context context) {
        boolean isRegional = AdManager.getInstance().isLocationEea(context);// 欧盟地区
        boolean allowAdPersonalization = AdManager.getInstance().isAllowPersonalAds(context);
        // Consent is written only for EEA users, with allowed personalisation mapped to 1 and
        // refusal to 0; outside the EEA this method sets no consent values.
        if (isRegional) {
            if (allowAdPersonalization) {
                mBridgeSDK.setUserPrivateInfoType(context, "authority_all_info", 1);
                mBridgeSDK.setConsentStatus(context, 1);
            } else {
                mBridgeSDK.setUserPrivateInfoType(context, "authority_all_info", 0);
                mBridgeSDK.setConsentStatus(context, 0);
            }
        }

        Map<String, String> map = mBridgeSDK.getMBConfigurationMap(FIRSTID, SECONDID);
        mBridgeSDK.init(map, context, new SDKInitStatusListener() {

            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFail(String s) {
                // The SDK's failure text is kept in initErrorMsg as well as being passed to
                // OnInitFaile.
                initErrorMsg = s;
                OnInitFaile(s);
            }
        });
    }

    public void setBridgeSDK(MBridgeSDK bridgeSDK) {
        mBridgeSDK = bridgeSDK;
    }

    /**
     * 可以设置给指定 ctx 设置
     * @param ctx 不为空就给指定的 ctx 设置，为空就不用给
     */
    public void setChildDirected(boolean hasUserConsent, Context ctx) {
        // A null ctx makes this a no-op; the status is set on the instance returned by
        // MBridgeSDKFactory, not on the mBridgeSDK field.
        if (ctx != null) {
            MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
            mBridgeSDK.setCoppaStatus(ctx, hasUserConsent);
        }
    }

    /**
     * 更新隐私相关状态
     */
    @Override
    public void updatePrivacyStates() {
        // The age-gate result is passed as the COPPA flag and applied against the current
        // application's context.
        setChildDirected(AgeGate.isAgeRestrictedUser(), UserAppHelper.curApp()); // 是儿童模式
    }
}
