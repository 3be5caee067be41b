package com.common.account.bean;

/**
 * The logged-in user as the account server returns it.
 */
public class LoginUserInfo {
    private String openId;
    private String unionId;
    private String userName;
    private String icon;
    private String userType;
    private String deviceId;
    private boolean visitorFlag;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isVisitorFlag() {
        return visitorFlag;
    }

    public void setVisitorFlag(boolean visitorFlag) {
        this.visitorFlag = visitorFlag;
    }
}
