/*
 * Carries out Facebook login, Facebook binding and unbinding for the SDK's adapter framework.
 * login and bind set jumpType and go through loginOrBind, which reads the app id and scheme from
 * string resources, registers itself as the pending adapter, registers a Facebook callback and
 * starts Login3Activity. That activity calls jumpLogin to open Facebook's read-permission login
 * and hands the activity result back to onActivityResult, which feeds the CallbackManager. On
 * success a Graph "me" request builds a profile map that goes to loginSfFromService. Each outcome
 * ends in a success view, a bind notification, or showFailView. unBind shows a confirm view and
 * then calls unBindFromService.
 */
package com.common.account.adapter;

import login2.LoginAdapter;
import login2.LoginAdapter2;

import account.AccountSdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import account.login.callback.LoginCallback;
import account.login.callback.ImageBindListener;
import account.login.callback.DialogDismissListener;

import app.login.LoginManager2;

import com.common.account.activity.Login3Activity;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * SDK  facebook  第三方登录所需的Adapter.
 */
public class LoginFaceBookAdapter extends LoginAdapter implements LoginAdapter2 {

    private String appId;
    private String appKey;
    /**
     * 0 for login, 1 for bind and unbind; it picks the UI tags, the profile map keys and which
     * notify method runs.
     */
    private int jumpType = 0;
    private boolean isBack = false;

    /**
     * Created again on every loginOrBind; onActivityResult only forwards when it is non-null.
     */
    private CallbackManager mFaceBookCallBack;

    /**
     * Sends the Facebook profile to the server with the current jumpType. Success is dropped if
     * the adapter is no longer active. Offline and cancel just close the loading and status views.
     */
    private void doLoginFromService(HashMap<String, Object> hashMap) {

        loginSfFromService(jumpType, hashMap, new LoginCallback() {
            @Override
            public void offLine() {
                log(" offLine");
                finishView("loading_login_tag", "login_status_tag");
            }

            public void onCancel() {
                log(" onCancel");
                finishView("loading_login_tag", "login_status_tag");
            }

            @Override
            public void onFail(String msg, String msgCode) {
                log("loginFail code" + msgCode + " msg " + msg);
                // Code "-4" becomes the isFbChange flag; in bind mode it shows the
                // "jh_change_notice" toast instead of the generic failure text.
                boolean z = "-4".equals(msgCode);
                showFailView(z, msg, msgCode);
            }

            @Override
            public void onSuccess(LoginResultBean bean) {

                if (!isActive()) {
                    return;
                }

                // A bind reports success at once with a toast. A login first shows the success
                // status view and notifies once it is dismissed; onNoUiMiss takes the same path
                // when no UI is shown.
                if (jumpType == 1) {
                    showToast(AccountSdk.getInstance().getString("jh_bind_suc"));
                    notifyBindSuccess(bean);
                } else {
                    showView("login_status_tag", "success", new DialogDismissListener() {
                        @Override
                        public void onDisMiss() {
                            log("成功");
                            notifyLoginSuccess(bean);
                        }

                        @Override
                        public void onNoUiMiss() {
                            onDisMiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads "facebook_app_id" and "fb_login_protocol_scheme" by resource name from the host
     * package. If either value is empty or equals "1", it shows a failure with code "0" and
     * returns false, so loginOrBind stops before any login starts.
     */
    private boolean initKey() {

        loadActivity();
        int fbAppId = mActivity.getResources().getIdentifier("facebook_app_id", "string", mActivity.getPackageName());
        appId = mActivity.getString(fbAppId);
        log("appId:" + appId);
        if (TextUtils.isEmpty(appId) || "1".equals(appId)) {
            showFailView("appId 为空 or appId = 1", "0");
            showToast("facebook_app_id null");
            return false;
        }

        int schemeId = mActivity.getResources().getIdentifier("fb_login_protocol_scheme", "string", mActivity.getPackageName());
        appKey = mActivity.getString(schemeId);
        log("fbSchemeId:" + appKey);

        if (TextUtils.isEmpty(appKey) || "1".equals(appKey)) {
            showToast("fb_login_protocol_scheme null");
            showFailView("appKey 为空 or appKey = 1", "0");
            return false;
        }

        log("Facebook---login---fbAppId:" + fbAppId + ",fbSchemeId:" + schemeId);
        return true;
    }

    private void loginOrBind() {

        // Cleared on each attempt; onActivityResult sets it again when a result comes back.
        isBack = false;
        if (!initKey()) {
            return;
        }
        // A bind shows the loading view, while a login shows the status view.
        if (jumpType != 0) {
            showView("loading_login_tag");
        } else {
            showView("login_status_tag");
        }

        // Must come before Login3Activity starts, because that activity's onCreate reads the
        // pending adapter; without it the proxy would find no adapter and jumpLogin would never
        // run.
        LoginManager2.getInstance().setPendingAdapter(this);

        // A new CallbackManager is registered with the Facebook LoginManager singleton for each
        // attempt, and onActivityResult later feeds it.
        mFaceBookCallBack = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mFaceBookCallBack, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                log("Facebook---login---onSuccess---loginResult:" + loginResult.toString());

                // 向Facebook发送请求，获取用户信息
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // A null profile object means the Graph request gave no user data;
                                // it is reported as a failure with code "0" and the server is not
                                // called.
                                if (object != null) {
                                    String id = loginResult.getAccessToken().getUserId();
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("openId", id);

                                    // Avatar link built from the user id, for example id 42 gives
                                    // graph.facebook.com/42/picture?type=large.
                                    String photoUrl = "http://graph.facebook.com/" + id + "/picture?type=large";

                                    // openId and unionId both carry the Facebook user id.
                                    map.put("unionId", id);
                                    map.put("icon", photoUrl);
                                    log(" openId " + id);
                                    log(" icon " + photoUrl);
                                    log(" unionId " + id);

                                    // A profile with no "name" field throws here; the attempt
                                    // fails with code "0" and the server login is skipped.
                                    try {
                                        String nickname = object.getString("name");

                                        // The bind request sends the name as "userName", while the
                                        // login request sends it as both "nickname" and "name".
                                        if (jumpType == 1) {
                                            map.put("userName", nickname);
                                        } else {
                                            map.put("nickname", nickname);
                                            map.put("name", nickname);
                                        }
                                        log(" name " + nickname);

                                    } catch (Exception e) {
                                        log(" Exception 用户信息json 异常111 " + e);
                                        showFailView(" Exception 用户信息json 异常111 ", "0");
                                        return;
                                    }
                                    doLoginFromService(map);

                                } else {  //GraphRequest 返回的结果 object 为null

                                    log(" Exception 用户信息 为空111");
                                    showFailView(" Exception 用户信息 为空111", "0");
                                }
                            }
                        });

                // Runs asynchronously; the map is built and the server is called only in
                // onCompleted.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                log("登录取消");
                // Cancel and error both fail with code "0", so in bind mode they give the generic
                // failure toast.
                showFailView("登录失败：用户取消", "0");

            }

            @Override
            public void onError(FacebookException e) {
                if (e != null) {
                    log("登录失败：code:" + e.getMessage());
                } else {
                    log("登录失败：code: null");
                }
                showFailView("登录失败,FacebookException:", "0");
            }
        });

        // Login3Activity hands the login back through jumpLogin and forwards Facebook's activity
        // result to onActivityResult.
        mActivity.startActivity(new Intent(mActivity, Login3Activity.class).putExtra("login_type", loginType()));
    }

    @Override
    public void jumpLogin(Activity activity, String type) {
        // Called by Login3Activity with itself as the host, so Facebook's result returns to that
        // activity and is forwarded here; the type argument is not used and only "public_profile"
        // is requested.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    private void showFailView(String msg, String code) {
        showFailView(false, msg, code);
    }

    @Override
    public int getSubType() {
        return LoginFormat.FB.getSubType();
    }

    @Override
    public int getType() {
        return LoginFormat.FB.getType();
    }

    @Override
    public void login(String token, String clientJson) {
        jumpType = 0;
        log(" 进入 fb 登录");
        loginOrBind();
    }

    @Override
    public void bind(String userid, String clientJson) {
        log(" 绑定facebook");
        jumpType = 1;
        loginOrBind();
    }

    /**
     * Sets jumpType to 1 so the close and fail notifications report the bind kind. A confirmed
     * unbind shows loading and calls the server; onNoUiMiss confirms straight away when no dialog
     * is shown.
     */
    @Override
    public void unBind(String userid, String clientJson, String type) {
        log("解绑fb");
        jumpType = 1;
        showView("login_un_bind", type, new ImageBindListener() {

            @Override
            public String unbindImg() {
                return "login_fb_nobg";
            }

            @Override
            public void onConfirm() {
                showView("loading_login_tag");
                unBindFromService(userid, clientJson, new LoginCallback() {
                    @Override
                    public void offLine() {
                        log(" 解绑offLine");
                        finishView("login_un_bind", "loading_login_tag");
                        notifyClose(jumpType);
                    }

                    // Cancel and offline both close the unbind and loading views and report a
                    // plain close.
                    public void onCancel() {
                        log(" 解绑Cancel11");
                        finishView("login_un_bind", "loading_login_tag");
                        notifyClose(jumpType);
                    }

                    @Override
                    public void onFail(String msg, String msgCode) {
                        // Failure adds the server's code to the close notification, so the caller
                        // can tell it apart from a cancel.
                        finishView("login_un_bind", "loading_login_tag");
                        showToast(AccountSdk.getInstance().getString("jh_dl_fail"));
                        notifyClose(jumpType, msgCode);
                        log("解绑失败");
                    }

                    @Override
                    public void onSuccess(LoginResultBean bean) {
                        log(" 解绑成功");
                        finishView("login_un_bind", "loading_login_tag");
                        notifyUnBindSuccess(bean);
                    }
                });
            }


            @Override
            public void onDisMiss() {
                // Dismissing without confirming only reports a close; the server is never called.
                log(" 解绑Cancel22");
                notifyClose(jumpType);
            }

            @Override
            public void onNoUiMiss() {
                onConfirm();
            }
        });
    }

    @Override
    public String loginType() {
        return LoginFormat.FB.getLoginType();
    }

    /**
     * Called from Login3Activity; the CallbackManager passes the result on to the FacebookCallback
     * registered in loginOrBind.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" 代理返回 onActivityResult ");

        isBack = true;
        if (mFaceBookCallBack != null) {
            mFaceBookCallBack.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Does nothing once the adapter is inactive. Otherwise it closes the loading and status views,
     * then a bind shows a toast and calls notifyBindFailed with the code, while a login shows the
     * failure status view with the message and code.
     */
    private void showFailView(boolean isFbChange, String msg, String code) {
        if (!isActive()) {
            log("showFailView mContext null");
            return;
        }
        finishView("loading_login_tag", "login_status_tag");

        if (jumpType == 1) {
            if (isFbChange) {
                showToast(AccountSdk.getInstance().getString("jh_change_notice"));
            } else {
                showToast(AccountSdk.getInstance().getString("jh_dl_fail"));
            }
            notifyBindFailed(code);
        } else {
            showFailStatusView(msg, code);
        }
    }

}
