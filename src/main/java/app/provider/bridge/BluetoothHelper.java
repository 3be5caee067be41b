/*
 * Forwards Bluetooth operations to a BlueToothProvider that is looked up on the Router on every
 * call and not cached. A provider that shows up later is therefore used from then on. Each method
 * does nothing, or returns a neutral value, when no provider exists: false, "" or an empty array.
 */
package app.provider.bridge;

import android.content.Context;
import android.content.Intent;

import com.common.route.bluetooth.BlueToothProvider;

import router.Router;

/**
 * All methods are static and hold no state, so they can be called in any order. Whatever order
 * initialising before connecting needs is up to the provider.
 */
public class BluetoothHelper {
    /**
     * 进行蓝牙的初始化
     */
    public static void initBluetooth(Context context) {
        BlueToothProvider provider = Router.getInstance().getSingleRoute(BlueToothProvider.class);
        if (provider != null) provider.init(context);
    }

    /**
     * 创建蓝牙连接或者打开蓝牙
     */
    public static void createBluetoothConnection() {
        BlueToothProvider provider = Router.getInstance().getSingleRoute(BlueToothProvider.class);
        if (provider != null) provider.createBluetoothConnect();
    }

    /**
     * Passes the activity result from the host unchanged, so the provider can handle the result of
     * the connect or enable request it started.
     */
    public static void onBluetoothActivityResult(int requestCode, int resultCode, Intent data) {
        BlueToothProvider provider = Router.getInstance().getSingleRoute(BlueToothProvider.class);
        if (provider != null) provider.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 连接蓝牙设备，无提供者时返回 false
     */
    public static boolean connectBluetooth(int brandIndex) {
        BlueToothProvider provider = Router.getInstance().getSingleRoute(BlueToothProvider.class);
        if (provider != null) {
            // The provider decides what brandIndex selects, and the value is not checked here.
            return provider.connectBluetooth(brandIndex);
        } else {
            return false;
        }
    }

    /**
     * 获取连接的设备名称
     */
    public static String getConnectedDevices() {
        BlueToothProvider provider = Router.getInstance().getSingleRoute(BlueToothProvider.class);
        // An empty string means no provider, and it cannot be told apart from a provider reporting
        // no devices.
        return provider != null ? provider.getConnectionDevices() : "";
    }


    /**
     * 发送信息到蓝牙设备
     */
    public static boolean sendBluetoothMessage(byte[] message) {
        BlueToothProvider provider = Router.getInstance().getSingleRoute(BlueToothProvider.class);
        // Short-circuit evaluation means a missing provider gives false without touching the
        // message, so a null message is only forwarded when a provider exists.
        return provider != null && provider.sendMessage(message);
    }

    /**
     * 获取发送到蓝牙设备的消息
     *
     * @param type 消息类型
     */
    public static byte[] getBluetoothMessage(int type) {
        BlueToothProvider provider = Router.getInstance().getSingleRoute(BlueToothProvider.class);
        // Without a provider a new zero-length array is returned each call, never null, so callers
        // can read its length safely.
        return provider != null ? provider.getMessage(type) : new byte[0];
    }

    /**
     * 扫描蓝牙设备
     */
    public static void scanBluetoothDevices() {
        BlueToothProvider provider = Router.getInstance().getSingleRoute(BlueToothProvider.class);
        if (provider != null) provider.scanDevices();
    }

    /**
     * 取消扫描蓝牙设备
     */
    public static void cancelDeviceScan() {
        BlueToothProvider provider = Router.getInstance().getSingleRoute(BlueToothProvider.class);
        // The provider method name scanDevicesCancle is used as it stands.
        if (provider != null) provider.scanDevicesCancle();
    }

    /**
     * 获取蓝牙设备名称
     */
    public static String getBluetoothName() {
        BlueToothProvider provider = Router.getInstance().getSingleRoute(BlueToothProvider.class);
        // Returns "" without a provider, the same fallback as getConnectedDevices.
        return provider != null ? provider.getBluetoothName() : "";
    }

    /**
     * 断开蓝牙连接
     */
    public static void disconnectBluetooth() {
        BlueToothProvider provider = Router.getInstance().getSingleRoute(BlueToothProvider.class);
        if (provider != null) provider.disconnect();
    }
}
