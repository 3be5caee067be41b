/*
 * Blanks three stored login entries in shared preferences by writing an empty string under each
 * key instead of removing the keys.
 */
package app.login;

import com.common.common.utils.SharedPreferencesUtil;

public class LoginCacheCleaner {

    public static void clear() {
        SharedPreferencesUtil.getInstance().setString("login_user_info_current", "");
        SharedPreferencesUtil.getInstance().setString("dbt_login_token", "");
        SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", "");

    }

}
