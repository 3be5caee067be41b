package com.common.common;

/**
 * What kind of app the framework runs in (UserAppHelper.getAppType()).
 */
public enum AppType {
    APP("app"),
    SDK("sdk"),
    C_GAME_APP("c_game_app"),
    U3D_GAME_APP("u3d_game_app");

    /** The type as text, as UserAppHelper.getAppType() reports it. */
    public final String name;

    AppType(String name) {
        this.name = name;
    }
}
