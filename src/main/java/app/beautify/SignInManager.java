/*
 * Decides whether the daily sign-in dialog is offered, using the server time and counters kept in
 * Prefs. isSignInAvailable compares the last sign-in time with now. showSignInDialog resets the
 * count when TimeUtils.diffSeconds since the last opening exceeds 1, then records the open time.
 * shouldShowSignIn caches its first answer and turns it off once more than six sign-ins are
 * counted.
 */
package app.beautify;

import app.dialog.SignInDialog;
import app.zalrador.TimeUtils;

import com.common.common.utils.CommonUtil;
import com.weltaria.app.base.AppBaseApp;

import bus.AdRegistry;
import app.model.util.BooleanField;
import app.zalrador.Prefs;

public class SignInManager {
    private static SignInManager instance;

    public static String LAST_SIGNIN_TIME_KEY = "last_sigin_time";
    public static String HAD_SIGN_COUNT_KEY = "had_sign_count";
    public static String USE_CLOSE_DIALOG_KEY = "use_close_Dialog";
    /**
     * Null until shouldShowSignIn first computes it; disableSignIn forces it to false.
     */
    private Boolean showSignIn;

    private String lastOpenTimeKey = "last_open_time";

    private SignInManager() {
        // 私有构造函数，防止外部实例化
    }

    public static SignInManager getInstance() {
        if (instance == null) {
            synchronized (SignInManager.class) {
                if (instance == null) {
                    instance = new SignInManager();
                }
            }
        }
        return instance;
    }

    // Sign In availability check
    public boolean isSignInAvailable() {
        long currentTime = getServerTime();
        long lastSignInTime = (long) Prefs.get(LAST_SIGNIN_TIME_KEY, 0L);
        long diff = TimeUtils.diffSeconds(lastSignInTime, currentTime);
        int hasSignCount = (int) Prefs.get(HAD_SIGN_COUNT_KEY, 0);
        // Available only when the diff is zero or negative and at least one sign-in has been
        // counted.
        return diff <= 0 && hasSignCount > 0;
    }

    public void showSignInDialog() {
        long currentTime = getServerTime();
        long lastOpenTime = (long) Prefs.get(lastOpenTimeKey, 0L);
        long diff = TimeUtils.diffSeconds(lastOpenTime, currentTime);
        // A first opening, with no stored time, never resets the count.
        if (lastOpenTime > 0 && diff > 1) {
            Prefs.put(HAD_SIGN_COUNT_KEY, 0);
        }
        Prefs.put(lastOpenTimeKey, currentTime);
        new SignInDialog(AppBaseApp.cur().getMainAct()).show();
    }

    public void disableSignIn(){
        showSignIn = false;
        // Posts BooleanField(true) on the event bus so listeners can react.
        AdRegistry.getInstance().post(new BooleanField(true));
    }
    // Get server time
    public long getServerTime() {
       return CommonUtil.getServerTime();
    }

    public boolean shouldShowSignIn() {
        if (showSignIn == null) {
            // Computed once. Later calls keep this value, except that the count check below can
            // still switch it off.
            showSignIn = !isSignInAvailable();
        }
        int signInCount = (int) Prefs.get(HAD_SIGN_COUNT_KEY, 0);
        if (signInCount > 6) {
            showSignIn = false;
        }
        return showSignIn;
    }
}
