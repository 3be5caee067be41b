package com.common.route.certification;

import android.content.Context;
import android.content.res.Configuration;

import provider.RouteProvider;

/**
 * Certification and anti-addiction checks, including a cap on payments.
 */
public interface CertificationProvider extends RouteProvider {
    public static final String TAG = "COM-CertificationProvider";

    /**
     * 开始调用
     *
     * @param activity 当前窗口
     */
    void startCheck(Context activity);

    /**
     * 开始提示防沉迷
     *
     * @param activity 当前窗口
     */
    void startCheckFromPayLimit(Context activity);

    /**
     * Unlike startCheck, this reports its outcome through the callback. allowExit is passed
     * through to the implementation.
     */
    void startCheckForResult(Context activity, boolean allowExit, CertificationResultCallback callback);

    /**
     * 设置认证信息
     *
     * @param result     是否需要防沉迷
     * @param pay        是否需要限制充值
     * @param payAmox    限制最大充值量
     */
    void setManualUnderageLimitInfo(boolean result, boolean pay, int payAmox);

    /**
     * 支付限制弹框
     */
    void showLimitPayDialog(Context activity);

    /**
     * Forwards configuration changes so that any open dialogs can adapt to the new configuration.
     */
    void onConfigurationChanged(Context activity, Configuration newConfig);
}
