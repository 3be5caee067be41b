package app.ads;

import app.platform.PlatformInterface;

/**
 * Adds version and message getters to PlatformInterface.
 */
public interface PlatformInfo extends PlatformInterface {
    public String getPlatformVersion();

    public String getPlatformMessage();
}
