/*
 * Builds an in-app phone dialog in code, used for login, phone binding or phone change, and lays
 * it over the main activity's content frame. The constructor loads and sorts the area-code list
 * from the SDK's JSON before anything else, because show() picks the default area code from that
 * list. show() then adds a full-screen mask, the dialog and its inputs, and wires the get-code and
 * action buttons; both check the input and pass "areaCode_number" to the adapter when it is a
 * CustomLoginAdapter. Tapping the area field opens a separate picker whose list and letter bar
 * both read areaList. dismiss() removes the dialog and mask, stops the countdown and detaches the
 * presenter.
 */
package sdk.account.login.phone;

import login2.CustomLoginAdapter;
import login2.ReportSender;
import login2.LoginAdapter;
import login2.LoginView;

import LocalizationHub.LoginPresenter;
import LocalizationHub.RippleRenderer;
import account.AccountSdk;
import app.login.LoginManager2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.bean.AreaPhoneBean;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

public class PhoneLoginView extends RelativeLayout implements LoginView {

    /**
     * Set through setLoginAdapter; the send-code, login and close actions reach it only when it is
     * a CustomLoginAdapter, so with any other adapter or null those buttons only validate input
     * and start the countdown.
     */
    private LoginAdapter loginAdapter;
    /**
     * Holds the chosen area code such as "+44"; both buttons read its text as the prefix of the
     * submitted number, and the picker overwrites it on item click.
     */
    private TextView areaCodeView;
    private ListView areaListView;
    private RelativeLayout popupLayout;
    /**
     * Renders the picker list over the same areaList instance that the letter bar searches, so
     * list positions and areaList indexes line up.
     */
    private RippleRenderer areaAdapter;
    private TextView getCodeButton;
    private RelativeLayout maskLayout;
    /**
     * Replaced on every startCountdown call; dismiss uses the latest instance to stop the
     * countdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Remaining seconds shown on the get-code button; onTick counts it down and onFinish resets it
     * to 30, so the next countdown again runs 30 seconds.
     */
    private int countdownSeconds = 30;
    /**
     * Set only in dismiss after a timer has existed; once true, onTick stops changing the button.
     * isShowing also returns this flag.
     */
    private boolean finished = false;
    /**
     * Filled once in the constructor and sorted by ComparatorPY; getDeviceCode, the picker adapter
     * and the letter bar all read this same list.
     */
    private ArrayList<AreaPhoneBean> areaList = new ArrayList<>();

    /**
     * Created in the constructor and attached to this view; dismiss detaches it.
     */
    private final LoginPresenter presenter;

    /**
     * Adds a fixed prefix so this dialog's lines can be found in the SDK log.
     */
    private void log(String message) {
        AccountSdk.log("loginPhone ---" + message);
    }

    /**
     * The tag is stored as the view tag. The dialog's layout is not built here; that happens in
     * show(), reached through setTag2.
     */
    public PhoneLoginView(Context context, String tag){
        super(context);

        // Must run before show(), because getDeviceCode searches areaList to set the initial area
        // code.
        this.loadAreaList();
        this.setPadding(0, 0, 0, 0);
        this.setTag(tag);
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    /**
     * type "1" builds the bind-phone dialog, "0" the phone-login dialog, and any other value,
     * including null (TextUtils.equals accepts null), the change-phone dialog. Nothing is built
     * when there is no main activity or it is finishing.
     */
    public void show(String type) {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null) {
            if (!activity.isFinishing()) {
                // The mask is added to the content frame before this view, so it sits under the
                // dialog and over the rest of the screen.
                this.addMaskLayer(activity);
                this.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
                // -2 is WRAP_CONTENT; both sizes are overwritten with fixed values next.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                // Width is 376dp capped at screen width minus 20px. For example, if dip2px gives
                // 1128 and the screen is 1080px wide, the width becomes min(1128, 1060) = 1060.
                layoutParams.width = Math.min(CommonUtil.dip2px(activity, 376.0F), CommonUtil.getScreenWidth(activity) - 20);
                layoutParams.height = CommonUtil.dip2px(activity, 326.0F);
                // The dialog is centred in the content frame.
                layoutParams.gravity = Gravity.CENTER;
                activity.addContentView(this, layoutParams);
                // Added after this view is attached, so the close button's listener can remove
                // this same view through dismiss.
                this.addCloseButton(activity);
                TextView titleText = new TextView(activity);
                if (TextUtils.equals("1", type)) {
                    titleText.setText(AccountSdk.getInstance().getString("jh_dl_bind_phone"));
                }else if(TextUtils.equals("0", type)){
                    titleText.setText(AccountSdk.getInstance().getString("jh_login_phone_login"));
                }else{
                    titleText.setText(AccountSdk.getInstance().getString("jh_change_phone"));
                }
                titleText.setTextColor(Color.parseColor("#54545a"));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                LayoutParams titleParams = new LayoutParams(-2, -2);
                titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                titleParams.setMargins(0, CommonUtil.dip2px(activity, 32.0F), 0, 0);
                this.addView(titleText, titleParams);

                // Row holding the area-code selector and the phone field; its layout params are
                // applied when it is added to the outer column below.
                LinearLayout inputContainer = new LinearLayout(activity);
                inputContainer.setOrientation(LinearLayout.HORIZONTAL);
                int layoutBg = CtUrlHelper.getIdByName("drawable", "login_edit_button");
                inputContainer.setBackgroundResource(layoutBg);
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-2, -2);
                inputParams.width = CommonUtil.dip2px(activity, 280.0F);
                inputParams.height = CommonUtil.dip2px(activity, 39.0F);
                inputParams.setMargins(0, CommonUtil.dip2px(activity, 15.0F), 0, 0);

                LinearLayout areaLayout = new LinearLayout(activity);
                areaLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams areaLayoutParams = new LinearLayout.LayoutParams(-2, -1);
                inputContainer.addView(areaLayout, areaLayoutParams);

                // The area code and arrow are not clickable, so taps on them reach this row and
                // open the picker. The EditText is clickable itself, so taps on it focus the
                // field.
                inputContainer.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        PhoneLoginView.this.showAreaPicker();
                    }
                });
                areaCodeView = new TextView(activity);
                // Comes from the device country, or "+86" when there is no country or no match.
                String deviceCode = PhoneLoginView.this.getDeviceCode();
                areaCodeView.setText(deviceCode);
                areaCodeView.setTextColor(Color.parseColor("#3C7DFF"));
                areaCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                areaCodeView.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(-2, -1);
                codeParams.gravity = Gravity.CENTER_VERTICAL;
                codeParams.setMargins(CommonUtil.dip2px(activity, 9.0F), 0, 0, 0);
                areaLayout.addView(areaCodeView, codeParams);
                ImageView arrowView = new ImageView(activity);
                int arrowRes = CtUrlHelper.getIdByName("drawable", "login_selectdown");
                arrowView.setBackgroundResource(arrowRes);
                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(-2, -2);
                arrowParams.gravity = Gravity.CENTER_VERTICAL;
                arrowParams.width = CommonUtil.dip2px(activity, 11.0F);
                arrowParams.height = CommonUtil.dip2px(activity, 11.0F);
                arrowParams.setMargins(0, 0, CommonUtil.dip2px(activity, 6.0F), 0);
                areaLayout.addView(arrowView, arrowParams);
                final EditText phoneInput = new EditText(activity);
                phoneInput.setSingleLine(true);
                phoneInput.setHint(AccountSdk.getInstance().getString("jh_enter_phone"));
                phoneInput.setHintTextColor(Color.parseColor("#A6A6A6"));
                phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getDimension("jh_text_14"));
                // Portrait uses 5 (IME_ACTION_NEXT) and landscape 6 (IME_ACTION_DONE) for the
                // keyboard's action key.
                int phoneImeOptions = BaseActivityHelper.isPortrait(activity) ? 5 : 6;
                phoneInput.setImeOptions(phoneImeOptions);
                phoneInput.setBackground(null);
                phoneInput.setTextColor(Color.parseColor("#3C3F41"));
                // Number-only input, so the area code cannot be typed here and comes only from
                // areaCodeView.
                phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(-1, -1);
                phoneParams.gravity = Gravity.CENTER_VERTICAL;
                phoneParams.weight = 1.0F;
                phoneParams.setMargins(CommonUtil.dip2px(activity, 8.0F), CommonUtil.dip2px(activity, 1.0F), 0, 0);
                inputContainer.addView(phoneInput, phoneParams);
                LinearLayout codeContainer = new LinearLayout(activity);
                codeContainer.setOrientation(LinearLayout.HORIZONTAL);
                codeContainer.setBackgroundResource(layoutBg);
                LinearLayout.LayoutParams codeContainerParams = new LinearLayout.LayoutParams(-2, -2);
                codeContainerParams.width = CommonUtil.dip2px(activity, 280.0F);
                codeContainerParams.height = CommonUtil.dip2px(activity, 39.0F);
                codeContainerParams.setMargins(0, CommonUtil.dip2px(activity, 15.0F), 0, 0);
                TextView codeLabel = new TextView(activity);
                codeLabel.setText(AccountSdk.getInstance().getString("jh_enter_code"));
                codeLabel.setTextColor(Color.parseColor("#54545a"));
                codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getDimension("jh_text_14"));
                LinearLayout.LayoutParams codeLabelParams = new LinearLayout.LayoutParams(-2, -2);
                codeLabelParams.gravity = Gravity.CENTER_VERTICAL;
                codeLabelParams.setMargins(CommonUtil.dip2px(activity, 8.0F), 0, CommonUtil.dip2px(activity, 8.0F), 0);
                codeContainer.addView(codeLabel, codeLabelParams);
                // With width 0, the left (input) and right (button) parts split the space the
                // label leaves at a 2 : 1.2 weight ratio. For example, 320px left over gives 200px
                // to the input and 120px to the button.
                LinearLayout codeLeftLayout = new LinearLayout(activity);
                codeLeftLayout.setOrientation(LinearLayout.VERTICAL);
                codeLeftLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams codeLeftParams = new LinearLayout.LayoutParams(-1, -1);
                codeLeftParams.width = 0;
                codeLeftParams.weight = 2.0F;
                codeContainer.addView(codeLeftLayout, codeLeftParams);
                LinearLayout codeRightLayout = new LinearLayout(activity);
                codeRightLayout.setOrientation(LinearLayout.VERTICAL);
                codeRightLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams codeRightParams = new LinearLayout.LayoutParams(-1, -1);
                codeRightParams.weight = 1.2F;
                codeRightParams.width = 0;
                codeRightParams.setMargins(CommonUtil.dip2px(activity, 5.0F), 0, 0, 0);
                codeContainer.addView(codeRightLayout, codeRightParams);
                final EditText codeInput = new EditText(activity);
                codeInput.setEllipsize(TextUtils.TruncateAt.END);
                codeInput.setSingleLine(true);
                codeInput.setHint(AccountSdk.getInstance().getString("jh_pl_enter_code"));
                codeInput.setHintTextColor(Color.parseColor("#A6A6A6"));
                codeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getDimension("jh_text_14"));
                codeInput.setBackground(null);
                codeInput.setTextColor(Color.parseColor("#3C3F41"));
                LinearLayout.LayoutParams codeInputParams = new LinearLayout.LayoutParams(-1, -1);
                codeInputParams.gravity = Gravity.CENTER;
                codeInputParams.setMargins(CommonUtil.dip2px(activity, 5.0F), 0, 0, 0);
                codeLeftLayout.addView(codeInput, codeInputParams);
                // Kept in a field so the countdown callbacks can change its text, colour and
                // clickability.
                getCodeButton = new TextView(activity);
                LinearLayout.LayoutParams getCodeParams = new LinearLayout.LayoutParams(-1, -1);
                getCodeButton.setLayoutParams(getCodeParams);
                getCodeButton.setText(AccountSdk.getInstance().getString("jh_pl_get_code"));
                getCodeButton.setTextColor(Color.parseColor("#3C7DFF"));
                getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getDimension("jh_text_15"));
                getCodeButton.setGravity(Gravity.CENTER);
                getCodeButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // An empty number shows the "no phone" toast; fewer than 3 characters
                        // shows the "error phone" toast; only 3 or more continue.
                        if (phoneInput != null && !TextUtils.isEmpty(phoneInput.getText().toString())) {
                            if (phoneInput.getText().toString().length() < 3) {
                                AccountSdk.getInstance().showToast(AccountSdk.getInstance().getString("jh_error_phone"));
                            } else {
                                // The countdown starts before the adapter check, so the button is
                                // disabled for 30 seconds even when no CustomLoginAdapter is set.
                                PhoneLoginView.this.startCountdown();
                                // Joins area code and number with an underscore. For example,
                                // "+44" and "12345" give "+44_12345". The number is not trimmed
                                // here.
                                String numberPlus = PhoneLoginView.this.areaCodeView.getText().toString() + "_" + phoneInput.getText().toString();
                                if (PhoneLoginView.this.loginAdapter != null && PhoneLoginView.this.loginAdapter instanceof CustomLoginAdapter) {
                                    // Opens the loading dialog before the asynchronous request is
                                    // sent.
                                    PhoneLoginView.this.showLoading();
                                    ((CustomLoginAdapter) PhoneLoginView.this.loginAdapter).sendCode(numberPlus);
                                }

                            }
                        } else {
                            AccountSdk.getInstance().showToast(AccountSdk.getInstance().getString("jh_no_phone"));
                        }
                    }
                });
                codeRightLayout.addView(getCodeButton);
                // Tinted column that stacks the phone row above the code row, 80dp below the
                // dialog top.
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setBackgroundColor(Color.parseColor("#EDF3FF"));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                LayoutParams layoutContainerParams = new LayoutParams(-1, -2);
                layoutContainerParams.height = CommonUtil.dip2px(activity, 121.0F);
                layoutContainerParams.setMargins(0, CommonUtil.dip2px(activity, 80.0F), 0, 0);
                linearLayout.addView(inputContainer, inputParams);
                linearLayout.addView(codeContainer, codeContainerParams);
                this.addView(linearLayout, layoutContainerParams);
                Button actionButton = new Button(activity);
                actionButton.setPadding(0, 0, 0, 0);
                int buttonBg = CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue");
                actionButton.setBackgroundResource(buttonBg);
                // Checks in order: both fields must be non-empty (one shared toast), then the
                // phone must be at least 3 characters, then the code at least 3. Only then does it
                // submit.
                actionButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        if (phoneInput != null && !TextUtils.isEmpty(phoneInput.getText().toString())) {
                            if (codeInput != null && !TextUtils.isEmpty(codeInput.getText().toString())) {
                                if (phoneInput.getText().toString().length() < 3) {
                                    AccountSdk.getInstance().showToast(AccountSdk.getInstance().getString("jh_error_phone"));
                                } else if (codeInput.getText().toString().length() < 3) {
                                    AccountSdk.getInstance().showToast(AccountSdk.getInstance().getString("jh_enter_error_code"));
                                } else {
                                    // Same "areaCode_number" format as send-code, but with the
                                    // number trimmed; the code is sent as typed.
                                    String phoneNumber = PhoneLoginView.this.areaCodeView.getText().toString() + "_" + phoneInput.getText().toString().trim();
                                    String code = codeInput.getText().toString();
                                    if (PhoneLoginView.this.loginAdapter != null && PhoneLoginView.this.loginAdapter instanceof CustomLoginAdapter) {
                                        PhoneLoginView.this.showLoading();
                                        ((CustomLoginAdapter) PhoneLoginView.this.loginAdapter).login(phoneNumber, code);
                                    }
                                }
                            } else {
                                AccountSdk.getInstance().showToast(AccountSdk.getInstance().getString("jh_empty_phone_code"));
                            }
                        } else {
                            AccountSdk.getInstance().showToast(AccountSdk.getInstance().getString("jh_empty_phone_code"));
                        }

                    }
                });
                // The button label follows the same three-way type choice as the title.
                if (TextUtils.equals("1", type)) {
                    actionButton.setText(AccountSdk.getInstance().getString("jh_bind"));
                }else if(TextUtils.equals("0", type)){
                    actionButton.setText(AccountSdk.getInstance().getString("jh_login"));
                }else{
                    actionButton.setText(AccountSdk.getInstance().getString("jh_dl_gh"));
                }
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                actionButton.setGravity(Gravity.CENTER);
                actionButton.setTextColor(Color.WHITE);
                LayoutParams buttonParams = new LayoutParams(-2, -2);
                buttonParams.width = CommonUtil.dip2px(activity, 322.0F);
                buttonParams.height = CommonUtil.dip2px(activity, 46.0F);
                // The button sits 40dp above the dialog's bottom edge.
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                buttonParams.setMargins(0, 0, 0, CommonUtil.dip2px(activity, 40.0F));
                this.addView(actionButton, buttonParams);
            }
        }
    }

    /**
     * The close area is the full-size parent of a non-clickable icon, so taps anywhere in the
     * icon's margins also close the dialog.
     */
    private void addCloseButton(final Activity activity) {
        RelativeLayout closeLayout = new RelativeLayout(activity);
        LayoutParams closeLayoutParams = new LayoutParams(-2, -2);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(closeLayout, closeLayoutParams);
        ImageView closeIcon = new ImageView(activity);
        closeIcon.setClickable(false);
        closeIcon.setFocusable(false);
        int closeBtnRes = CtUrlHelper.getIdByName("drawable", "login_closebtn");
        closeIcon.setBackgroundResource(closeBtnRes);
        LayoutParams closeIconParams = new LayoutParams(-2, -2);
        closeIconParams.width = CommonUtil.dip2px(activity, 20.0F);
        closeIconParams.height = CommonUtil.dip2px(activity, 20.0F);
        closeIconParams.setMargins(CommonUtil.dip2px(activity, 9.0F), CommonUtil.dip2px(activity, 9.0F), CommonUtil.dip2px(activity, 9.0F), 0);
        closeIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeLayout.addView(closeIcon, closeIconParams);
        closeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                log("点击关闭");
                // The view is removed before the adapter is told to close, so close() runs with
                // the dialog already gone.
                PhoneLoginView.this.dismiss();
                if (PhoneLoginView.this.loginAdapter != null && PhoneLoginView.this.loginAdapter instanceof CustomLoginAdapter) {
                    ((CustomLoginAdapter) PhoneLoginView.this.loginAdapter).close();
                }

            }
        });
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void addMaskLayer(final Activity activity) {
        // Full-screen layer whose touch listener returns true for every event.
        this.maskLayout = new RelativeLayout(activity);
        // Black at alpha 160 out of 255, so the screen behind is dimmed but still visible.
        this.maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Consumes every touch so the screen behind the dialog cannot be used
        this.maskLayout.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        activity.addContentView(this.maskLayout, layoutParams);
    }

    private void startCountdown() {
        // Blocks repeat requests until onFinish makes the button clickable again.
        this.getCodeButton.setClickable(false);
        // Total time is countdownSeconds × 1000ms with a 1000ms interval. From the reset value
        // that is 30000ms, giving one tick about each second.
        this.countDownTimer = new CountDownTimer(this.countdownSeconds * 1000, 1000L) {
            public void onTick(long millisUntilFinished) {
                // After dismiss, ticks no longer touch the removed button.
                if (PhoneLoginView.this.finished) return;
                // Counts the field itself down rather than using millisUntilFinished, so the label
                // reads 29s, 28s and so on from the stored value.
                --PhoneLoginView.this.countdownSeconds;
                if (PhoneLoginView.this.getCodeButton != null) {
                    PhoneLoginView.this.getCodeButton.setText(PhoneLoginView.this.countdownSeconds + "s");
                    PhoneLoginView.this.getCodeButton.setTextColor(Color.GRAY);
                }

            }

            // Also called directly by dismiss before cancel, which restores the label and resets
            // the seconds to 30.
            public void onFinish() {
                if (PhoneLoginView.this.getCodeButton != null) {
                    PhoneLoginView.this.getCodeButton.setClickable(true);
                    PhoneLoginView.this.getCodeButton.setText(AccountSdk.getInstance().getString("jh_pl_get_code"));
                    PhoneLoginView.this.getCodeButton.setTextColor(Color.parseColor("#2787F5"));
                    PhoneLoginView.this.countdownSeconds = 30;
                }

            }
        };
        this.countDownTimer.start();
    }

    /**
     * Each call builds a fresh popup and overwrites popupLayout. hidePopup removes only the latest
     * one, so a popup from an earlier call stays attached until its own parent removes it.
     */
    private void showAreaPicker() {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null) {
            if (!activity.isFinishing()) {
                this.popupLayout = new RelativeLayout(activity);
                int shapeRes = CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white");
                this.popupLayout.setBackgroundResource(shapeRes);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                layoutParams.width = CommonUtil.dip2px(activity, 376.0F);
                // The popup is 100dp shorter than the screen in portrait and 30dp shorter in
                // landscape.
                if (BaseActivityHelper.isPortrait(activity)) {
                    layoutParams.height = CommonUtil.getScreenHeight(activity) - CommonUtil.dip2px(activity, 100.0F);
                } else {
                    layoutParams.height = CommonUtil.getScreenHeight(activity) - CommonUtil.dip2px(activity, 30.0F);
                }

                // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, so the popup rises from the
                // bottom edge, centred.
                layoutParams.gravity = 81;
                activity.addContentView(this.popupLayout, layoutParams);

                RelativeLayout closeLayout = new RelativeLayout(activity);
                LayoutParams closeLayoutParams = new LayoutParams(-2, -2);
                closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.popupLayout.addView(closeLayout, closeLayoutParams);
                ImageView closeIcon = new ImageView(activity);
                closeIcon.setClickable(false);
                closeIcon.setFocusable(false);
                int closeBtnRes = CtUrlHelper.getIdByName("drawable", "login_closebtn");
                closeIcon.setBackgroundResource(closeBtnRes);
                LayoutParams closeIconParams = new LayoutParams(-2, -2);
                closeIconParams.width = CommonUtil.dip2px(activity, 20.0F);
                closeIconParams.height = CommonUtil.dip2px(activity, 20.0F);
                closeIconParams.setMargins(CommonUtil.dip2px(activity, 20.0F), CommonUtil.dip2px(activity, 20.0F), CommonUtil.dip2px(activity, 20.0F), 0);
                closeIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                closeLayout.addView(closeIcon, closeIconParams);
                closeLayout.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        PhoneLoginView.this.hidePopup();
                    }
                });
                this.areaListView = new ListView(activity);
                // The list is built from the already-sorted areaList, so the letter bar's index
                // search matches list rows.
                this.areaAdapter = new RippleRenderer(activity, this.areaList);
                this.areaListView.setAdapter(this.areaAdapter);
                this.areaListView.setDivider(null);
                int listSelectorRes = CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_trans");
                this.areaListView.setSelector(listSelectorRes);
                this.areaListView.setOnItemClickListener(itemClickListener);
                this.areaListView.setBackgroundColor(Color.WHITE);
                this.areaListView.setVerticalScrollBarEnabled(false);
                this.areaListView.setSmoothScrollbarEnabled(false);
                this.areaListView.setScrollbarFadingEnabled(false);
                // The 46dp right padding keeps the rows clear of the 20dp letter bar and its 8dp
                // margin on the right.
                this.areaListView.setPadding(CommonUtil.dip2px(activity, 16.0F), 0, CommonUtil.dip2px(activity, 46.0F), 0);
                LayoutParams listParams = new LayoutParams(-1, -1);
                // Starts 40dp down, leaving room for the title and close button at the top.
                listParams.setMargins(0, CommonUtil.dip2px(activity, 40.0F), 0, 0);
                this.popupLayout.addView(this.areaListView, listParams);
                // Dragging across the bar reports letters to letterListener, which scrolls the
                // list.
                AreaLetterBar letterBar = new AreaLetterBar(activity);
                letterBar.setOnTouchingLetterChangedListener(letterListener);
                int letterBarBg = CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_gray");
                letterBar.setBackgroundResource(letterBarBg);
                LayoutParams letterBarParams = new LayoutParams(-2, -2);
                letterBarParams.width = CommonUtil.dip2px(activity, 20.0F);
                if (BaseActivityHelper.isPortrait(activity)) {
                    // Two thirds of the popup height, using integer division. For example, a
                    // 2000px screen with dip2px(100) = 300 gives (1700 × 2) / 3 = 1133px.
                    letterBarParams.height = (CommonUtil.getScreenHeight(activity) - CommonUtil.dip2px(activity, 100.0F)) * 2 / 3;
                } else {
                    letterBarParams.height = (CommonUtil.getScreenHeight(activity) - CommonUtil.dip2px(activity, 30.0F)) * 2 / 3;
                }

                letterBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                letterBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
                letterBarParams.setMargins(0, 0, CommonUtil.dip2px(activity, 8.0F), 0);
                this.popupLayout.addView(letterBar, letterBarParams);

                // Refreshes the adapter after attachment so the list draws the current areaList.
                this.areaAdapter.notifyDataSetChanged();
                TextView titleText = new TextView(activity);
                titleText.setTextColor(Color.BLACK);
                titleText.setText(AccountSdk.getInstance().getString("jh_dl_phone_area"));
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getDimension("jh_text_20"));
                LayoutParams titleParams = new LayoutParams(-2, -2);
                titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                titleParams.setMargins(0, CommonUtil.dip2px(activity, 10.0F), 0, CommonUtil.dip2px(activity, 20.0F));
                this.popupLayout.addView(titleText, titleParams);
            }
        }
    }

    /**
     * Each element of the array must be a JSON object, since optJSONObject's result is used
     * without a null check. Each chosen name must be non-empty, or substring(0, 1) throws.
     */
    private void loadAreaList() {
        // Clears the list first, so a repeated call rebuilds it instead of appending duplicates.
        this.areaList.clear();
        JSONArray areaJsonArray = AccountSdk.getInstance().getAreaJson();
        // A missing array becomes empty, leaving the list empty and the default code at "+86".
        if (areaJsonArray == null) {
            areaJsonArray = new JSONArray();
        }
        // Read once, so every entry uses the same language: Chinese names with pinyin keys, or
        // English names used as their own sort key.
        boolean isChina = isChinese();
        for (int areaListJsonIndex = 0; areaListJsonIndex < areaJsonArray.length(); ++areaListJsonIndex) {
            AreaPhoneBean bean = new AreaPhoneBean();
            String name = null;
            if (isChina) {
                name = areaJsonArray.optJSONObject(areaListJsonIndex).optString("zh");
                bean.name = name;
                bean.name_py = AccountSdk.getInstance().toPinyin(name);
                // The first character of the Chinese name is turned into an index letter, so the
                // letter bar can find it.
                String firstSpell = AccountSdk.getInstance().firstLetter(bean.name.substring(0, 1));
                bean.firstSpell = firstSpell;
            } else {
                name = areaJsonArray.optJSONObject(areaListJsonIndex).optString("en");
                bean.name = name;
                bean.name_py = name;
                // English names index on their first character as written; the letter bar matches
                // it ignoring case.
                bean.firstSpell = bean.name.substring(0, 1);
            }

            // A "+" is added to the raw code, so the stored value matches what areaCodeView shows
            // and what is submitted.
            String code = "+" + areaJsonArray.optJSONObject(areaListJsonIndex).optString("code");
            bean.code = code;
            String locale = areaJsonArray.optJSONObject(areaListJsonIndex).optString("locale");
            bean.locale = locale;
            areaList.add(bean);
        }
        // Sorted by ComparatorPY, so entries are ordered by their pinyin or English key.
        Collections.sort(areaList, new AreaPhoneBean.ComparatorPY());
    }

    /**
     * Looks up the clicked row by position in the adapter's data, copies its code into the area
     * field, then closes the picker.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            log("onItemClick");
            AreaPhoneBean bean = areaAdapter.getData().get(position);
            log("onItemClick code" + bean.code);
            if (areaCodeView != null) {
                areaCodeView.setText(bean.code);
            }
            PhoneLoginView.this.hidePopup();
        }
    };

    /**
     * Scrolls to the first entry whose index letter equals the touched letter, ignoring case. If
     * no entry matches, the list does not move.
     */
    private AreaLetterBar.LetterChangeListener letterListener = new AreaLetterBar.LetterChangeListener() {
        @Override
        public void onTouchingLetterChanged(String letter) {
            if (areaList.size() > 0) {
                for (int i = 0; i < areaList.size(); i++) {
                    // Compares with compareToIgnoreCase == 0, so "a" matches an entry indexed "A".
                    if (areaList.get(i).firstSpell.compareToIgnoreCase(letter) == 0) {
                        if (areaListView != null) {
                            areaListView.setSelection(i);
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * Safe to call when no picker was opened or it is already detached; both cases do nothing.
     */
    private void hidePopup() {
        if (this.popupLayout != null && this.popupLayout.getParent() != null) {
            ((ViewGroup) this.popupLayout.getParent()).removeView(this.popupLayout);
        }

    }

    /**
     * Each step checks for null or a missing parent, so calling it before show() or twice does
     * nothing extra for the views.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }

        // The mask is a separate child of the content frame, so it needs its own removal or it
        // would keep blocking the screen.
        if (this.maskLayout != null) {
            ViewGroup maskParent = (ViewGroup) this.maskLayout.getParent();
            if (maskParent != null) {
                maskParent.removeView(this.maskLayout);
            }
        }

        if (this.countDownTimer != null) {
            // onFinish is called by hand before cancel because a cancelled CountDownTimer does not
            // call it; this restores the button and resets the seconds.
            this.countDownTimer.onFinish();
            this.countDownTimer.cancel();
            // Set after cancel, so any tick still queued returns early without touching the view.
            this.finished = true;
        }

        if (this.presenter != null) {
            this.presenter.detachView();
        }

    }

    /**
     * Returns true when the default locale has no language set, and otherwise only when the
     * language code contains "zh".
     */
    public boolean isChinese() {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        if (TextUtils.isEmpty(language)) {
            return true;
        } else {
            log("isChina " + language);
            return language.contains("zh");
        }
    }

    /**
     * Looks for the first entry whose locale equals the upper-cased default country. For example,
     * country "gb" becomes "GB" and returns that entry's code.
     */
    public String getDeviceCode() {
        String countryCode = Locale.getDefault().getCountry().toUpperCase();
        log("laaaaaaaaaan " + countryCode);
        // "+86" is the value used both when the locale has no country and when no entry matches
        // it.
        if (TextUtils.isEmpty(countryCode)) {
            return "+86";
        } else {
            if (areaList != null) {
                for (int i = 0; i < areaList.size(); ++i) {
                    // The stored locale must be upper case to match, since only the device country
                    // is upper-cased.
                    if (countryCode.equals(areaList.get(i).locale)) {
                        return areaList.get(i).code;
                    }
                }
            }

            return "+86";
        }
    }

    /**
     * Must be set before the user presses the buttons, or their adapter calls are skipped.
     */
    @Override
    public void setLoginAdapter(LoginAdapter loginAdapter) {
        this.loginAdapter = loginAdapter;
    }

    /**
     * Opens the shared loading dialog by its tag through LoginManager2; the return value is always
     * null.
     */
    public ReportSender showLoading() {
        LoginManager2.getInstance().getDialogManager().openLoginView("loading_login_tag");
        return null;
    }

    @Override
    public boolean isShowing() {
        return this.finished;
    }

    /**
     * Entry point that builds and shows the dialog, with the type string choosing the bind, login
     * or change variant.
     */
    @Override
    public void setTag2(String type) {
        this.show(type);
    }

    /**
     * Closes the dialog the same way as the close button, but without calling the adapter's
     * close().
     */
    @Override
    public void finish() {
        this.dismiss();
    }

}
