package com.common.route.pay.callback;

/**
 * Result of reporting this device as a test device.
 */
public interface ReportTestDeviceCallback {
    void onSuccess();

    void onFailed(String code, String msg);
}
