/*
 * A ReportSender view that is given its driving LoginAdapter.
 */
package login2;

public interface LoginView extends ReportSender {
    void setLoginAdapter(LoginAdapter adapter);
}
