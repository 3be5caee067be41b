/*
 * Callback contract for a DauGroupExploratoryController to report group load success, failure with
 * a message, and close.
 */
package app.ads.listeners;

import ad.controller.DauGroupExploratoryController;

public interface AdGroupCallback {
    void onAdLoadSuccess(DauGroupExploratoryController adGroupController);
    void onAdLoadFail(String msg, DauGroupExploratoryController adGroupController);
    void onAdClose(DauGroupExploratoryController adGroupController);
    /**
     * Unlike the other methods here, this one carries no controller or data.
     */
    void onVideoStateCallBack();
}
