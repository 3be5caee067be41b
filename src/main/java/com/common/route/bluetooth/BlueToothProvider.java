/*
 * Bluetooth link contract: init, scan or cancel scanning, connect to a device chosen by an int
 * code, then send bytes, read bytes per routeType, disconnect and destroy. The device list is
 * returned as a JSON string rather than as device objects.
 */
package com.common.route.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import provider.RouteProvider;

public interface BlueToothProvider extends RouteProvider {

    byte[] getMessage(int routeType);

    void init(Context mainContext);

    //获取连接设备列表
    String getConnectionDevices();

    //连接设备
    boolean connectBluetooth(int code);

    void createBluetoothConnect();

    //发送消息
    boolean sendMessage(byte[] msend);

    //断开
    void disconnect();

    //销毁
    void onDestroy();

    //扫描设备
    void scanDevices();

    void scanDevicesCancle();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void showToast(Context gameContext, String msg);

    String getDeviceListToJsonString(List<BluetoothDevice> devices);

    String getBluetoothName();
}
