package account.login.callback;

import android.app.Activity;
import android.content.Intent;

/**
 * Abstract, yet every hook has an empty default, so subclasses override only the steps they need.
 */
public abstract class LoginJumpHelper {

    /**
     * 跳转登录回调
     */
    public void jumpLogin(Activity activity, String token){

    }

    /**
     * 跳转回调
     * @param requestCode
     * @param resultCode
     * @param intent
     * // ActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent){

    }

    /**
     * 跳转回调
     * @param intent
     * // ActivityResult
     */
    public void jumpOnNewIntent(Activity activity, Intent intent){

    }

    /**
     * 跳转完成
     */
    public void jumpFinish(){

    }
}
