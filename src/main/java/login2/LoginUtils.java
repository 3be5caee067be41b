/*
 * isLoginSupported returns false for every argument, including null views.
 */
package login2;

public final class LoginUtils {
    public static boolean isLoginSupported(ReportSender view) {
        return false;
    }
}
