package com.common.account.bean;

/**
 * Key pair of a third-party login SDK read from the share-keys asset.
 */
public class LoginKey {
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "LoginKey{appId='" + appId + "'}";
    }
}
