package LocalizationHub;

import com.common.account.bean.LoginResultBean;

import java.util.HashMap;

import account.login.callback.LoginCallback;
import account.login.callback.LoginFailureListener;
import app.login4.LoginNetUtils;

/**
 * Account operations of the logged-in user on the account server: logout, account cancellation
 * and the player's data kept there. Also remembers whether the next login binds an account to the
 * current user instead of switching user.
 */
public class LoginSdk {
    private static final String LOGOUT = "/account/v1/logout";
    private static final String CANCEL = "/account/v1/cancel";
    private static final String GET_DATA = "/account/v1/getData";
    private static final String UPLOAD_DATA = "/account/v1/uploadData";

    private static volatile LoginSdk instance;

    private boolean bindMode;

    private LoginSdk() {
    }

    public static LoginSdk getInstance() {
        if (instance == null) {
            synchronized (LoginSdk.class) {
                if (instance == null) {
                    instance = new LoginSdk();
                }
            }
        }
        return instance;
    }

    /** Whether the next login binds to the current user. */
    public boolean isBindMode() {
        return bindMode;
    }

    public void setBindMode(boolean bindMode) {
        this.bindMode = bindMode;
        LoginNetUtils.getInstance().setAddUserIdOnce(bindMode);
    }

    public void setBindingMode(boolean bindingMode) {
        setBindMode(bindingMode);
    }

    public void logout(LoginCallback callback) {
        LoginNetUtils.getInstance().request(LOGOUT, new HashMap<String, Object>(), callback);
    }

    /** Asks the server to cancel (delete) the current account. */
    public void requestCancel(LoginCallback callback) {
        LoginNetUtils.getInstance().request(CANCEL, new HashMap<String, Object>(), callback);
    }

    /** Reads the value kept under key; the listener gets onResult(key, value) or onFail(key). */
    public void getGameInfo(final String key, final LoginFailureListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        LoginNetUtils.getInstance().request(GET_DATA, params, new LoginCallback() {
            @Override
            public void onSuccess(LoginResultBean result) {
                String value = result.getMsg();
                listener.onResult(key, value == null ? "" : value);
            }

            @Override
            public void onFail(String message, String code) {
                listener.onFail(key);
            }

            @Override
            public void offLine() {
                listener.onFail(key);
            }
        });
    }

    /** Stores values under key; the listener gets onResult(key, values) or onFail(key). */
    public void uploadGameInfo(final String key, final String values, final LoginFailureListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("value", values);
        LoginNetUtils.getInstance().request(UPLOAD_DATA, params, new LoginCallback() {
            @Override
            public void onSuccess(LoginResultBean result) {
                listener.onResult(key, values);
            }

            @Override
            public void onFail(String message, String code) {
                listener.onFail(key);
            }

            @Override
            public void offLine() {
                listener.onFail(key);
            }
        });
    }
}
