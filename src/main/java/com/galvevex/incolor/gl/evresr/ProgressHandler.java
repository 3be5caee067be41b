/*
 * Runs on the looper passed at construction, the main looper in ProgressServiceStub, and sends
 * save results to every callback registered in the service's RemoteCallbackList. A message with
 * what 1 calls onSaved and one with what 2 calls onSaveFailed, each with the path from msg.obj;
 * any other code does nothing.
 */
package com.galvevex.incolor.gl.evresr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

public class ProgressHandler extends Handler {

    public final ProgressServiceStub stub;

    public ProgressHandler(ProgressServiceStub stub, Looper looper) {
        super(looper);
        this.stub = stub;
    }

    @Override
    public void handleMessage(Message msg) {
        String imagePath = (String) msg.obj;

        if (msg.what == 1) {
            // beginBroadcast takes a snapshot of the live callbacks and must be paired with
            // finishBroadcast before another broadcast starts. A RemoteException from one client
            // is printed and the loop goes on to the remaining clients.
            int count = stub.service.callbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    stub.service.callbacks.getBroadcastItem(i).onSaved(imagePath);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            stub.service.callbacks.finishBroadcast();
        } else if (msg.what == 2) {
            int count = stub.service.callbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    stub.service.callbacks.getBroadcastItem(i).onSaveFailed(imagePath);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            stub.service.callbacks.finishBroadcast();
        }
    }

}
