/*
 * Holds an announcement response for a dialog, reads its click-behavior code and acts on it when
 * the button is pressed. Every press is reported to DialogStatsTracker. Code 1 dismisses the
 * dialog and asks the router's host listener to finish its activity, code 2 only dismisses, and
 * any other code leaves the dialog open. show() reports each display after the window is shown.
 * Subclasses supply layoutWindow, since the base version throws.
 */
package app.announcement.dialog;

import app.device.Logger2;
import app.router.PageRouter;
import app.stats.DialogStatsTracker;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;

public class AnnouncementDialog extends Dialog {

  private static String TAG = "AnnouncementBaseDialog";
  private AnnouncementGetInfoResponse announcement;

  public AnnouncementDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  public void logDebug(String msg) {
    Logger2.logDebug(TAG, TAG + "-" + msg);
  }

  public void setAnnouncement(AnnouncementGetInfoResponse announcement) {
    this.announcement = announcement;
  }

  public int getClickBehavior2() {
    //0-无动作 1-关闭弹窗，退出程序 2-关闭弹窗
    logDebug("getClickBehavior");
    // Stays 0, meaning no action, when no announcement has been set.
    int clickBehavior = 0;
    if (this.announcement != null) {
      clickBehavior = this.announcement.getData().getAnnouncementInfoDTO().getClickBehavior();
    }
    logDebug("getClickBehavior---result:" + clickBehavior);
    return clickBehavior;
  }

  public AnnouncementGetInfoResponse getAnnouncement() {
    return this.announcement;
  }


  public void onButtonClick() {
    if (this.announcement != null) {
      int clickBehavior = getClickBehavior2();
      // Reported before acting on the code, so presses with code 0 are counted too.
      DialogStatsTracker.reportClosed(clickBehavior);
      if (clickBehavior == 1) {
        dismiss();
        if (PageRouter.getInstance().getHostListener() != null) {
          PageRouter.getInstance().getHostListener().finishAct();
        }
      } else if (clickBehavior == 2) {
        dismiss();
      }
    }
  }

  // Subclasses size the window themselves.
  public void layoutWindow(Context context) {
    throw null;
  }

  @Override
  public void show() {
    super.show();
    DialogStatsTracker.reportShown();
  }
}
