/*
 * Implements WangZhuanChannelManager: getWZChannel logs its name with a "test-" prefix and returns
 * an empty string.
 */
package com.weltaria.common.managers;

import app.device.Logger2;
import androidx.annotation.Keep;


@Keep
public class WangZhuanChannelManagerTest implements WangZhuanChannelManager {

    private void log(String msg) {
        Logger2.log("COM-WangZhuanChannelManager","test-"+msg);
    }

    @Override
    public String getWZChannel() {
        log("getWZChannel");
        return "";
    }
}
