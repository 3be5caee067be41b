/*
 * Implements SetupManager by logging the file's absolute path and returning 0 without reading or
 * changing the file.
 */
package com.weltaria.common.managers;

import app.device.Logger2;
import android.content.Context;

import androidx.annotation.Keep;


import java.io.File;

@Keep
public class SetupManagerTest implements SetupManager {

    @Override
    public int setupFile(Context context, File file) {
        Logger2.log("COM-SetupManager","setup file:"+file.getAbsolutePath());
        return 0;
    }

}
