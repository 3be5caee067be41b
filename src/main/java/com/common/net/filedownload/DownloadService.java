package com.common.net.filedownload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.common.net.Logger;

/**
 * Bound-only service: it hands out an empty binder and does no download work of its own, only
 * logging lifecycle events.
 */
public class DownloadService extends Service {

    private final static String TAG = "FileDownloader-DownloadService";
    private final DownloadBinder binder = new DownloadBinder();

    @Override
    public @Nullable IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.INSTANCE.debug(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        // Logs before super.onDestroy() so the entry is written while the service is still alive.
        Logger.INSTANCE.debug(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.INSTANCE.debug(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
