package com.common.common.act;

import android.app.Activity;

/**
 * A screen that hosts the SDK flow (welcome screen, game screen): tasks and interceptors reach
 * its Activity through getAct and close it through finishAct.
 */
public interface BaseAct {
    Activity getAct();

    void finishAct();
}
