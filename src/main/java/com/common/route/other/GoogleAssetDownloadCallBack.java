package com.common.route.other;

/**
 * Progress of an asset pack download: bytes so far of the total, then success with the local
 * path or failure with an error code.
 */
public interface GoogleAssetDownloadCallBack {
    void downloadScheduleCallBack(String moduleName, long downloadSchedule, long totalSchedule);

    void downloadSuccessCallBack(String moduleName, String localPath);

    void downloadFailCallBack(String moduleName, int errorCode);
}
