package com.common.common;

/**
 * What kind of app the framework runs in (UserAppHelper.getAppType()).
 */
public enum AppType {
    APP,
    SDK,
    C_GAME_APP,
    U3D_GAME_APP
}
