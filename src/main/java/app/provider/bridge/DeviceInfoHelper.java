/*
 * Reads device, SIM and network identifiers through a DeviceInfoProvider that is resolved lazily
 * and cached in a static field. Every getter returns "" when no provider can be resolved, so
 * callers never receive null from the fallback path. Values from a provider are passed on
 * unchanged.
 */
package app.provider.bridge;

import com.common.route.deviceinfo.DeviceInfoProvider;

import router.Router;

/**
 * 设备信息帮助类
 * 用于获取设备的各种信息，包括网络信息、设备标识、硬件信息等
 */
public class DeviceInfoHelper {

    /** 设备信息提供者实例 */
    private static DeviceInfoProvider deviceInfoProvider;

    /**
     * 获取硬件序列号
     * @return 设备硬件序列号字符串
     */
    public static String getHardwareSerialNumber() {
        DeviceInfoProvider deviceInfo = getProvider();
        // The same fallback pattern repeats in every getter below. A missing provider and an empty
        // provider value both look like "".
        return deviceInfo != null ? deviceInfo.getHardwareSerialNumber() : "";
    }

    /**
     * 获取MAC地址
     * @return 设备MAC地址字符串
     */
    public static String getMacAddress() {
        DeviceInfoProvider deviceInfo = getProvider();
        // Returns the provider's value as it is, with no formatting applied to the MAC string.
        return deviceInfo != null ? deviceInfo.getMac() : "";
    }

    /**
     * 获取SIM卡序列号
     * @return SIM卡序列号字符串
     */
    public static String getSimSerialNumber() {
        DeviceInfoProvider deviceInfo = getProvider();
        return deviceInfo != null ? deviceInfo.getSimSerialNumber() : "";
    }

    /**
     * 获取订阅者ID
     * @return 订阅者ID字符串
     */
    public static String getSubscriberId() {
        DeviceInfoProvider deviceInfo = getProvider();
        return deviceInfo != null ? deviceInfo.getSubscriberId() : "";
    }

    /**
     * 获取网络运营商名称
     * @return 网络运营商名称字符串
     */
    public static String getNetworkOperatorName() {
        DeviceInfoProvider deviceInfo = getProvider();
        return deviceInfo != null ? deviceInfo.getNetworkOperatorName() : "";
    }

    /**
     * 获取SIM运营商名称
     * @return SIM运营商名称字符串
     */
    public static String getSimOperatorName() {
        DeviceInfoProvider deviceInfo = getProvider();
        return deviceInfo != null ? deviceInfo.getSimOperatorName() : "";
    }


    /**
     * 获取IP地址
     * @return 设备IP地址字符串
     */
    public static String getIpAddress() {
        DeviceInfoProvider deviceInfo = getProvider();
        return deviceInfo != null ? deviceInfo.getIpAddress() : "";
    }

    /**
     * 获取设备ID
     * @return 设备ID字符串
     */
    public static String getDeviceId() {
        DeviceInfoProvider deviceInfo = getProvider();
        // A provider value is passed on unchanged. The "" fallback applies only when no provider
        // resolves.
        return deviceInfo != null? deviceInfo.getDeviceId():"";
    }

    /**
     * 获取操作系统国家代码
     * @return 操作系统国家代码字符串
     */
    public static String getOsCountryCode() {
        DeviceInfoProvider deviceInfo = getProvider();
        return deviceInfo != null? deviceInfo.getOsCountryCode():"";
    }

    /**
     * 获取设备信息提供者单例
     * @return DeviceInfoProvider实例
     */
    private static DeviceInfoProvider getProvider() {
        // The lookup runs only while the field is null. A failed lookup is retried on the next
        // call, and after a success the same instance is reused.
        if (deviceInfoProvider == null) {
            deviceInfoProvider = Router.getInstance().getSingleRoute(DeviceInfoProvider.class);
        }
        // May still return null, which is why every caller checks it.
        return deviceInfoProvider;
    }

    /**
     * 获取Android ID
     * @return Android ID字符串
     */
    public static String getAndroidId() {
        DeviceInfoProvider deviceInfo = getProvider();
        // The Android ID follows the same cached-provider path and "" fallback.
        return deviceInfo != null ? deviceInfo.getAndroidId():"";
    }

    /**
     * 获取SIM卡运营商信息
     * @return SIM卡运营商信息字符串
     */
    public static String getSimOperator() {
        DeviceInfoProvider deviceInfo = getProvider();
        // getSimOperator and getSimOperatorName are separate provider calls, and both fall back to
        // "".
        return deviceInfo != null ? deviceInfo.getSimOperator():"";
    }


}
