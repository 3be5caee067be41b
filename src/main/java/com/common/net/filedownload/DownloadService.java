/*
 * Bound Android service for file downloads that so far only logs its create, unbind and destroy
 * callbacks. Each bind returns the same binder instance, which is created once per service.
 */
package com.common.net.filedownload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.device.Logger2;

public class DownloadService extends Service {

    private final static String TAG = "FileDownloader-DownloadService";
    private final DownloadBinder binder = new DownloadBinder();

    @Override
    public @Nullable IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Declares no methods, so clients get only a handle; as an inner class it still holds a
     * reference to its enclosing service.
     */
    public class DownloadBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.debug(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        Logger2.debug(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.debug(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
