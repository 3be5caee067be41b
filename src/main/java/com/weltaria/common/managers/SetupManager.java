package com.weltaria.common.managers;

import android.content.Context;

import java.io.File;

/**
 * Installs a downloaded file; answers a result code.
 */
public interface SetupManager {
    int setupFile(Context context, File file);
}
