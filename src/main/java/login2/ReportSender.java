/*
 * Handle on a login view: close it, tag it, query visibility.
 */
package login2;

public interface ReportSender {
    void finish();

    void setTag2(String tag);

    boolean isShowing();
}
