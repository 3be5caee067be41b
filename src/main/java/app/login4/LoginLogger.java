/*
 * Logs login messages under one tag: in plain text on debug builds or when log display is on,
 * otherwise encrypted through EncryptHelper and wrapped in #$# markers.
 */
package app.login4;

import app.device.EncryptHelper;
import app.device.Logger2;

import com.common.common.UserApp;

public class LoginLogger {
    public static void logLogin(String msg) {
        if (UserApp.isDebugVersion() || UserApp.isShowLog()) {
            Logger2.logVerbose("Account_login3.0", msg);
        } else {
            msg = EncryptHelper.encryptWithNativeAlt(msg);
            Logger2.logVerbose("Account_login3.0", "#$#" + msg + "#$#");
        }
    }
}
