/*
 * Hosts the binder handed to clients and the list of their result callbacks. onBind returns the
 * ProgressServiceStub only when the intent action equals the fully qualified IGLProgressService
 * name and null otherwise, so clients must bind with that action. The remaining lifecycle methods
 * only log, apart from onDestroy, which kills the callback list.
 */
package com.galvevex.incolor.gl.evresr;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.util.Log;

public class ProgressService extends Service {

    private static final String TAG = "Civresevaslge";

    /**
     * RemoteCallbackList drops a callback when its client process dies; it is public so the stub
     * and handler can register and broadcast.
     */
    public final RemoteCallbackList<IGLProgressServiceCallback> callbacks = new RemoteCallbackList<>();

    private final IGLProgressService.Stub binder = new ProgressServiceStub(this);

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        String action = intent.getAction();
        if (IGLProgressService.class.getName().equals(action)) {
            return binder;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Received start id " + startId + ": " + intent);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i(TAG, "onTaskRemoved");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // kill unregisters every callback, and later register calls on the list fail.
        callbacks.kill();
    }

}
