/*
 * Turns each editor save result into a message for ProgressHandler on the main looper: what 1
 * carries a successful path, what 2 a failed one, and the path travels as msg.obj.
 */
package com.galvevex.incolor.gl.evresr;

import imageedit.SaveCallback;

/**
 * Posts save results to the stub's handler.
 */
public class ProgressCallback implements SaveCallback {

    private final ProgressServiceStub stub;

    public ProgressCallback(ProgressServiceStub stub) {
        this.stub = stub;
    }

    @Override
    public void onSaved(String imagePath) {
        // The codes 1 and 2 must match the branches in ProgressHandler.handleMessage, which
        // ignores any other value.
        ProgressServiceStub.getHandler(stub).sendMessage(ProgressServiceStub.getHandler(stub).obtainMessage(1, imagePath));
    }

    @Override
    public void onSaveFailed(String imagePath) {
        ProgressServiceStub.getHandler(stub).sendMessage(ProgressServiceStub.getHandler(stub).obtainMessage(2, imagePath));
    }

}
