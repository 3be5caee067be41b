/*
 * Builds and runs an in-activity account security panel: a dimming mask, a close button, a title,
 * a list of login channels with their bind state, a logout button and an account-deletion button.
 * show() is the entry point: "showFirst" reads the bind flag, builds the rows with
 * getUserBean()/fillBindState() and lays the views out with showView(), while "update" rebuilds
 * the rows and pushes them into the existing adapter. User actions are forwarded to the
 * SecurityCallback given through setListener(), after which the panel hides itself with
 * setViewVisible() or removes itself with dismiss(). The fields beans, bindCount, bindDisabled and
 * closed are shared between these paths.
 */
package app.login2;

import app.device.PriceFormatter;
import account.AccountSdk;
import app.adapter.AccountBindAdapter;
import app.login2.ListenerAwareView;
import app.login.LoginManager2;
import account.login.callback.DialogDismissListener;
import account.login.callback.SecurityCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.bean.AccountBindBean;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountSecurityView extends LinearLayout implements ListenerAwareView {

    /**
     * Rows currently shown; list click handlers index into this list by position, so it must be
     * replaced whenever the adapter gets new data.
     */
    private ArrayList<AccountBindBean> beans;
    private ListView listView;
    private Button logoutButton;
    /**
     * Full-screen dimming layer added to the activity alongside this panel; shown, hidden and
     * removed together with it.
     */
    private RelativeLayout maskLayout;
    /**
     * Set by dismiss() and cleared by showView(); while true, setViewVisible() does nothing and
     * isCancelable() reports true.
     */
    private boolean closed = false;
    private AccountBindAdapter adapter;
    private SecurityCallback callback;
    private int maxHeight;
    /**
     * Starts true and is only changed by show("showFirst..."); it decides the status text of bound
     * third-party rows and is passed to the adapter.
     */
    private boolean bindDisabled = true;
    /**
     * Recomputed on every getUserBean() call: reset to 0, then incremented once per bound row by
     * fillBindState().
     */
    private int bindCount = 0; //绑定总数


    public AccountSecurityView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    /**
     * Returns the offset unchanged in portrait and 10 smaller in landscape, e.g. 20 becomes 10, so
     * margins shrink on the shorter landscape screen; the result is then passed through dip2px by
     * callers.
     */
    private int adjustOffset(int offset){
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if(!BaseActivityHelper.isPortrait(act)){
            return offset - 10;
        }
        return offset;
    }

    private void logMessage(String msg) {
        AccountSdk.log("login ActSecurityView ---" + msg);
    }

    /**
     * Adds a translucent black layer (alpha 160 of 255) over the whole activity content; its touch
     * listener returns true, so every touch is consumed and never reaches the content underneath.
     * showView() adds it before the panel, so it lies below the panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMaskView(Activity act) {
        maskLayout = new RelativeLayout(act);
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        act.addContentView(maskLayout, params);
    }

    /**
     * Adds the close control as the first child of this vertical layout, aligned to the right. The
     * click listener sits on the wrapping RelativeLayout and the image is made non-clickable, so
     * taps anywhere in the wrapper, margins included, reach the listener.
     */
    private void addCloseButton(Activity act) {
        RelativeLayout r = new RelativeLayout(act);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(r, params);
        ImageView closeButton = new ImageView(act);
        closeButton.setClickable(false);
        closeButton.setFocusable(false);
        int cl = CtUrlHelper.getIdByName("drawable", "login_closebtn");
        closeButton.setBackgroundResource(cl);


        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.width = CommonUtil.dip2px(act, 20);
        rl.height = CommonUtil.dip2px(act, 20);
        // Fixed 20dp icon; the top and right margins shrink to 10dp in landscape through
        // adjustOffset.
        rl.setMargins(CommonUtil.dip2px(act, 20), CommonUtil.dip2px(act, adjustOffset(20)), CommonUtil.dip2px(act, adjustOffset(20)), 0);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        r.addView(closeButton, rl);

        // Closing first tells the callback (if any) and then removes the panel and the mask, which
        // also marks it closed.
        r.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback(AccountSecurityView.this) != null) {
                    getCallback(AccountSecurityView.this).onDisMiss();
                }
                dismissView(AccountSecurityView.this);
            }
        });
    }

    //检测登录成功的情况 外部平台情况
    private boolean fillBindState(int type, int subType, AccountBindBean bean) {
        // Scans the logged-in accounts for the first entry whose type and subtype both match; null
        // entries are skipped. On a match the bean gets the account's openId, unionId and name, is
        // marked bound, bindCount rises by one and true is returned. Otherwise it gets the unbind
        // name and bind status text and false is returned. The status values are resource keys
        // resolved through AccountSdk.getString.
        List<LoginAccountInfo> accounts = LoginManager2.getInstance().getAccountInfo();
        for(int i = 0; i < accounts.size(); i ++){
            if(accounts.get(i) == null) continue;
            int tp = accounts.get(i).getType();
            int tpSub = accounts.get(i).getSubType();
            if(type == tp && subType == tpSub){
                bean.setOpenId(accounts.get(i).getOpenId());
                bean.setUnionId(accounts.get(i).getUnionId());
                // Phone and email names go through formatAccountName before display; every other
                // channel shows the raw account name.
                if(tp == LoginFormat.PHONE.getType() || tp == LoginFormat.EMAIL.getType()){
                    bean.setName(AccountSdk.getInstance().formatAccountName(accounts.get(i).getName()));
                    bean.setStatus(AccountSdk.getInstance().getString("jh_dl_gh"));

                }else{
                    bean.setName(accounts.get(i).getName());
                    // When binding is disabled every bound third-party row (and the tourist row)
                    // gets the disabled status; when enabled only the tourist type gets a status
                    // here.
                    if(bindDisabled){
                        bean.setStatus(AccountSdk.getInstance().getString("jh_dis_bind"));
                    }else{
                        if(tp == LoginFormat.TU.getType()){
                            bean.setStatus(AccountSdk.getInstance().getString("jh_bind"));
                        }
                    }
                }
                bean.setBind(true);
                bindCount += 1;
                return true;
            }
        }
        bean.setName(AccountSdk.getInstance().getString("jh_unbind"));
        bean.setStatus(AccountSdk.getInstance().getString("jh_bind"));
        bean.setBind(false);
        return false;
    }

    /**
     * Builds one row per supported login channel, checked in a fixed order: Facebook, WeChat, QQ,
     * LINE, Google, Google game service, email, phone, tourist. Bound rows are inserted at index 0
     * and unbound rows appended, so bound rows end up first in reverse check order. Example: FB
     * bound, WT unbound, QQ bound gives [QQ, FB, WT].
     */
    private ArrayList<AccountBindBean> getUserBean() {
        // Must be reset here because fillBindState() only ever increments it; callers read the
        // field after this method returns.
        bindCount = 0;
        ArrayList<AccountBindBean> beans = new ArrayList<>();

        List<String> types = AccountSdk.getInstance().getLoginTypes(); //支持的渠道
        logMessage("getUserBean types : " + types);
        LoginFormat facebook = LoginFormat.FB;
        if(types.contains(facebook.getLoginType())){
            logMessage(" 创建 FB 视图");
            int type = facebook.getType();
            int sub = facebook.getSubType();
            AccountBindBean bean = new AccountBindBean();
            int facebookId = CtUrlHelper.getIdByName("drawable", "login_fb_nobg");
            bean.setIconId(facebookId);
            // Third-party channels are flagged with sf true; email, phone and tourist rows below
            // use false.
            bean.setSf(true);
            bean.setType(facebook.getLoginType());

            if(fillBindState(type, sub, bean)){
                beans.add(0, bean);
            }else{
                beans.add(bean);
            }
        }

        LoginFormat weixin = LoginFormat.WT;
        if(types.contains(weixin.getLoginType())){
            logMessage(" 创建 微信 视图");
            int type = weixin.getType();
            int sub = weixin.getSubType();
            AccountBindBean bean = new AccountBindBean();
            int wechatId = CtUrlHelper.getIdByName("drawable", "login_wt_nobg");
            bean.setIconId(wechatId);
            bean.setSf(true);
            bean.setType(weixin.getLoginType());

            if(fillBindState(type, sub, bean)){
                beans.add(0, bean);
            }else{
                beans.add(bean);
            }
        }

        LoginFormat qq = LoginFormat.QQ;
        if(types.contains(qq.getLoginType())){
            logMessage(" 创建 QQ 视图");
            int type = qq.getType();
            int sub = qq.getSubType();
            AccountBindBean bean = new AccountBindBean();
            int qqId = CtUrlHelper.getIdByName("drawable", "login_qq_nobg");
            bean.setIconId(qqId);
            bean.setSf(true);
            bean.setType(qq.getLoginType());

            if(fillBindState(type, sub, bean)){
                beans.add(0, bean);
            }else{
                beans.add(bean);
            }
        }

        LoginFormat line = LoginFormat.LINE;
        if(types.contains(line.getLoginType())){
            logMessage(" 创建 line 视图");
            int type = line.getType();
            int sub = line.getSubType();
            AccountBindBean bean = new AccountBindBean();
            int lineId = CtUrlHelper.getIdByName("drawable", "login_line_nobg");
            bean.setIconId(lineId);
            bean.setSf(true);
            bean.setType(line.getLoginType());

            if(fillBindState(type, sub, bean)){
                beans.add(0, bean);
            }else{
                beans.add(bean);
            }
        }

        LoginFormat google = LoginFormat.GOOGLE;
        if(types.contains(google.getLoginType())){
            logMessage(" 创建 GOOGLE 视图");
            int type = google.getType();
            int sub = google.getSubType();
            AccountBindBean bean = new AccountBindBean();
            int googleId = CtUrlHelper.getIdByName("drawable", "login_google_nobg");
            bean.setIconId(googleId);
            bean.setSf(true);
            bean.setType(google.getLoginType());

            if(fillBindState(type, sub, bean)){
                beans.add(0, bean);
            }else{
                beans.add(bean);
            }
        }

        LoginFormat googleService = LoginFormat.GOOGLE_GAME_SERVICE;
        if(types.contains(googleService.getLoginType())){
            logMessage(" 创建 google-game-service 视图");
            int type = googleService.getType();
            int sub = googleService.getSubType();
            AccountBindBean bean = new AccountBindBean();
            int googleId = CtUrlHelper.getIdByName("drawable", "login_google_game_service_nobg");
            bean.setIconId(googleId);
            bean.setSf(true);
            bean.setType(googleService.getLoginType());

            if(fillBindState(type, sub, bean)){
                beans.add(0, bean);
            }else{
                beans.add(bean);
            }
        }

        /**
         * 游客 和本地登录
         */
        LoginFormat email = LoginFormat.EMAIL;
        if(types.contains(email.getLoginType())){
            logMessage(" 创建 EMAIL 视图");
            int type = email.getType();
            int sub = email.getSubType();
            AccountBindBean bean = new AccountBindBean();
            int emailId = CtUrlHelper.getIdByName("drawable", "login_email_blue");
            bean.setIconId(emailId);
            bean.setSf(false);
            bean.setType(email.getLoginType());

            if(fillBindState(type, sub, bean)){
                beans.add(0, bean);
            }else{
                beans.add(bean);
            }
        }
        LoginFormat phone = LoginFormat.PHONE;
        if(types.contains(phone.getLoginType())){
            logMessage(" 创建 PHONE 视图");
            int type = phone.getType();
            int sub = phone.getSubType();
            AccountBindBean bean = new AccountBindBean();
            int phoneId = CtUrlHelper.getIdByName("drawable", "login_phone_blue");
            bean.setIconId(phoneId);
            bean.setSf(false);
            bean.setType(phone.getLoginType());

            if(fillBindState(type, sub, bean)){
                beans.add(0, bean);
            }else{
                beans.add(bean);
            }
        }
        // The tourist row is added only when a tourist account is logged in, and as the last
        // channel checked it then always lands at index 0; showView() and updateList() rely on
        // that position to hide the logout button.
        LoginFormat tourist = LoginFormat.TU;
        if(types.contains(tourist.getLoginType())){
            int type = tourist.getType();
            int sub = tourist.getSubType();
            AccountBindBean bean = new AccountBindBean();
            int touristId = CtUrlHelper.getIdByName("drawable", "login_to");
            bean.setIconId(touristId);
            bean.setSf(false);
            bean.setType(tourist.getLoginType());

            if(fillBindState(type, sub, bean)){
                logMessage(" 创建 游客 视图");
                beans.add(0, bean);
            }
        }
        return beans;
    }

    /**
     * Detaches the panel and the mask from whatever parents they have, so it is harmless to call
     * more than once; afterwards closed stays true until the next showView().
     */
    private void dismiss() {
        ViewGroup group = (ViewGroup) getParent();
        if (group != null) {
            group.removeView(this);
        }

        if (maskLayout != null) {
            ViewGroup ggroup = (ViewGroup) maskLayout.getParent();
            if (ggroup != null) {
                ggroup.removeView(maskLayout);
            }
        }
        closed = true;
    }

    /**
     * Replaces the shown rows and refreshes the adapter with the new bind count and the current
     * bindDisabled flag. Storing beans first matters because item clicks read the row through
     * getBeans().
     */
    public void updateList(ArrayList<AccountBindBean> beans, int bindCount) {
        this.beans = beans;
        if (adapter != null) {
            adapter.update(beans, bindCount, bindDisabled);
        }

        // With no rows the logout button keeps its current visibility; otherwise it is hidden
        // exactly when the first row is the tourist row.
        if (beans.isEmpty()) return;
        logoutButton.setVisibility(beans.get(0).getType().equals(LoginFormat.TU.getLoginType()) ? GONE : VISIBLE);
    }

    /**
     * The presenter must also implement SecurityCallback, otherwise the cast throws a
     * ClassCastException.
     */
    @Override
    public void setListener(DialogDismissListener presenter) {
        callback = (SecurityCallback) presenter;
    }

    @Override
    public void finish() {
        dismiss();
    }

    /**
     * Static accessors like this one let the anonymous listeners reach the panel's fields and
     * helpers through an explicit instance.
     */
    public static SecurityCallback getCallback(AccountSecurityView v){
        return v.callback;
    }

    /**
     * Lays out the whole panel on the main activity: mask first, then this view centred on top,
     * then, in order, the close button, title row, channel list, logout button and delete button.
     * If the activity is missing or finishing it returns before adding anything, though closed and
     * beans are already updated.
     */
    public void showView(ArrayList<AccountBindBean> beans, int bindCount) {
        closed = false;
        this.beans = beans;
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) return;
        addMaskView(act);

        int tvbagroundId = CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white");
        setBackgroundResource(tvbagroundId);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Width is 370dp capped at the screen width minus 20 pixels. Example: a 1080px screen at
        // density 3 gives min(1110, 1060) = 1060px.
        params.width = Math.min(CommonUtil.dip2px(act, 370), CommonUtil.getScreenWidth(act) - 20);
        if (!BaseActivityHelper.isPortrait(act)) {
            maxHeight = CommonUtil.getScreenHeight(act) - 20;
        }
        params.gravity = Gravity.CENTER;
        setOrientation(LinearLayout.VERTICAL);
        act.addContentView(this, params);

        addCloseButton(act);


        RelativeLayout topTitle = new RelativeLayout(act);
        LinearLayout.LayoutParams topTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        topTitleParams.setMargins(CommonUtil.dip2px(act, 28), 0, 0, 0);
        addView(topTitle, topTitleParams);

        ImageView iconView = new ImageView(act);
        // A fixed id is needed so the title can be placed RIGHT_OF the icon in the RelativeLayout.
        iconView.setId(1004);
        int account_securityId = CtUrlHelper.getIdByName("drawable", "login_sercurity");
        Drawable d = getResources().getDrawable(account_securityId);
        // SRC_ATOP tints the drawable's opaque pixels with the same blue used for the title text.
        d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#2787F5"), PorterDuff.Mode.SRC_ATOP));
        iconView.setImageDrawable(d);
        topTitle.addView(iconView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(act);
        title.setText(AccountSdk.getInstance().getString("jh_act_sec"));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(Color.parseColor("#2787F5"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        titleParams.setMargins(CommonUtil.dip2px(act, 2), 0, 0, 0);
        topTitle.addView(title, titleParams);

        listView = new ListView(act);
        adapter = new AccountBindAdapter(act, beans, bindCount, bindDisabled);
        adapter.setItemClickListener(new AccountBindAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The adapter stores each row's position in the view tag, which is converted back
                // to an int and used to index the current beans list.
                int position = PriceFormatter.toInt(v.getTag());
                logPosition(AccountSecurityView.this, "position: " + position);
                if (getCallback(AccountSecurityView.this) == null) {
                    return;
                }
                // The tourist row does not bind or unbind; it asks the callback to switch accounts
                // and leaves the panel visible.
                if (TextUtils.equals(LoginFormat.TU.getLoginType(), getBeans(AccountSecurityView.this).get(position).getType())) {
                    getCallback(AccountSecurityView.this).onChangeAccount();
                    return;
                }

                // Bound rows request an unbind with the channel type, openId, unionId and name,
                // and the panel and mask are then hidden, not removed.
                if (getBeans(AccountSecurityView.this).get(position).isBind()) {
                    getCallback(AccountSecurityView.this).onUnbindClick(getBeans(AccountSecurityView.this).get(position).getType(),
                            getBeans(AccountSecurityView.this).get(position).getOpenId(), getBeans(AccountSecurityView.this).get(position).getUnionId(), getBeans(AccountSecurityView.this).get(position).getName());
                    setViewVisible(View.GONE);
                }

                // Unbound rows request a bind; the panel is hidden only for phone and email, and
                // stays visible for third-party channels.
                if (!getBeans(AccountSecurityView.this).get(position).isBind()) {
                    getCallback(AccountSecurityView.this).onBindClick(getBeans(AccountSecurityView.this).get(position).getType());
                    if (getBeans(AccountSecurityView.this).get(position).getType().equals(LoginFormat.PHONE.getLoginType()) ||
                            getBeans(AccountSecurityView.this).get(position).getType().equals(LoginFormat.EMAIL.getLoginType())) {
                        setViewVisible(GONE);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setDivider(null);
        int listSelector = CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_trans");
        listView.setSelector(listSelector);
        listView.setBackgroundColor(Color.WHITE);
        listView.setVerticalScrollBarEnabled(false);
        listView.setSmoothScrollbarEnabled(false);
        listView.setScrollbarFadingEnabled(false);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Weight 1 lets the list take the height left over by the title and the buttons, so the
        // buttons stay on screen; the 300dp width replaces MATCH_PARENT.
        lp.weight = 1;
        lp.width = CommonUtil.dip2px(act, 300);
        lp.setMargins(0, CommonUtil.dip2px(act, adjustOffset(20)), 0, 0);

        addView(listView, lp);

        logoutButton = new Button(act);
        logoutButton.setPadding(0, 0, 0, 0);
        int xlsbId = CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue");
        logoutButton.setBackgroundResource(xlsbId);
        logoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback(AccountSecurityView.this) != null) {
                    getCallback(AccountSecurityView.this).onLogoutClick();
                }
                // The panel is hidden even when no callback is set.
                setViewVisible(GONE);
            }
        });

        logoutButton.setText(AccountSdk.getInstance().getString("jh_out_log"));
        logoutButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        logoutButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        logoutButton.setGravity(Gravity.CENTER);
        logoutButton.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lbp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lbp.width = CommonUtil.dip2px(act, 300);
        lbp.height = CommonUtil.dip2px(act, 50);
        lbp.gravity = Gravity.CENTER_HORIZONTAL;
        lbp.setMargins(CommonUtil.dip2px(act, 30), CommonUtil.dip2px(act, adjustOffset(20)), CommonUtil.dip2px(act, 30), 0);
        addView(logoutButton, lbp);

        // A logged-in tourist has no logout action, so the button is hidden when the tourist row
        // is first; updateList() applies the same rule on refresh.
        if (!beans.isEmpty() && beans.get(0).getType().equals(LoginFormat.TU.getLoginType())) {
            logoutButton.setVisibility(GONE);
        }

        //注销账号业务
        Button deleteButton = new Button(act);
        deleteButton.setPadding(0, 0, 0, 0);
        int xldId = CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_gray");
        deleteButton.setBackgroundResource(xldId);
        // Forwards the account-deletion request to the callback and hides the panel the same way
        // logout does.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback(AccountSecurityView.this) != null) {
                    getCallback(AccountSecurityView.this).onCancelClick();
                }
                setViewVisible(GONE);
            }
        });

        deleteButton.setText(AccountSdk.getInstance().getString("jh_deletion_act"));
        deleteButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setTextColor(Color.parseColor("#FF898989"));
        LinearLayout.LayoutParams lbp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lbp1.width = CommonUtil.dip2px(act, 300);
        lbp1.height = CommonUtil.dip2px(act, 50);
        lbp1.gravity = Gravity.CENTER_HORIZONTAL;
        // Only this last button has a bottom margin, which gives the panel its bottom spacing
        // (10dp in landscape).
        lbp1.setMargins(CommonUtil.dip2px(act, 30), CommonUtil.dip2px(act, 10), CommonUtil.dip2px(act, 30), CommonUtil.dip2px(act, adjustOffset(20)));
        addView(deleteButton, lbp1);

    }

    public static ArrayList<AccountBindBean> getBeans(AccountSecurityView v) {
        return v.beans;
    }

    public static void logPosition(AccountSecurityView v, String s) {
        v.logMessage(s);
    }

    public static void dismissView(AccountSecurityView v) {
        v.dismiss();
    }

    @Override
    public boolean isCancelable() {
        return closed;
    }

    /**
     * Shows or hides the panel and its mask together; after dismiss() calls are ignored, so a late
     * callback cannot make a detached view visible.
     */
    public void setViewVisible(int visible) {
        if (!closed) {
            setVisibility(visible);
            if (maskLayout != null) {
                maskLayout.setVisibility(visible);
            }
        }
    }

    /**
     * Dispatches on the action string; null or empty actions and any action that neither contains
     * "showFirst" nor equals "update" are ignored.
     */
    @Override
    public void show(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.contains("showFirst")) {//第一次打开页面获取数据
            // The text after "|" carries the bind flag: "showFirst|1" enables binding, while
            // "showFirst" alone or any other value such as "showFirst|0" leaves it disabled.
            String[] ls = action.split("\\|");
            bindDisabled = !(ls.length > 1 && ls[1].equals("1"));
            // Java evaluates arguments left to right, so getUserBean() resets and recounts
            // bindCount before the field is read for the second argument.
            showView(getUserBean(), bindCount);

        } else if ("update".equals(action)) {//更新界面
            // Makes the panel and mask visible again after an action hid them, then refreshes the
            // rows from the current account state.
            setViewVisible(View.VISIBLE);
            updateList(getUserBean(), bindCount);
        }
    }
}
