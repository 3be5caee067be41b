package compliance;

import android.app.Activity;
import android.text.TextUtils;

import age.select.popup.AgeSelectPopup;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

/**
 * Age choice of the user, asked once with AgeSelectPopup: "1" the upper (adult) option, "2" the
 * lower one. The choice is kept; closing the popup ("3") keeps nothing, so it is asked again next
 * time. "0" means not chosen yet.
 */
public class AgeProviderImpl implements AgeProvider {
    static final String AGE_VALUE_KEY = "age_option_value";
    static final String AGE_ADULT = "1";
    static final String AGE_MINOR = "2";
    static final String AGE_UNKNOWN = "0";

    private AgeOptionListener ageOptionListener;

    @Override
    public void setAgeOptionListener(AgeOptionListener listener) {
        ageOptionListener = listener;
    }

    @Override
    public void showAge(Activity activity, String extNameKey, final ShowAgeCallBack callback) {
        String chosen = getAgeValue();
        if (!AGE_UNKNOWN.equals(chosen) || activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.ageFinish(chosen, Boolean.FALSE);
            }
            return;
        }
        new AgeSelectPopup(activity).show(new ShowAgeCallBack() {
            @Override
            public void ageFinish(String typeId, Boolean isExpansionCraft) {
                if (AGE_ADULT.equals(typeId) || AGE_MINOR.equals(typeId)) {
                    SharedPreferencesUtil.getInstance().setString(AGE_VALUE_KEY, typeId);
                    if (ageOptionListener != null) {
                        ageOptionListener.onResult(AGE_ADULT.equals(typeId));
                    }
                }
                if (callback != null) {
                    callback.ageFinish(typeId, isExpansionCraft);
                }
            }
        });
    }

    @Override
    public String getAgeValue() {
        String value = SharedPreferencesUtil.getInstance().getString(AGE_VALUE_KEY, AGE_UNKNOWN);
        return TextUtils.isEmpty(value) ? AGE_UNKNOWN : value;
    }
}
