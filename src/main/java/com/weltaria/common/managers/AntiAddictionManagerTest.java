/*
 * Implements AntiAddictionManager so that starting the under-age check only writes a log line and
 * checks nothing.
 */
package com.weltaria.common.managers;

import app.device.Logger2;
import androidx.annotation.Keep;


@Keep
public class AntiAddictionManagerTest implements AntiAddictionManager {
    @Override
    public void startUnderAgeCheck() {
        Logger2.log("COM-AntiAddictionManager","Test startUnderAgeCheck");
    }
}
