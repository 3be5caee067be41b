package com.common.account.bean;

/**
 * A login channel offered on the login panel, by type and subType.
 */
public class LoginSupportItemInfo {
    private int type;
    private int subType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
