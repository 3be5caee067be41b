/*
 * Builds a login popup whose entries depend on the configured login types. It shows phone and
 * email entries, a TU entry when no token is stored, and a grid for every other type. Each entry
 * click must first pass checkLoginAllowed, which asks for the agreement checkbox only when
 * GameActHelper.getAppLocal() is 0; the agreement row appears only in that case. Phone, email and
 * TU clicks set loginMode and call buildLoginView. Grid clicks and the TU click also reach the
 * ShareDialogListener through openShare, and that listener hears onDisMiss when the popup closes.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.login.callback.DialogDismissListener;
import account.login.callback.ShareDialogListener;

import app.login.LoginManager2;
import sdk.account.login.adapter.LoginTypeAdapter;
import app.login4.LoginUtils;
import app.ui.PopupView;

import com.common.account.utils.LoginFormat;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.game.GameActHelper;
import com.common.login.ui.R;

import login2.DialogView;
import login2.ReportSender;
import login2.LoginAdapter;
import login2.LoginView;

import privacy.ConfigGate;

import java.util.ArrayList;
import java.util.List;

public class LoginPanel extends PopupView implements DialogView {

    private RecyclerView otherTypeList;
    /**
     * Set only through setCallback, so every use checks it for null.
     */
    private ShareDialogListener listener;
    private TextView touristButton;
    /**
     * True when neither phone nor email is configured. It is set in onContentInflated and read by
     * getMaxWidth.
     */
    private boolean touristOnly;
    /**
     * Tracks the agreement checkbox through toCheckXY and is read only when getAppLocal() is 0.
     */
    private boolean agreementChecked = false;

    /**
     * 0 selects TU, 1 phone and 2 email; buildLoginView chooses the adapter and the tag from it.
     */
    private int loginMode = 0;

    public LoginPanel(@NonNull Context context, String str_tag) {
        super(context, str_tag, R.layout.login_main_view);
    }

    /**
     * Only the two link keys react here; the plain-text keys also given to buildAgreementSpan
     * match neither branch and do nothing. Each page opens on the main activity from
     * UserAppHelper, cast to Activity.
     */
    private void toReadUserAgree(String key) {
        if ("jh_login_xy_login2".equals(key)) {
            // 用户协议
            log("点击用户协议");
            ConfigGate.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getMainAct());
        } else if ("jh_login_xy_login4".equals(key)) {
            // 隐私协议
            log("点击隐私协议");
            ConfigGate.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
        }
    }

    private void toCheckXY(CompoundButton buttonView, boolean isChecked) {
        agreementChecked = isChecked;
        log(String.format("用户%s了用户协议", (isChecked ? "勾选" : "取消")));
    }

    /**
     * Underlines the link keys and clears the underline on the others, because ClickableSpan draws
     * text underlined by default.
     */
    private void toXyStyle(String key, TextPaint ds) {

        if (key.equals("jh_login_xy_login2") || key.equals("jh_login_xy_login4")) {
            // 用户协议
            ds.setUnderlineText(true);
        } else {
            ds.setUnderlineText(false);
        }
    }

    /**
     * The whole string gets one ClickableSpan, so a tap anywhere on it calls toReadUserAgree with
     * its key. SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing over text appended after it.
     */
    private SpannableString buildAgreementSpan(String key, int colorId) {
        SpannableString content = new SpannableString(LoginUtils.getInstance().getStringResource(key));
        content.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View view) {
                toReadUserAgree(key);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                toXyStyle(key, ds);
                // Set after super.updateDrawState, this color replaces the link color that call
                // applies.
                ds.setColor(getContext().getResources().getColor(colorId));
            }
        }, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }

    private boolean checkLoginAllowed() {
        // When this value is not 0, no agreement is needed. When it is 0, the checkbox must be
        // ticked. That checkbox is shown only when the value is 0.
        if (GameActHelper.getAppLocal() != 0) {
            return true;
        }

        if (agreementChecked) {
            return true;
        }

        // When a login is blocked, the toast string is shown on the UI thread and the caller skips
        // its action.
        LoginUtils.getInstance().showToastOnUiThread(LoginUtils.getInstance().getStringResource("jh_login_yd_login"));
        return false;
    }

    public ReportSender buildLoginView() {

        // callBackId stays "0" for phone and email and becomes empty for TU. Any other mode also
        // gets an empty callBackId and leaves the tag and the adapter null.
        LoginAdapter loginAdapter = null;
        String tag = null;
        String callBackId = "0";
        if (loginMode == 0) {
            loginAdapter = LoginManager2.getInstance().getAdapter(LoginFormat.TU.getLoginType());
            tag = "loading_login_tag";
            callBackId = "";

        } else if (loginMode == 1) {
            loginAdapter = LoginManager2.getInstance().getAdapter(LoginFormat.PHONE.getLoginType());
            tag = "phone_login_tag";

        } else if (loginMode == 2) {
            loginAdapter = LoginManager2.getInstance().getAdapter(LoginFormat.EMAIL.getLoginType());
            tag = "email_login_tag";
        } else {
            callBackId = "";
        }

        ReportSender loginView = LoginManager2.getInstance().getDialogManager().openLoginViewWith(tag, callBackId);
        // The adapter is attached only when the dialog manager returns a LoginView; any other view
        // is returned without one.
        if (loginAdapter != null && loginView instanceof LoginView) {
            ((LoginView) loginView).setLoginAdapter(loginAdapter);
        }
        return loginView;
    }

    @Override
    public void onClosed() {
        super.onClosed();
        if (listener != null) {
            listener.onDisMiss();
        }
    }

    @Override
    public void setCallback(DialogDismissListener callback) {
        // A callback that is not a ShareDialogListener makes this cast throw ClassCastException.
        this.listener = (ShareDialogListener) callback;
    }

    @Override
    public float getMaxWidth() {
        // The width grows with every configured type, TU included: three types give 50*3+110 = 260
        // dp before conversion. When the agreement row is shown, the base width applies instead.
        if (touristOnly && GameActHelper.getAppLocal() != 0) {
            return dpToPx(50 * LoginUtils.getInstance().getLoginTypes().size() + 110);
        }
        return super.getMaxWidth();
    }

    @Override
    public void onContentInflated(ViewGroup view) {
        super.onContentInflated(view);

        // Counts the phone, email and TU entries as each is shown; the count decides which view
        // the TU entry uses.
        int showLoginType = 0;
        List<String> loginTypes = LoginUtils.getInstance().getLoginTypes();
        // A copy, because built-in types are removed from it below and the list from LoginUtils
        // should stay unchanged.
        List<String> typesList = new ArrayList<>(loginTypes);

        if (typesList.contains(LoginFormat.PHONE.getLoginType())) {
            showLoginType++;
            View phoneView = view.findViewById(R.id.login_phone_type);
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" 点击手机登录 ");
                    if (checkLoginAllowed()) {
                        loginMode = 1;
                        buildLoginView();
                    }
                }
            });
        }

        if (typesList.contains(LoginFormat.EMAIL.getLoginType())) {
            showLoginType++;
            View emailView = view.findViewById(R.id.login_email_type);
            emailView.setVisibility(View.VISIBLE);
            emailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" 点击邮箱登录 ");
                    if (checkLoginAllowed()) {
                        loginMode = 2;
                        buildLoginView();
                    }
                }
            });
        }

        if (typesList.contains(LoginFormat.TU.getLoginType())) {
            // The TU entry appears only when there is no login data or the stored token is empty.
            if (LoginManager2.getInstance().loginData == null || TextUtils.isEmpty(LoginManager2.getInstance().getToken())) {
                showLoginType++;
                // neither phone nor email entry is shown
                touristButton = view.findViewById(showLoginType == 1 ? R.id.login_tourist1_type : R.id.login_tourist_type);
                touristButton.setVisibility(View.VISIBLE);
                touristButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                touristButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log(" 点击游客登录 ");
                        if (checkLoginAllowed()) {
                            loginMode = 0;
                            buildLoginView();
                            // After opening the TU dialog, the TU click also reports its type to
                            // the listener.
                            if (listener != null) {
                                listener.openShare(getContext(), LoginFormat.TU.getLoginType());
                            }
                        }
                    }
                });
            }
        }

        // 其他登录
        otherTypeList = view.findViewById(R.id.login_other_type_list);

        // Worked out from the full copy, before the removals below.
        touristOnly = !typesList.contains(LoginFormat.PHONE.getLoginType())
                && !typesList.contains(LoginFormat.EMAIL.getLoginType());

        // Each List.remove drops one occurrence, leaving only types outside these four. An empty
        // result hides the grid and only logs.
        typesList.remove(LoginFormat.TU.getLoginType());
        typesList.remove(LoginFormat.ATM.getLoginType());
        typesList.remove(LoginFormat.EMAIL.getLoginType());
        typesList.remove(LoginFormat.PHONE.getLoginType());
        if (!typesList.isEmpty()) {
            View otherGroup = view.findViewById(R.id.login_other_type_group);
            // With no phone or email entry the grid stands alone, so its tip is hidden and its
            // background cleared.
            if (touristOnly) {
                view.findViewById(R.id.login_other_type_tips).setVisibility(View.GONE);
                otherGroup.setBackgroundColor(Color.TRANSPARENT);
            }
            otherGroup.setVisibility(View.VISIBLE);
            // One column per type puts every remaining type in a single row; three types give
            // three columns.
            otherTypeList.setLayoutManager(new GridLayoutManager(getContext(), typesList.size()));
            LoginTypeAdapter adapter = new LoginTypeAdapter(getContext(), typesList);
            adapter.setOnItemClickListener(new LoginTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position, String data) {
                    log(" 点击三方登录登录 " + data);
                    // Third-party clicks pass the same agreement check but leave loginMode alone
                    // and open no dialog here.
                    if (checkLoginAllowed()) {
                        if (listener != null) {
                            listener.openShare(getContext(), data);
                        }
                    }
                }
            });
            otherTypeList.setAdapter(adapter);

        } else {
            log("没有配置三方类型");
        }

        if (GameActHelper.getAppLocal() == 0) {
            View agreementView = view.findViewById(R.id.login_user_agreement_group);
            agreementView.setVisibility(View.VISIBLE);
            CheckBox checkBox = view.findViewById(R.id.login_check_box);
            checkBox.setOnCheckedChangeListener(this::toCheckXY);

            TextView viewContent = view.findViewById(R.id.login_agreement);
            // The four spans are appended in this order, alternating text-colored and link-colored
            // keys. Only the two link-colored spans react to taps and get underlines.
            viewContent.append(buildAgreementSpan("jh_login_xy_login1", R.color.login_privacy_text));
            viewContent.append(buildAgreementSpan("jh_login_xy_login2", R.color.login_privacy_link));
            viewContent.append(buildAgreementSpan("jh_login_xy_login3", R.color.login_privacy_text));
            viewContent.append(buildAgreementSpan("jh_login_xy_login4", R.color.login_privacy_link));

            // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent
            // highlight hides the tint a tap would leave.
            viewContent.setHighlightColor(Color.TRANSPARENT);
            viewContent.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            // Without the agreement row, the popup gets a minimum width of 150 dp.
            setMinimumWidth(CommonUtil.dip2px(getContext(), 150.0F));
        }
    }

}
