/*
 * Device and network identity contract for a RouteProvider, with queries for device, SIM, cellular
 * operator, Wi-Fi, locale and hardware identifiers. Every method returns a String except
 * isNetworkRoaming, which returns a boolean. Even the Wi-Fi signal strength arrives as text, so a
 * caller that needs a number must parse it.
 */
package com.common.route.deviceinfo;

import provider.RouteProvider;

public interface DeviceInfoProvider extends RouteProvider {

    /*
    返回设备唯一编号
    */
    String getDeviceId();

    /*
    返回sim卡运营商
    */
    String getSimOperator();

    /**
     * 返回sim卡运营商名称SPN
     */
    public String getSimOperatorName();
    /**
     * 返回sim卡当前注册的网络运营商
     */
    public String getNetworkOperatorName();
    /**
     * 设备的系统语言对应国家代码
     */
    public String getOsCountryCode();
    /**
     * 判断是否漫游
     * */
    public boolean isNetworkRoaming();
    /**
     * 获取设备的mac信息
     */
    public String getMac();
    /**
     * 获取设备ip
     */
    public String getIpAddress();

    /**
     * 获取WIFI名称SSID
     */
    public String getServiceSetID();
    /**
     * 获取WIFI地址BSSID
     */
    public String getBasicServiceSetID();

    /**
     * 获取WIFI信号强度RSSI
     */
    public String getReceivedSignalStrengthIndicator();
    /**
     * 获取SIM卡的序列号
     */
    public String getSimSerialNumber();

    /**
     * 获取用户唯一标识码
     */
    public  String getAndroidId();
    /**
     * 获取国际移动用户识别码
     */
    public  String getSubscriberId();
    /**
     * 获取手机号码
     */
    public  String getLine1Number();
    /**
     * 获取手机硬件序列号
     */
    public  String getHardwareSerialNumber();
}
