package app.login2;

import login2.ReportSender;

/**
 * An account-kit screen the dialog manager can show with a message and close: show(msg) is what
 * the manager's setTag2 reaches, and isCancelable answers its isShowing.
 */
public interface ViewCallback extends ReportSender {
    void show(String msg);

    boolean isCancelable();

    @Override
    default void setTag2(String msg) {
        show(msg);
    }

    @Override
    default boolean isShowing() {
        return isCancelable();
    }
}
