package com.weltaria.common.managers;

import androidx.annotation.Keep;

import com.weltaria.common.utils.LogHelper;

/**
 * Logging stub with no channel.
 */
@Keep
public class WangZhuanChannelManagerTest implements WangZhuanChannelManager {

    private void log(String msg) {
        LogHelper.log("COM-WangZhuanChannelManager","test-"+msg);
    }

    @Override
    public String getWZChannel() {
        log("getWZChannel");
        // Empty string, never null.
        return "";
    }
}
