/*
 * Builds and shows a modal account-cancellation notice over the main activity. It adds a dimming
 * mask that swallows touches and a centered card holding policy text in a scroll area, an
 * agreement checkbox, a close button and a continue button that stays disabled during a countdown.
 * show() builds everything and starts the timer, and dismiss() removes the card and mask and stops
 * the timer. Continuing with the box ticked opens a follow-up view through the login dialog
 * manager and forwards its confirm and dismiss events to the stored listener, while the close
 * controls report a dismiss directly. finish() tears down both this view and that follow-up view.
 */
package app.login2;

import account.AccountSdk;
import app.login.LoginManager2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

public class CancellationView extends LinearLayout implements ListenerAwareView{
    private RelativeLayout maskView;
    /**
     * Created by startCountdown and stopped by dismiss; dismiss only touches it and sets the
     * cancelled flag when it is non-null.
     */
    private CountDownTimer countDownTimer;
    private CheckBox agreeCheckBox;
    private TextView continueButton;
    /**
     * Receives onDisMiss from both close controls and onConfirm/onDisMiss forwarded from the
     * follow-up view; every use checks it for null, so the view still works when no listener was
     * set.
     */
    private account.login.callback.ConfirmDialogListener listener;
    /**
     * Serves both as the timer length when a timer is created and as the live remaining count on
     * the continue label; each tick lowers it by one and onFinish puts it back to 15, so the next
     * timer again runs 15 seconds.
     */
    private int countdownSeconds = 15;
    /**
     * Set by dismiss once a timer exists and checked by onTick, which then skips lowering the
     * count and updating the label; nothing shown here sets it back to false.
     */
    private boolean cancelled = false;
    private int screenMin;
    private int screenHeight;
    /**
     * Follow-up view created by initCheckResult; kept so finish() can close it together with this
     * card.
     */
    private login2.DialogView checkResult;
    private Context context;



    public CancellationView(Context context, String tag) {
        super(context);

        this.context = context;

        setPadding(0,0,0,0);
        screenMin = Math.min(CommonUtil.getScreenWidth(context), CommonUtil.getScreenHeight(context));
        screenHeight = CommonUtil.getScreenHeight(context);
        setOrientation(LinearLayout.VERTICAL);
        setTag( tag);


    }

    private void logMessage(String message) {
        AccountSdk.log("CancellationMainView ---"+ message);
    }

    // 横屏时尺寸减半
    private int scaleForOrientation(int size) {
        // Orientation is read from the app's main activity, not from this view's context. In
        // landscape the size is halved by integer division, e.g. 20 becomes 10, 16 becomes 8 and 8
        // becomes 4, which shrinks the vertical gaps in show().
        boolean isPortrait = BaseActivityHelper.isPortrait((Activity) UserAppHelper.getInstance().getMainAct());
        if(isPortrait) {
            return size;

        } else {
            return size/2;
        }
    }

    // 关闭按钮
    private void addCloseButton(Activity activityNew) {

        RelativeLayout closeRelative = new RelativeLayout(activityNew);

        // The container, not the icon, is the tap target; it sits at the top-right of this
        // vertical card, and the 20dp margins around the 20dp icon widen the area that takes
        // clicks.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.gravity = Gravity.RIGHT|Gravity.TOP;
        addView(closeRelative,itemParams);

        ImageView closeImage = new ImageView(activityNew);

        // The icon gives up clicks and focus, so taps on it fall through to the container's
        // listener below.
        closeImage.setClickable(false);
        closeImage.setFocusable(false);
        int closeId = CtUrlHelper.getIdByName("drawable", "login_closebtn");
        closeImage.setBackgroundResource(closeId);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = CommonUtil.dip2px(activityNew, 20);
        layoutParams.height = CommonUtil.dip2px(activityNew, 20);
        layoutParams.setMargins(CommonUtil.dip2px(activityNew, 20), CommonUtil.dip2px(activityNew, 20), CommonUtil.dip2px(activityNew, 20), 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        closeRelative.addView(closeImage, layoutParams);

        closeRelative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logMessage(" 关闭");

                // The listener is told first, then the card, mask and timer are removed through
                // dismissView.
                if(listener!= null)
                    listener.onDisMiss();


                dismissView(CancellationView.this);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity activityNew) {

        maskView = new RelativeLayout(activityNew);
        // Alpha 160 out of 255 dims the activity to roughly 63% black behind the card.
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));

        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the mask, so controls underneath never
                // react while the card is up; the card is added after the mask, sits above it and
                // still receives its own touches.
                return true;
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activityNew.addContentView(maskView, layoutParams);

    }

    private void dismiss() {
        logMessage(" 移除 view");

        // Both removals check for a parent first, so calling dismiss twice, or before show
        // attached anything, leaves the view tree unchanged.
        ViewGroup parent = (ViewGroup) getParent();
        if(parent != null) {
            parent.removeView(CancellationView.this);
        }

        if(maskView != null) {
            ViewGroup maskParent = (ViewGroup) maskView.getParent();
            if(maskParent != null)
                maskParent.removeView(maskView);

        }

        //倒计时停止
        if(countDownTimer != null) {
            // onFinish is called by hand before cancel, so the continue button is left clickable
            // with its plain label and countdownSeconds is reset to 15; cancel stops further ticks
            // and the flag makes onTick return early.
            countDownTimer.onFinish();
            countDownTimer.cancel();

            cancelled = true;
        }

    }

    public void show() {
        logMessage(" showCancellationView 注销主页面 view");
        Activity activityNew = (Activity) UserAppHelper.getInstance().getMainAct();
        // Without a live main activity nothing is added and no timer starts, so continueButton
        // stays null.
        if(activityNew == null || activityNew.isFinishing()) {
            return;
        }
        // The mask goes in first; addContentView stacks later children above earlier ones, so the
        // card added below lands on top of it.
        addMask(activityNew);

        int bg_white_id = CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white");
        setBackgroundResource(bg_white_id);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the smaller of 360dp and the screen width less 20 pixels (not dp); e.g. a
        // 1080px-wide screen at density 3 gives min(1080, 1060) = 1060px.
        params.width = Math.min(CommonUtil.dip2px(activityNew, 360), CommonUtil.getScreenWidth(activityNew) - 20);

        if(!BaseActivityHelper.isPortrait(activityNew)) {
            screenHeight = CommonUtil.getScreenHeight(activityNew) -20;
        }

        params.gravity = Gravity.CENTER;
        activityNew.addContentView(this, params);

        // Children are appended to this vertical card in call order, so the close row is added
        // first to sit at the top, followed by the title, notice, scroll area, checkbox row, close
        // button and continue button.
        addCloseButton(activityNew);

        // 注销政策
        TextView policyText = new TextView(activityNew);
        policyText.setText(AccountSdk.getInstance().getString("jh_zx_policy"));
        policyText.setId(100013);
        policyText.setTextColor(Color.BLACK);
        policyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_20"));
        policyText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        LayoutParams startParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        startParams.setMargins(0, 0, CommonUtil.dip2px(activityNew, 10), 0);
        startParams.gravity = Gravity.CENTER_HORIZONTAL;

        addView(policyText, startParams);


        //注意
        TextView noticeText = new TextView(activityNew);
        noticeText.setText(AccountSdk.getInstance().getString("jh_zx_policy_notice"));
        noticeText.setId(100010);
        noticeText.setTextColor(Color.parseColor("#FF3875F6"));
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_18"));
        noticeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams noticeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Top margins go through scaleForOrientation, so in landscape this 20dp gap becomes 10dp.
        noticeParams.setMargins(CommonUtil.dip2px(activityNew, 20), CommonUtil.dip2px(activityNew, scaleForOrientation(20)), CommonUtil.dip2px(activityNew, 10), 0);

        addView(noticeText, noticeParams);



        //ScrollView
        ScrollView scrollView = new ScrollView(activityNew);
        scrollView.setId(100015);
        scrollView.setPadding(0,0,0,0);

        LayoutParams scrollParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollParams.width = CommonUtil.dip2px(activityNew, 320);
        scrollParams.setMargins(CommonUtil.dip2px(activityNew, 20),CommonUtil.dip2px(activityNew, scaleForOrientation(16)),
                CommonUtil.dip2px(activityNew, 20), 0);

        addView(scrollView, scrollParams);

        LinearLayout vContaincer = new LinearLayout(activityNew);
        vContaincer.setOrientation(LinearLayout.VERTICAL);

        LayoutParams vContainerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vContainerParams.gravity = Gravity.CENTER_HORIZONTAL;
        // scrollParams already belongs to the scroll view from the addView above, so setting the
        // weight afterwards still takes effect at the next layout pass.
        scrollParams.weight = 1;
        scrollView.addView(vContaincer, vContainerParams);

        //第一句
        TextView text_13 = new TextView(activityNew);
        text_13.setText(AccountSdk.getInstance().getString("jh_zx_policy_bz"));
        text_13.setId(100014);
        text_13.setTextColor(Color.BLACK);
        text_13.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_16"));
        text_13.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        LayoutParams text13Params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text13Params.setMargins(0, CommonUtil.dip2px(activityNew, scaleForOrientation(10)), CommonUtil.dip2px(activityNew, 10), 0);

        vContaincer.addView(text_13, text13Params);

        //下一层的文本
        TextView downText_1 = new TextView(activityNew);
        downText_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_16"));
        downText_1.setBackgroundColor(Color.parseColor("#FFF1F5FF")); //#FFF1F5FF
        downText_1.setText(AccountSdk.getInstance().getString("jh_zx_policy_down"));
        downText_1.setTextColor(Color.GRAY);

        LayoutParams downText1Params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        downText1Params.setMargins(0, CommonUtil.dip2px(activityNew, 10), 0, 0);
        vContaincer.addView(downText_1, downText1Params);

        //增加注意的层级文本
        TextView downText_2 = new TextView(activityNew);
        downText_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_14"));
        downText_2.setBackgroundColor(Color.WHITE);
        downText_2.setText(AccountSdk.getInstance().getString("jh_zx_policy_notice_down"));
        downText_2.setTextColor(Color.BLACK);

        LayoutParams downText2Params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        downText2Params.setMargins(0, CommonUtil.dip2px(activityNew, 10), 0, 0);
        vContaincer.addView(downText_2, downText2Params);


        //CheckBox + 协议的说明文字
        LinearLayout checkLinear = new LinearLayout(activityNew);
        checkLinear.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams checkLinearParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkLinearParams.setMargins(CommonUtil.dip2px(activityNew, 20), CommonUtil.dip2px(activityNew, scaleForOrientation(20)), CommonUtil.dip2px(activityNew, 20), 0);

        addView(checkLinear, checkLinearParams);

        agreeCheckBox = new CheckBox(activityNew);
        int agreeCheckId = CtUrlHelper.getIdByName("drawable", "login_redio_selector");
        // The default check mark is removed and the drawable is used as the background, so the
        // 18dp box is drawn only by that drawable.
        agreeCheckBox.setButtonDrawable(null);
        agreeCheckBox.setBackgroundResource(agreeCheckId);

        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBoxParams.gravity = Gravity.CENTER_VERTICAL;
        checkBoxParams.width = CommonUtil.dip2px(activityNew, 18);
        checkBoxParams.height = CommonUtil.dip2px(activityNew, 18);
        checkBoxParams.setMargins(CommonUtil.dip2px(activityNew, 10), 0, CommonUtil.dip2px(activityNew, 6), 0);

        checkLinear.addView(agreeCheckBox, checkBoxParams);


        TextView agreeText = new TextView(activityNew);
        agreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_14"));
        agreeText.setText(AccountSdk.getInstance().getString("jh_zx_policy_xy1"));
        agreeText.setTextColor(Color.BLACK);

        LayoutParams agreeTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBoxParams.gravity = Gravity.CENTER_VERTICAL;

        checkLinear.addView(agreeText, agreeTextParams);

        //设置协议内容
        SpannableString agreeText2 = new SpannableString(AccountSdk.getInstance().getString("jh_zx_policy_xy2"));

        // The span covers the whole jh_zx_policy_xy2 string and paints it red.
        agreeText2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TextView textView = (TextView)widget;
                // widget is agreeText itself, so the logged text is the full sentence made of all
                // three appended parts, not only the linked part.
                logAction(CancellationView.this, textView.getText().toString());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF0000"));
            }
        },0,agreeText2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the text would never reach the ClickableSpan's
        // onClick.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());

        agreeText.append(agreeText2);


        SpannableString agreeText3 = new SpannableString("" + AccountSdk.getInstance().getString("jh_zx_policy_xy3"));
        agreeText.append(agreeText3);

        Button closeButton = new Button(activityNew);
        closeButton.setPadding(0, 0, 0, 0);
        int shape_round = CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue");
        closeButton.setBackgroundResource(shape_round);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the continue path, this reports onDisMiss straight away and never opens
                // the follow-up view.
                logAction(CancellationView.this, " 点击取消");

                if (listener != null) {
                    listener.onDisMiss();
                }

                dismissView(CancellationView.this );
            }
        });
        closeButton.setText(AccountSdk.getInstance().getString("jh_zx_close"));
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_button"));
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextColor(Color.WHITE);

        LayoutParams closeButtonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeButtonParams.width = CommonUtil.dip2px(activityNew, 300);
        closeButtonParams.height = CommonUtil.dip2px(activityNew, 50);
        closeButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        closeButtonParams.setMargins(0, CommonUtil.dip2px(activityNew, scaleForOrientation(20)), 0,  0);

        addView(closeButton, closeButtonParams);

        //等待 XX 继续
        continueButton = new TextView(activityNew);
        continueButton.setId(100017);
        continueButton.setBackgroundColor(Color.WHITE);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAction(CancellationView.this, " 点击继续");
                // Without the checkbox ticked, a toast is shown and the card stays. With it
                // ticked, the follow-up view is requested before this card is dismissed, and that
                // view's callbacks keep forwarding to listener afterwards.
                if (agreeCheckBox.isChecked()) {
                    initCheckResult();
                    dismissView(CancellationView.this );
                } else {
                    AccountSdk.getInstance().showToast(AccountSdk.getInstance().getString("jh_zx_policy_gx"));
                }
            }
        });

        continueButton.setText(AccountSdk.getInstance().getString("jh_zx_continue"));
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_button"));
        continueButton.setGravity(Gravity.CENTER);
        // setOnClickListener above makes the view clickable, so this call must come after it to
        // keep taps disabled until the timer's onFinish turns them back on.
        continueButton.setClickable(false);

        continueButton.setTextColor(Color.parseColor("#FF898989"));

        LayoutParams continueButtonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        continueButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        continueButtonParams.height = CommonUtil.dip2px(activityNew, 46);
        continueButtonParams.setMargins(0, CommonUtil.dip2px(activityNew, scaleForOrientation(8)), 0,  CommonUtil.dip2px(activityNew, CommonUtil.dip2px(activityNew, scaleForOrientation(8))));

        addView(continueButton, continueButtonParams);

        // The timer starts last, once continueButton exists; startCountdown returns early while it
        // is null.
        startCountdown();


    }

    private void startCountdown() {
        if(continueButton == null)
            return;

        continueButton.setClickable(false);
        // The total length is read once here. With countdownSeconds at 15, the timer runs 15000 ms
        // and ticks every 1000 ms; later changes to the field alter only the label, not this
        // timer.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(cancelled) {
                    return;
                }

                // The label shows the lowered value, e.g. 15 becomes 14 and the text reads the
                // continue string followed by (14)s.
                countdownSeconds--;
                if(continueButton != null) {
                    continueButton.setText(AccountSdk.getInstance().getString("jh_zx_continue") + "(" + countdownSeconds + ")s");
                    continueButton.setTextColor(Color.GRAY);
                }


            }

            @Override
            public void onFinish() {
                if(continueButton != null) {
                    // Runs at natural expiry and also when called by hand from dismiss; either way
                    // the button becomes clickable, the label drops the count and the field
                    // returns to 15 for the next run.
                    continueButton.setClickable(true);
                    continueButton.setText(AccountSdk.getInstance().getString("jh_zx_continue"));
                    countdownSeconds = 15;
                }



            }
        };
        countDownTimer.start();

    }


    public ViewCallback initCheckResult() {
        // Asks the login dialog manager for the view registered under Cancellation_Check_tag and
        // casts it to login2.DialogView; the cast throws ClassCastException if a different
        // non-null type comes back.
        checkResult = (login2.DialogView) LoginManager2.getInstance().getDialogManager()
                .requestLoginView("Cancellation_Check_tag",
                "",
                new account.login.callback.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        if(listener!= null)
                            listener.onConfirm();
                    }

                    @Override
                    public void onNoUiMiss() {

                    }

                    @Override
                    public void onDisMiss() {
                        if(listener!= null)
                            listener.onDisMiss();
                    }
                });
        // Always returns null; the created view is reachable only through checkResult.
        return null;
    }

    @Override
    public boolean isCancelable() {
        // Reports false, so closing goes only through this view's own buttons or through finish().
        return false;
    }

    @Override
    public void setListener(account.login.callback.DialogDismissListener listener) {
        // The cast throws if the callback is not a ConfirmDialogListener.
        this.listener = (account.login.callback.ConfirmDialogListener) listener;
    }

    @Override
    public void finish() {
        logMessage("finish");
        // Removes the card, mask and timer first, then the follow-up view if one was created.
        dismiss();

        if(checkResult!= null) {
            checkResult.finish();
        }
    }

    @Override
    public void show(String name) {
        // name is ignored; both show entry points build the same card.
        show();
    }

    public static void logAction(CancellationView cancellationView, String action) {
        cancellationView.logMessage(action);
    }

    public static void dismissView(CancellationView cancellationView) {
        cancellationView.dismiss();
    }

    public static int decrementCountdown(CancellationView cancellationView) {
        // Post-decrement returns the value before lowering it, e.g. it returns 15 and leaves the
        // field at 14.
        return cancellationView.countdownSeconds--;
    }

    public static int getCountdownSeconds(CancellationView view) {
        return view.countdownSeconds;
    }

    public static TextView getContinueButton(CancellationView view) {
        return view.continueButton;
    }

    public static CheckBox getAgreeCheckBox(CancellationView view) {
        return view.agreeCheckBox;
    }

    /**
     * Returns its argument. The new value sets the next timer's length only if it is set before
     * startCountdown runs, because a timer keeps the length it was created with.
     */
    public static int setCountdownSeconds(CancellationView view, int seconds) {
        view.countdownSeconds = seconds;
        return seconds;
    }

    public static account.login.callback.ConfirmDialogListener getListener(CancellationView view) {
        return view.listener;
    }

    public static boolean isCancelled(CancellationView view) {
        return view.cancelled;
    }
}
