/*
 * showPrivacy and enterConfirmPage take a Context and a PrivacyDelegate. closeConfirmPage and
 * reopenConfirmPage take no arguments, so any page they act on comes from state the implementation
 * holds.
 */
package com.common.route.privacy;

import android.content.Context;

import com.common.common.managers.PrivacyDelegate;

import provider.RouteProvider;

public interface PrivacyProvider extends RouteProvider {
    // 用户是否同意隐私协议
    boolean isAgreePrivacy();

    void showPrivacy(Context context, PrivacyDelegate mDelegate);

    void enterConfirmPage(Context context, PrivacyDelegate delegate);

    void closeConfirmPage();

    void reopenConfirmPage();

    void onDestroy();
    // 启动权限申请频控
    void enablePermissionAlert();
    // 清除权限申请频控记录
    void emptyPermissionFrequencyControl();
    // 重置申请时间起点
    void resetPermissionFrequencyControlStartTime();

}
