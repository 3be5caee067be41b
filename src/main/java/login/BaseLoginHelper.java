package login;

import login2.ReportSender;

import android.app.Activity;
import android.view.View;

import com.common.common.UserAppHelper;

public class BaseLoginHelper {
    /**
     * Returns null when there is no main activity or it is finishing. Callers treat null as "skip
     * all UI work".
     */
    private Activity getMainActivity() {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }


    /**
     * Each tag is looked up in the decor view. Only ReportSender views are finished, and tags
     * with no matching view are ignored.
     */
    public void finishViews(String... tags) {
        Activity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        for (String tag : tags) {
            View view = decorView.findViewWithTag(tag);
            if (view instanceof ReportSender) {
                ((ReportSender) view).finish();
            }
        }
    }
}
