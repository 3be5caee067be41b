/*
 * Sends account bind, unbind and phone or email change requests to the LoginAdapter that
 * LoginManager2 holds for a login type. Callers pass string type codes. Type "2" marks a
 * third-party account, and subType then picks the platform. Types "3" and "4" pick email and
 * phone. An unknown code is logged through LoginUtils and yields a null adapter, so the public
 * operation then does nothing. The only state is the lazily created singleton.
 */
package app.login4;

import app.login.LoginManager2;
import com.common.account.utils.LoginFormat;
import login2.LoginAdapter;

/**
 * 账号管理，用于绑定、解绑、手机号变更、邮箱变更
 */
public class LoginTypeRouter {
    /**
     * The volatile field makes the double-checked locking in getInstance hand other threads a
     * fully constructed instance.
     */
    private static volatile LoginTypeRouter instance = null;


    public static LoginTypeRouter getInstance() {
        if (instance == null) {
            synchronized (LoginTypeRouter.class) {
                if (instance == null) {
                    instance = new LoginTypeRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Only subType codes 1, 2, 3, 5, 7 and 8 map to a platform; any other code logs an error and
     * returns null. A null subType throws NullPointerException from the string switch.
     */
    private LoginAdapter getProviderByType(String subType) {
        switch (subType) {
            case "1":
                return getProvider(LoginFormat.WT.getLoginType());
            case "2":
                return getProvider(LoginFormat.QQ.getLoginType());
            case "3":
                return getProvider(LoginFormat.FB.getLoginType());
            case "5":
                return getProvider(LoginFormat.LINE.getLoginType());
            case "7":
                return getProvider(LoginFormat.GOOGLE.getLoginType());
            case "8":
                return getProvider(LoginFormat.GOOGLE_GAME_SERVICE.getLoginType());
            default:
                logError("输入的type类型有误");
                break;
        }
        return null;
    }

    /**
     * The type code is checked first, and subType is read only for type "2". Email and phone
     * ignore it.
     */
    private LoginAdapter getProviderByTypeAndFlag(String subType, String type) {
        switch (type) {
            case "2": //第三方账号
                return getProviderByType(subType);
            case "3": //邮箱
                return getProvider(LoginFormat.EMAIL.getLoginType());
            case "4": //手机号
                return getProvider(LoginFormat.PHONE.getLoginType());
            default:
                logError("输入的type类型有误");
                break;
        }
        return null;
    }

    private void logError(String error) {
        LoginUtils.logMessage(error);
    }

    public LoginAdapter getProvider(String loginType) {
        return LoginManager2.getInstance().getAdapter(loginType);
    }

    public void modifyAccount(String type, String open_id, String phone_email_tel) {
        if ("4".equals(type) || "3".equals(type) ) {
            // The "0" passed as subType is never read, because types "3" and "4" go straight to
            // the email or phone adapter. The change is carried out by calling that adapter's
            // unBind with an empty third argument.
            LoginAdapter adapter = getProviderByTypeAndFlag("0", type);
            if (adapter != null) adapter.unBind(open_id, phone_email_tel, "");
        } else logError("不是手机号、邮箱号无需修改");
    }

    public void unbindAccount(String type, String subType, String open_id, String phone_email_tel) {
        logError("开始解绑账号");
        // Email and phone return early, so only type "2" can reach an adapter. Any other type is
        // logged as invalid inside the lookup.
        if ("4".equals(type) || "3".equals(type)) {
            logError("邮箱、手机不支持解绑");
            return;
        }
        LoginAdapter adapter = getProviderByTypeAndFlag(subType, type);
        if (adapter != null) adapter.unBind(open_id, phone_email_tel, "");
    }


    public void bindAccount(String type, String subType, String open_id, String phone_email_tel) {
        // initAppKeys is called before every bind lookup; the unbind and modify paths do not call
        // it.
        LoginManager2.getInstance().initAppKeys();
        LoginAdapter adapter = getProviderByTypeAndFlag(subType, type);
        if (adapter != null) adapter.bind(open_id, phone_email_tel);
    }
}
