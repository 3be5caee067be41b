package com.common.account.utils;

/**
 * The login channels the account server knows. Each has the numeric type and subType that login
 * requests carry (type 1 token, 2 third party, 3 email, 4 phone, 5 tourist; third parties are told
 * apart by subType) and the loginType string that adapters and launch intents use as their key.
 */
public enum LoginFormat {
    ATM(1, 0, "token"),
    WT(2, 1, "wechat"),
    QQ(2, 2, "qq"),
    FB(2, 3, "facebook"),
    LINE(2, 5, "line"),
    GOOGLE(2, 7, "google"),
    GOOGLE_GAME_SERVICE(2, 8, "google_game_service"),
    EMAIL(3, 0, "email"),
    PHONE(4, 0, "phone"),
    TU(5, 0, "tourist");

    private final int type;
    private final int subType;
    private final String loginType;

    LoginFormat(int type, int subType, String loginType) {
        this.type = type;
        this.subType = subType;
        this.loginType = loginType;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getLoginType() {
        return loginType;
    }
}
