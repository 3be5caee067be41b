package compliance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import app.device.PriceFormatter;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.MarketUtils;
import com.galvevex.incolor.R;

/**
 * Forced update: when the online parameter {@code ForceUpdateVersionCode} names a version code
 * above the installed one, a dialog that cannot be dismissed sends the user to the store. While
 * it is on screen isShowing answers true and the game start waits.
 */
public class ForceUpdateProviderImpl implements com.common.route.upgrade.ForceUpdateProvider {
    static final String MIN_VERSION_KEY = "ForceUpdateVersionCode";

    private AlertDialog dialog;

    @Override
    public void startCheck(final Activity activity) {
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        int minVersion = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams(MIN_VERSION_KEY), 0);
        if (minVersion <= installedVersion(activity)) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.services_force_update_title)
                .setMessage(R.string.services_force_update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.services_force_update_button, null)
                .create();
        dialog.show();
        // The button opens the store and leaves the dialog up: the old version cannot be played.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtils.jumpToMarketWithFallback(activity);
            }
        });
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private static long installedVersion(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
    }
}
