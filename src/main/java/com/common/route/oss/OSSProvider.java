/*
 * Both upload calls take the same parameters and report their outcome to OnUploadListener, as
 * either success or an Exception.
 */
package com.common.route.oss;

import provider.RouteProvider;

public interface OSSProvider extends RouteProvider {
    /**
     * Nested interfaces are implicitly static, so callers can implement this listener without an
     * OSSProvider instance.
     */
    interface OnUploadListener {
        void onSuccess();

        void onFailed(Exception e);
    }
    void uploadFile(int uid, String source, String userName, String fileExt, boolean withWatermark, OnUploadListener listener);
    void uploadFileAsync(int uid, String source, String userName, String fileExt, boolean withWatermark, OnUploadListener listener);
}
