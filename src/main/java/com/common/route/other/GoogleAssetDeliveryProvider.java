/*
 * Every call is keyed by an asset pack name. One starts a download and reports to a callback, and
 * three return the downloaded size, the total size and the path.
 */
package com.common.route.other;

import provider.RouteProvider;

public interface GoogleAssetDeliveryProvider extends RouteProvider {
    String TAG = "COM-GoogleAssetDeliveryProvider";

    void downloadGoogleAsset(String assetPackName, GoogleAssetDownloadCallBack callBack);

    long getGoogleAssetDownloadSize(String assetPackName);

    long getGoogleAssetTotalSize(String assetPackName);

    String getGoogleAssetPath(String assetPackName);
}
