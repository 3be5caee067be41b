/*
 * Wraps age selection for ad privacy: it reads the stored age answer and online switches, and
 * shows the age dialog when ads ask for it. After the user makes a selection, the ads manager
 * refreshes its privacy state before the caller's callback runs.
 */
package app.ads;

import app.device.PriceFormatter;

import app.provider.bridge.AgeOptionHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renralin.core.AdsManager;
import com.common.common.BaseActivityHelper;
import com.common.route.age.ShowAgeCallBack;

public class AgeGate {

    public interface AgeShowCallback {
        void showFinish(Boolean selectAge);
    }

    /**
     * Age answer codes, compared against AgeOptionHelper.getAgeValue().
     */
    public static final String AGE_ABOVE_13 = "1";
    public static final String AGE_BELOW_13 = "2";
    public static final String CLOSE_POP = "3";
    public static final String NO_CHOICE = "4";
    private static final String CANNOT_RETURN_AGE = "1";
    private static final String SHOW_DIALOG_BY_AD = "1";


    private static final String AGE_SHOW_CONFIG = "age_control";
    private static final String INIT_MAX_CONFIG = "init_max_config";

    private static final String ONLINE_PARAM_KEY = "child_directed_return";

    private static volatile boolean sIsShow = false;


    public static boolean canReturnAge() {
        String canReturn = OnlineParamsCache.getInstance().getOnlineParamsFormLaunch(ONLINE_PARAM_KEY);
        // Only the exact value "1" disables returning the age; a missing or different value allows
        // it.
        if (CANNOT_RETURN_AGE.equals(canReturn)) {
            return false;
        } else {
            return true;
        }
    }

    public static String getAgeValue() {
        return AgeOptionHelper.getAgeValue();
    }

    public static boolean isAgeRestrictedUser() {
        return AGE_BELOW_13.equals(getAgeValue());
    }

    /**
     * Returns the init_max_config value only when age control is enabled, otherwise 0.
     */
    public static int getMaxInitConfig() {
        String ageConrol = BaseActivityHelper.getOnlineConfigParams(AgeGate.AGE_SHOW_CONFIG);
        // For example, age_control "1" with init_max_config "5" returns 5; an unparsable
        // init_max_config falls back to 0.
        if (TextUtils.equals(ageConrol, AgeGate.AGE_ABOVE_13) || TextUtils.equals(ageConrol, AgeGate.AGE_BELOW_13)) {
            return PriceFormatter.parseInt(BaseActivityHelper.getOnlineConfigParams(INIT_MAX_CONFIG), 0);
        } else {
            return 0;
        }
    }

    public static void showAgeDialog(Context context, final AgeShowCallback callBack) {
        // sIsShow is set and never cleared in this class, so the dialog appears at most once per
        // process; later calls, test mode or a non-Activity context report false at once.
        if((!AdsTestUtils.getInstance().isOpenAdsTest) && context instanceof Activity && !sIsShow){
            sIsShow = true;
            AgeOptionHelper.showAgeDialog((Activity) context, SHOW_DIALOG_BY_AD, new ShowAgeCallBack() {
                @Override
                public void ageFinish(String age, Boolean selectAge) {
                    // Privacy state is refreshed only when the user actually made a choice.
                    if(selectAge) {
                        AdsManager.getInstance().updatePrivacyStates();
                    }
                    callBack.showFinish(selectAge);
                }
            });
        } else {
            callBack.showFinish(false);
        }
    }

}
