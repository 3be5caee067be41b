package privacy;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.common.common.R;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.permission.PermissionRequestProviderImp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.privacy.PrivacyProvider;
import com.lorlatra.common.gdpr.ui.customAlert.GDPRBaseDialog;

/**
 * The privacy dialog of the start: the terms of service and the privacy policy (opened through
 * PrivacyBaseProvider's pages), agree or decline. It shows while the user has not agreed and the
 * build's policy is to be shown (ConfigGate.isShowPolicy: the ShowPolicy switch with both policy
 * URLs); otherwise the delegate is answered at once. The agreement is kept; a decline answers
 * RESULT_DECLINED, on which the start closes the app. The dialog has no third answer, so the
 * confirm page that follows it has nothing to confirm and answers at once.
 */
public class PrivacyDialogProvider implements PrivacyProvider {
    public static final int RESULT_DECLINED = 0;
    public static final int RESULT_AGREED = 1;
    private static final String KEY_AGREED = "privacy_dialog_agreed";

    private GDPRBaseDialog dialog;

    @Override
    public boolean isAgreePrivacy() {
        return SharedPreferencesUtil.getInstance().getBoolean(KEY_AGREED, false);
    }

    @Override
    public void showPrivacy(Context context, final PrivacyDelegate delegate) {
        if (isAgreePrivacy() || !ConfigGate.isShowPolicy(context)) {
            delegate.onComplete(RESULT_AGREED, "no privacy dialog needed");
            return;
        }
        final Activity activity = (Activity) context;
        dialog = new GDPRBaseDialog(activity, new GDPRBaseDialog.OnDialogActionListener() {
            @Override
            public boolean itemClick(int dialogBtnId, int dialogId) {
                if (dialogId == RESULT_AGREED) {
                    SharedPreferencesUtil.getInstance().setBoolean(KEY_AGREED, true);
                    delegate.onComplete(RESULT_AGREED, "agreed");
                } else {
                    delegate.onComplete(RESULT_DECLINED, "declined");
                }
                return true;
            }

            @Override
            public void viewDismiss() {
            }
        }) {
            @Override
            protected void buildPage() {
                addTitle(R.string.privacy_dialog_title);
                SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.privacy_dialog_message));
                appendLink(text, R.string.privacy_dialog_terms, false);
                text.append(' ');
                appendLink(text, R.string.privacy_dialog_policy, true);
                addText(text).setMovementMethod(LinkMovementMethod.getInstance());
                addButton(R.string.privacy_dialog_agree, 0, RESULT_AGREED, true);
                addButton(R.string.privacy_dialog_decline, 1, RESULT_DECLINED, false);
            }

            private void appendLink(SpannableStringBuilder text, int textRes, final boolean policy) {
                int start = text.length();
                text.append(context.getString(textRes));
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (policy) {
                            ConfigGate.gotoPrivacyPolicyStatic(activity);
                        } else {
                            ConfigGate.gotoTermsServiceStatic(activity);
                        }
                    }
                }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        };
        dialog.showDialog();
    }

    @Override
    public void enterConfirmPage(Context context, PrivacyDelegate delegate) {
        delegate.onComplete(RESULT_AGREED, "nothing to confirm");
    }

    @Override
    public void closeConfirmPage() {
    }

    @Override
    public void reopenConfirmPage() {
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** From now on permission requests wait out the frequency control's interval. */
    @Override
    public void enablePermissionAlert() {
        if (SharedPreferencesUtil.getInstance().getLong(PermissionRequestProviderImp.PERMISSION_LAST_REQUEST_TIME, 0) <= 0) {
            resetPermissionFrequencyControlStartTime();
        }
    }

    @Override
    public void emptyPermissionFrequencyControl() {
        SharedPreferencesUtil.getInstance().setLong(PermissionRequestProviderImp.PERMISSION_LAST_REQUEST_TIME, 0);
    }

    @Override
    public void resetPermissionFrequencyControlStartTime() {
        SharedPreferencesUtil.getInstance().setLong(PermissionRequestProviderImp.PERMISSION_LAST_REQUEST_TIME, System.currentTimeMillis() / 1000);
    }
}
