package com.jh.adapters;

import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.synovan.adapters.AppBaseInitManager;

/**
 * Singleton that starts Chartboost with the app id and signature, the first two parts of the
 * platform's ids.
 */
public class ChartboostInitManager extends AppBaseInitManager {
    private static ChartboostInitManager instance;

    private ChartboostInitManager() {
        TAG = "ChartboostInitManager ";
    }

    public static ChartboostInitManager getInstance() {
        if (instance == null) {
            synchronized (ChartboostInitManager.class) {
                if (instance == null) {
                    instance = new ChartboostInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // FIRSTID is the app id and SECONDID the app signature.
        Chartboost.startWithAppId(context, FIRSTID, SECONDID, new Chartboost.StartCallback() {
            @Override
            public void onStartCompleted(Exception error) {
                if (error == null) {
                    log("初始化成功");
                    OnInitSuccess("");
                } else {
                    log("初始化失败 " + error.getMessage());
                    initErrorMsg = error.getMessage();
                    OnInitFaile(error.getMessage());
                }
            }
        });
    }
}
