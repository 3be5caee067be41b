/*
 * Each call comes in two overloads; the longer ones add a name, a path and an optional logo
 * Bitmap. Create2DCode returns a Bitmap, and getPathQRCode returns a String.
 */
package com.common.route.qrcode;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import provider.RouteProvider;

public interface QRCodeProvider extends RouteProvider {
    String TAG = "COM-QRCodeProvider";
    Bitmap Create2DCode(String imagePath, int codeSize);

    String getPathQRCode(String uid, int type, int size);

    Bitmap Create2DCode(String imagePath, int codeSize, String name, String path, @Nullable Bitmap logo);

    String getPathQRCode(String uid, int type, int size, String name, String path, @Nullable Bitmap logo);
}
