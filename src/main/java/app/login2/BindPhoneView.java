/*
 * Shows a dialog that states a stored phone number and asks the user to type the number in full
 * before continuing. show passes its string to showPhoneBind. That method keeps the expected
 * number in phone, adds a dimming mask and then this view to the main activity's content frame,
 * and builds the children. The next button compares the typed text with phone: only on an exact
 * match does it call onConfirm and close, otherwise it shows a toast and stays open. The close
 * control calls onDisMiss. Both controls and finish end in removeFromParent, which takes down the
 * dialog and its mask.
 */
package app.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

import app.login2.ListenerAwareView;
import account.login.callback.DialogDismissListener;
import account.login.callback.ConfirmDialogListener;
import account.AccountSdk;

/**
 * Modal dialog that asks the user to type in the bound phone number before confirming. The
 * listener must be a ConfirmDialogListener.
 */
public class BindPhoneView extends RelativeLayout implements ListenerAwareView {

    /**
     * May be null; the close control then just closes, and a matching entry closes without a
     * callback.
     */
    private ConfirmDialogListener listener;
    /**
     * Expected number, set by showPhoneBind and read when the next button is tapped; showPhoneBind
     * keeps it non-null because a null argument throws before assignment finishes.
     */
    private String phone;
    /**
     * Mask from the latest addMaskLayer call, removed together with the dialog.
     */
    private RelativeLayout maskView;

    /**
     * Builds no children; the content appears only when showPhoneBind runs.
     */
    public BindPhoneView(Context context, String str) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(str);
    }

    /**
     * 添加关闭按钮
     */
    private void addCloseButton(Activity activity) {
        // Same top-right close wrapper as the icon's 20dp margins, so the tap area is about 60 by
        // 40 dp around a 20dp icon.
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(relativeLayout, relativeParams);

        ImageView closeImg = new ImageView(activity);
        // Non-clickable so taps on the icon reach the wrapper's listener.
        closeImg.setClickable(false);
        closeImg.setFocusable(false);
        closeImg.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParam.width = CommonUtil.dip2px(activity, 20f);
        closeParam.height = CommonUtil.dip2px(activity, 20f);
        closeParam.setMargins(CommonUtil.dip2px(activity, 20f), CommonUtil.dip2px(activity, 20f), CommonUtil.dip2px(activity, 20f), 0);
        closeParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(closeImg, closeParam);

        // Closing reports onDisMiss whatever has been typed, and never checks the input.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDisMiss();
                }
                removeFromParent();
            }
        });

    }

    /**
     * str must be non-null, since contains is called on it before any check.
     */
    public void showPhoneBind(String str) {
        this.phone = str;
        // split keeps only the second segment: "a_123" gives "123", "a_b_c" gives "b", and "_9"
        // gives "9". A value such as "a_" throws ArrayIndexOutOfBoundsException because split
        // drops the trailing empty string.
        if (str.contains("_")) {
            this.phone = str.split("_")[1];
        }
        // phone is stored before this check, so it is set even when the dialog is not shown.
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null == act || act.isFinishing()) {

        } else {
            // The mask goes in before this view so it lies underneath; the other order would let
            // the mask swallow the input and buttons.
            addMaskLayer(act);

            this.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Fixed 332 by 320 dp box centred in the content frame.
            params.width = CommonUtil.dip2px(act, 332f);
            params.height = CommonUtil.dip2px(act, 320f);
            params.gravity = Gravity.CENTER;
            act.addContentView(this, params);
            //添加关闭按钮
            addCloseButton(act);

            ImageView phoneImg = new ImageView(act);
            // The icon needs an id because the coloured text is placed RIGHT_OF it and the notice
            // text BELOW it.
            phoneImg.setId(1004);
            int img = CtUrlHelper.getIdByName("drawable", "login_phone");

            Drawable defDrawable = getResources().getDrawable(img);
            // SRC_ATOP tints only the drawable's opaque pixels and leaves its transparent ones
            // clear.
            defDrawable.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor("#3C7DFF"), PorterDuff.Mode.SRC_ATOP));
            phoneImg.setImageDrawable(defDrawable);

            RelativeLayout.LayoutParams phoneImgLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            phoneImgLayout.setMargins(CommonUtil.dip2px(act, 20f), CommonUtil.dip2px(act, 54f), 0, 0);
            addView(phoneImg, phoneImgLayout);

            TextView blueText = new TextView(act);
            blueText.setText(AccountSdk.getInstance().getString("jh_change_phone"));
            blueText.setTextColor(Color.parseColor("#2787F5"));
            blueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_16"));

            RelativeLayout.LayoutParams blueTextLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            blueTextLayout.addRule(RelativeLayout.RIGHT_OF, phoneImg.getId());
            blueTextLayout.setMargins(CommonUtil.dip2px(act, 2f), CommonUtil.dip2px(act, 50f), 0, 0);
            addView(blueText, blueTextLayout);

            TextView notiecText = new TextView(act);
            notiecText.setId(100023);
            // The notice shows the number as returned by AccountSdk.formatPhone, while the
            // comparison on tap uses the raw phone value.
            notiecText.setText(AccountSdk.getInstance().getString("jh_bind_notice") + AccountSdk.getInstance().formatPhone(this.phone));
            notiecText.setTextColor(Color.BLACK);
            notiecText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_16"));
            RelativeLayout.LayoutParams accountTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The notice, prompt and input box form a vertical stack, each placed BELOW the
            // previous one by id, so removing an id breaks the chain under it.
            accountTextLayoutParams.addRule(RelativeLayout.BELOW, phoneImg.getId());
            accountTextLayoutParams.setMargins(CommonUtil.dip2px(act, 20f), CommonUtil.dip2px(act, 14f), CommonUtil.dip2px(act, 20f), 0);
            addView(notiecText, accountTextLayoutParams);


            TextView enterText = new TextView(act);
            enterText.setId(100020);
            enterText.setText(AccountSdk.getInstance().getString("jh_enter_bind"));
            enterText.setTextColor(Color.parseColor("#3C7DFF"));
            enterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_16"));
            RelativeLayout.LayoutParams enterTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            enterTextLayoutParams.addRule(RelativeLayout.BELOW, notiecText.getId());
            enterTextLayoutParams.setMargins(CommonUtil.dip2px(act, 20f), CommonUtil.dip2px(act, 14f), CommonUtil.dip2px(act, 20f), 0);
            addView(enterText, enterTextLayoutParams);


            LinearLayout ll = new LinearLayout(act);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_editview"));
            RelativeLayout.LayoutParams getSmsTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            getSmsTextLayoutParams.width = CommonUtil.dip2px(act, 300f);
            getSmsTextLayoutParams.height = CommonUtil.dip2px(act, 50f);
            getSmsTextLayoutParams.addRule(RelativeLayout.BELOW, enterText.getId());
            getSmsTextLayoutParams.setMargins(CommonUtil.dip2px(act, 20f), CommonUtil.dip2px(act, 16f), CommonUtil.dip2px(act, 20f), 0);
            addView(ll, getSmsTextLayoutParams);


            EditText phoneInput = new EditText(act);
            phoneInput.setSingleLine(true);
            phoneInput.setHint(AccountSdk.getInstance().getString("jh_com_phone"));
            phoneInput.setHintTextColor(Color.parseColor("#E5E5E5"));
            phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_14"));
            // With the field's own background cleared, only the container's login_editview
            // background frames the input.
            phoneInput.setBackground(null);
            phoneInput.setTextColor(Color.parseColor("#3C3F41"));
            // TYPE_CLASS_NUMBER brings up a numeric keyboard.
            phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            LinearLayout.LayoutParams phoneInputLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            phoneInputLayout.gravity = Gravity.CENTER_VERTICAL;
            ll.addView(phoneInput, phoneInputLayout);

            Button rightBtn = new Button(act);
            rightBtn.setPadding(0, 0, 0, 0);
            rightBtn.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the entered number must match the bound one
                    if (phone.equals(phoneInput.getText().toString())) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        removeFromParent();
                    } else {
                        // On a mismatch no listener method is called and the dialog stays open, so
                        // the user can correct the entry and tap again.
                        AccountSdk.getInstance().showToast(AccountSdk.getInstance().getString("jh_dl_ent_phone"));
                    }
                }
            });
            rightBtn.setText(AccountSdk.getInstance().getString("jh_dl_next"));
            rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_button"));
            rightBtn.setGravity(Gravity.CENTER);
            rightBtn.setTextColor(Color.parseColor("#FFFFFF"));
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            viewParams.width = CommonUtil.dip2px(act, 300f);
            viewParams.height = CommonUtil.dip2px(act, 50f);
            viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Bottom-centred and 20dp above the dialog's lower edge.
            viewParams.setMargins(0, 0, 0, CommonUtil.dip2px(act, 20f));
            addView(rightBtn, viewParams);
        }
    }

    /**
     * A null callback is accepted; each handler checks for it.
     */
    @Override
    public void setListener(DialogDismissListener callback) {
        // The cast fails with ClassCastException if the callback is not a ConfirmDialogListener.
        this.listener = (ConfirmDialogListener) callback;
    }

    /**
     * Closes the dialog and mask without notifying the listener.
     */
    @Override
    public void finish() {
        removeFromParent();
    }

    /**
     * The dialog closes only through its own controls or finish.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void show(String str) {
        showPhoneBind(str);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer(Activity activity) {
        maskView = new RelativeLayout(activity);
        // Alpha 160 of 255 makes the black layer about 63% opaque.
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // 设置不透明，避免点击穿透效果
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Consuming every touch also means a tap on the dimmed area does not close the
                // dialog.
                return true;
            }
        });
        FrameLayout.LayoutParams maskLayoutParam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        activity.addContentView(maskView, maskLayoutParam);
    }

    /**
     * Each parent is checked before removal, so repeat calls or calls before the dialog is shown
     * do nothing.
     */
    private void removeFromParent() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null)
            parent.removeView(this);
        if (maskView != null) {
            ViewGroup maskParent = (ViewGroup) maskView.getParent();
            if (maskParent != null)
                maskParent.removeView(maskView);
        }

    }
}
