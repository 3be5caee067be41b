/*
 * Queries and downloads Google asset packs by name through a GoogleAssetDeliveryProvider looked up
 * on the Router at each call. Sizes fall back to 0 and the path to "" when no provider exists. A
 * download still reports failure, so callers can treat every outcome through the callback.
 */
package app.provider.bridge;

import com.common.route.other.GoogleAssetDeliveryProvider;
import com.common.route.other.GoogleAssetDownloadCallBack;

import router.Router;

/**
 * Google AssetHelper
 */

public class GoogleAssetHelper {
    /**
     * 获取 Google Asset 的总大小
     * @param assetName Asset 的标识字符串
     * @return 返回 Asset 的总大小，以长整型数值表示
     */
    public static long getAssetTotalSize(String assetName) {
        GoogleAssetDeliveryProvider googleAssetDeliveryProvider = Router.getInstance().getSingleRoute(GoogleAssetDeliveryProvider.class);
        // A missing provider gives 0, so any ratio of download size to total size has to guard
        // against dividing by zero.
        return googleAssetDeliveryProvider != null ? googleAssetDeliveryProvider.getGoogleAssetTotalSize(assetName) : 0;
    }

    /**
     * Returns the downloaded size for the asset, and 0 without a provider, matching
     * getAssetTotalSize.
     */
    public static long getAssetDownloadSize(String assetName) {
        GoogleAssetDeliveryProvider googleAssetDeliveryProvider = Router.getInstance().getSingleRoute(GoogleAssetDeliveryProvider.class);
        return googleAssetDeliveryProvider != null ? googleAssetDeliveryProvider.getGoogleAssetDownloadSize(assetName) : 0;
    }

    /**
     * 获取Google资源文件的路径
     * @param assetName 资源文件名称
     * @return 返回资源文件在系统中的完整路径字符串，如果无法获取则返回空字符串
     */
    public static String getAssetPath(String assetName) {
        GoogleAssetDeliveryProvider googleAssetDeliveryProvider = Router.getInstance().getSingleRoute(GoogleAssetDeliveryProvider.class);
        // Callers should check for "" before building file paths from the result.
        return googleAssetDeliveryProvider != null ? googleAssetDeliveryProvider.getGoogleAssetPath(assetName) : "";
    }

    /**
     * 下载 Google Asset 资源
     * @param assetName 资源的标识符
     * @param callBack 下载回调接口，用于处理下载过程中的各种状态
     */
    public static void downloadAsset(String assetName, GoogleAssetDownloadCallBack callBack) {
        GoogleAssetDeliveryProvider googleAssetDeliveryProvider = Router.getInstance().getSingleRoute(GoogleAssetDeliveryProvider.class);
        if (googleAssetDeliveryProvider != null) {
            googleAssetDeliveryProvider.downloadGoogleAsset(assetName, callBack);
        } else if (callBack != null) {
            // Without a provider the failure callback fires with the asset name and code -100. A
            // null callback is skipped.
            callBack.downloadFailCallBack(assetName, -100);
        }
    }


}
