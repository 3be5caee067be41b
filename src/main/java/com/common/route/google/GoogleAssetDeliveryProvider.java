/*
 * Declares how a route provider downloads a Google asset pack by resource key, reporting through a
 * callback, and how it reports the pack's local path, downloaded bytes and total size.
 */
package com.common.route.google;

import provider.RouteProvider;

public interface GoogleAssetDeliveryProvider extends RouteProvider {

        public final String TAG = "COM-GoogleAssetDeliveryProvider";

        //下载资源包
        public void downloadGoogleAsset(String resourceKey, GoogleAssetDownloadCallBack assetDownloadCallBack);

        //获取资源包路径
        public String getGoogleAssetPath(String resourceKey);

        //获取已下载的资源包大小
        public long getGoogleAssetDownloadSize(String resourceKey);

        //获取资源包总大小
        public long getGoogleAssetTotalSize(String resourceKey);
}
