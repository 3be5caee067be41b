package com.galvevex.incolor.manager;

import com.galvevex.incolor.entity.UserInfo;

import app.beautify.AccountManager;

/**
 * The local player of the screens: loaded (or created with a new id and stored) by the account
 * store on first use.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static UserManager get() {
        return INSTANCE;
    }

    /** Loads the player at start, so the first screen does not create it on the main path. */
    public void init() {
        AccountManager.getInstance().getUserInfo();
    }

    public UserInfo getUserInfo() {
        return AccountManager.getInstance().getUserInfo();
    }

    public UserInfo getUser() {
        return getUserInfo();
    }
}
