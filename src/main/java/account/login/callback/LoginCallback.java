/*
 * Reports a login outcome: a result bean on success, code and message on failure, or offline.
 */
package account.login.callback;

import com.common.account.bean.LoginResultBean;

public interface LoginCallback  {

    void onSuccess(LoginResultBean result);

    void onFail(String code, String message);

    void offLine();

}
