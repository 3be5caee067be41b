/*
 * A ReportSender view that also takes a DialogDismissListener.
 */
package login2;

import account.login.callback.DialogDismissListener;

public interface DialogView extends ReportSender {
    void setCallback(DialogDismissListener listener);
}
