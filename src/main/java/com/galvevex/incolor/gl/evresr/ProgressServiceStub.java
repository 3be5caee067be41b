/*
 * Service-side implementation of IGLProgressService that forwards colour replacement and saving to
 * the shared ImageEditor instance and adds or removes clients in the callback list held by
 * ProgressService. Save results come back through ProgressCallback, which posts to this stub's
 * main-looper ProgressHandler, which then broadcasts to the registered clients.
 */
package com.galvevex.incolor.gl.evresr;

import android.os.Handler;
import android.os.Looper;

import imageedit.ImageEditor;
import imageedit.SaveCallback;

import app.zalrador.NavHelper;

public class ProgressServiceStub extends IGLProgressService.Stub {

    /**
     * Field initialisers run before the constructor body, so handler and callback exist before
     * service is assigned; they read service only when a message arrives.
     */
    private final Handler handler = new ProgressHandler(this, Looper.getMainLooper());

    private final SaveCallback callback = new ProgressCallback(this);

    public final ProgressService service;

    public ProgressServiceStub(ProgressService service) {
        this.service = service;
    }

    @Override
    public void saveImage(String imagePath) {
        // The second argument is derived from the path by NavHelper.encodeTextKey. Only clients
        // registered at the time the result message is handled are told about it.
        ImageEditor.getInstance().saveEditedImage(imagePath, NavHelper.encodeTextKey(imagePath), callback);
    }

    @Override
    public void register(IGLProgressServiceCallback callback) {
        // Null callbacks are ignored instead of being passed to RemoteCallbackList.
        if (callback != null) {
            service.callbacks.register(callback);
        }
    }

    @Override
    public void unregister(IGLProgressServiceCallback callback) {
        if (callback != null) {
            service.callbacks.unregister(callback);
        }
    }

    @Override
    public void startColorReplace(int positionX, int positionY, int positionW, int positionH, int paintedMaskColor, int paintedMaskColorsSize, String paintId, int paintedMaskColorId) {
        ImageEditor.getInstance().startColorReplace(positionX, positionY, positionW, positionH, paintedMaskColor, paintedMaskColorsSize, paintId, paintedMaskColorId);
    }

    /**
     * Static accessor that gives ProgressCallback access to the private handler.
     */
    public static Handler getHandler(ProgressServiceStub stub) {
        return stub.handler;
    }
}
