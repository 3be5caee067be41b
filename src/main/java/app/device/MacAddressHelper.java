/*
 * getChannel returns DeviceInfoHelper.getMacAddress() and ignores its context argument.
 */
package app.device;

import android.content.Context;

import app.provider.bridge.DeviceInfoHelper;

public class MacAddressHelper {

    public static String getChannel(Context context) {

        return DeviceInfoHelper.getMacAddress();
    }

}
