package com.helper;

/**
 * Native callbacks that report Bluetooth setup, connection, scan and data events to the game; each
 * signature must match its native side.
 */
public class BlueToothHelper {
	/**
	 * 蓝牙初始化成功
	 * code:
	 * 0:已打开蓝牙和定位功能，1强制蓝牙打开 2强制打开定位
	 */
	public static native void nativeOnOpenBluetoothComplate(int code);

	/**
	 * 开启创建服务器成功
	 * code:0 成功 1失败
	 */
	public static native void nativeOnCreateServerComplate(int code);

	/**
	 * 链接服务器成功
	 * code:0 成功 1失败
	 */
	public static native void nativeOnConnectionServerComplate(int code, String serverName);

	/**
	 * 扫描到蓝牙设备及握手成功
	 * @param serverName
	 */
	public static native void nativeOnScanDevice(String serverName);

	/**
	 * 扫描结束
	 */
	public static native void nativeOnScanDeviceEnd();

	/**
	 * 收到其他设备的握手
	 * @param clientName：设备名
	 */
	public static native void nativeOnConnectNewClient(String clientName);

	/**
	 * 关闭所有链接
	 */
	public static native void nativeOnDisConnect();

	/**
	 * 接收到数据
	 * @param value 数据内容
	 */
	public  static native void nativeOnReceiveMsgComplate(byte[] value);

}
