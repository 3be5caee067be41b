package account;

import android.app.Application;

import com.common.account.bean.LoginSupportItemInfo;

import org.json.JSONArray;

import java.util.List;

import app.login4.LoginUtils;

/**
 * Entry of the account kit for its screens: localized texts and sizes looked up by resource name,
 * toasts, the login channels this app offers, the phone area list and the formatting of account
 * names. The work is done by app.login4.LoginUtils.
 */
public class AccountSdk {
    private static volatile AccountSdk instance;

    private AccountSdk() {
    }

    public static AccountSdk getInstance() {
        if (instance == null) {
            synchronized (AccountSdk.class) {
                if (instance == null) {
                    instance = new AccountSdk();
                }
            }
        }
        return instance;
    }

    public static void log(String message) {
        LoginUtils.logMessage(message);
    }

    public void init(Application application) {
        LoginUtils.getInstance().init(application);
    }

    /** The string resource of that name, or "" when there is none. */
    public String getString(String name) {
        return LoginUtils.getInstance().getStringResource(name);
    }

    /** Text size in sp from the dimen resource of that name (14 when there is none). */
    public float getTextSize(String name) {
        return LoginUtils.getInstance().getDimenResource(name);
    }

    public float getDimension(String name) {
        return LoginUtils.getInstance().getDimenResource(name);
    }

    public void showToast(String message) {
        LoginUtils.getInstance().showToastOnUiThread(message);
    }

    public List<String> getLoginTypes() {
        return LoginUtils.getInstance().getLoginTypes();
    }

    public List<LoginSupportItemInfo> getSupportedLoginItems() {
        return LoginUtils.getInstance().getSupportItems();
    }

    public JSONArray getAreaJson() {
        return LoginUtils.getInstance().getAreaCodeJsonArray();
    }

    public String toPinyin(String text) {
        return LoginUtils.getInstance().toPinyin(text);
    }

    /** The group letter of a name: its pinyin initial, upper case. */
    public String firstLetter(String text) {
        String initials = LoginUtils.getInstance().toPinyinInitials(text);
        return initials.isEmpty() ? "#" : initials.substring(0, 1).toUpperCase();
    }

    /** An e-mail or phone number with its middle hidden. */
    public String maskEmail(String account) {
        return LoginUtils.getInstance().maskAccount(account);
    }

    public String formatPhone(String phone) {
        return LoginUtils.getInstance().maskAccount(phone);
    }

    public String formatAccountName(String name) {
        return LoginUtils.getInstance().maskAccount(name);
    }
}
