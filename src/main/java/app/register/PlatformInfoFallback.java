/*
 * Returns fixed PlatformInfo values: a message saying SDK information is missing, and version 0.0.
 */
package app.register;

import app.ads.PlatformInfo;

public final class PlatformInfoFallback implements PlatformInfo {
    @Override
    public String getPlatformMessage() {
        return "SDK信息缺失";
    }

    @Override
    public String getPlatformVersion() {
        return "0.0";
    }
}
