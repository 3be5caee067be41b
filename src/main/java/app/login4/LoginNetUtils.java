package app.login4;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.account.bean.LoginResultBean;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import account.login.callback.LoginCallback;

/**
 * Client of the account server: logs in (by channel, token or tourist), binds and unbinds
 * accounts, and asks for verification codes. Every request is a JSON POST carrying the app's
 * package, the device id and, once known, the session token; the answer is a LoginResultBean whose
 * code "0" means success. A request that gets no answer ends in offLine().
 */
public class LoginNetUtils {
    /** Setting (SharedPreferencesUtil) naming the account server as scheme://host:port. */
    public static final String SERVER_URL_KEY = "account_server_url";
    private static final String DEFAULT_SERVER_URL = "https://account.example:8609";
    private static final String LOGIN = "/account/v1/login";
    private static final String LOGIN_OR_BIND = "/account/v1/bind";
    private static final String UNION_PASSWORD = "/account/v1/sendCode";
    private static final String REMOVE_BIND = "/account/v1/unbind";
    private static final String TOKEN_KEY = "dbt_login_token";
    private static final String SUCCESS = "0";

    private static volatile LoginNetUtils instance;

    /** When set, the next request also sends the current user id (for binding into that user). */
    private boolean addUserIdOnce;
    /** The last login request, repeated by relogin. */
    private HashMap<String, Object> lastLoginParams;
    private boolean lastLoginWithToken;

    private LoginNetUtils() {
    }

    public static LoginNetUtils getInstance() {
        if (instance == null) {
            synchronized (LoginNetUtils.class) {
                if (instance == null) {
                    instance = new LoginNetUtils();
                }
            }
        }
        return instance;
    }

    public void setAddUserIdOnce(boolean addUserIdOnce) {
        this.addUserIdOnce = addUserIdOnce;
    }

    /**
     * Logs in with the given channel parameters; withToken means params carry a token the server
     * must check (token login), otherwise the stored session token is sent if there is one.
     */
    public void login(boolean withToken, HashMap<String, Object> params, LoginCallback callback) {
        lastLoginParams = new HashMap<>(params);
        lastLoginWithToken = withToken;
        HashMap<String, Object> body = new HashMap<>(params);
        body.put("withToken", withToken);
        post(LOGIN, body, callback);
    }

    /** Repeats the last login request; without one the callback gets a failure. */
    public void relogin(LoginCallback callback) {
        if (lastLoginParams == null) {
            callback.onFail("no login to repeat", "-1");
            return;
        }
        login(lastLoginWithToken, lastLoginParams, callback);
    }

    /** Logs in with, or binds to the current user, the account described by params (type is the action). */
    public void loginOrBindAccount(int type, HashMap<String, Object> params, LoginCallback callback) {
        HashMap<String, Object> body = new HashMap<>(params);
        body.put("action", type);
        post(LOGIN_OR_BIND, body, callback);
    }

    /** Asks the server to send a verification code to the phone or e-mail in params. */
    public void unionPassword(HashMap<String, Object> params, LoginCallback callback) {
        post(UNION_PASSWORD, new HashMap<>(params), callback);
    }

    public void removeBind(HashMap<String, Object> params, LoginCallback callback) {
        post(REMOVE_BIND, new HashMap<>(params), callback);
    }

    /** Sends any other account request (logout, cancellation, player data) to the given action path. */
    public void request(String action, HashMap<String, Object> params, LoginCallback callback) {
        post(action, new HashMap<>(params), callback);
    }

    private void post(String action, final Map<String, Object> body, final LoginCallback callback) {
        body.put("pkg", UserAppHelper.curApp().getPackageName());
        body.put("deviceId", UserAppHelper.getDeviceId(false));
        String token = SharedPreferencesUtil.getInstance().getString(TOKEN_KEY, "");
        if (!token.isEmpty() && !body.containsKey("token")) {
            body.put("token", token);
        }
        if (addUserIdOnce) {
            addUserIdOnce = false;
            body.put("addUserId", true);
        }
        final String json = new Gson().toJson(body);
        LoginUtils.logMessage("LoginNetUtils " + action);
        String baseUrl = SharedPreferencesUtil.getInstance().getString(SERVER_URL_KEY, DEFAULT_SERVER_URL);
        StringRequest request = new StringRequest(Request.Method.POST, baseUrl + action, response -> {
            LoginResultBean bean;
            try {
                bean = new Gson().fromJson(response, LoginResultBean.class);
            } catch (RuntimeException e) {
                bean = null;
            }
            if (bean == null) {
                callback.onFail("bad server answer", "-2");
            } else if (SUCCESS.equals(bean.getCode())) {
                callback.onSuccess(bean);
            } else {
                callback.onFail(bean.getMsg(), bean.getCode());
            }
        }, error -> callback.offLine()) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return json.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        VolleySingleton.getInstance(UserAppHelper.curApp()).addToRequestQueue(request);
    }
}
