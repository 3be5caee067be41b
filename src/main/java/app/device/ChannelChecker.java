/*
 * Answers install and launch questions for the app: which version name it was first installed as,
 * whether this process is the first launch ever, the package manager's install and update times,
 * and whether given packages or the Weibo SDK service are present. The install version and the
 * first-launch state persist in preferences. The first-launch answer is cached in a static field
 * for the process, so AbTestHelper.isNewInstallSession sees a stable value. The instance is a
 * lazily created singleton.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.UserAppHelper;

import java.io.File;
import java.util.List;

public class ChannelChecker {

    /**
     * Returns an empty string for a null context.
     */
    public String getInstallVersion(Context context) {
        String installVersion = "";
        if (context != null) {
            if (AppType.C_GAME_APP.equals(UserAppHelper.getAppType())) {
                int firstPlayTime = GameUserDefaults.getInstance(context).getInt("user_firstPlayTime", 0);
                //1.从老的 版本中和SharedPreferences对比是否安装,如果不是首次安装就取旧版
                if (firstPlayTime == 0) {
                    installVersion = UserAppHelper.getVersionName(context);
                }
                else {
                    installVersion = GameUserDefaults.getInstance(context).getString("user_installVersion", "");
                }

            }
            else {
                String curVersion = UserAppHelper.getVersionName(context);
                String sharePrefParamValue = UserAppHelper.getSharePrefParamValue("user_installVersion", "");
                // The first call stores the current version, so later upgrades keep reporting the
                // version first seen.
                if (TextUtils.isEmpty(sharePrefParamValue)) {
                    UserAppHelper.setSharePrefParamValue("user_installVersion", curVersion);
                    installVersion = curVersion;
                }
                else {
                    installVersion = sharePrefParamValue;
                }
            }
        }
        return installVersion;
    }

    private static String prefName = "AppLaunchPref";
    private static String firstLaunchKey = "FirstLaunch";

    private static Boolean cachedFirstLaunch = null;

    /**
     * The first call in a process reads the flag and, if it was still true, persists false at
     * once. The cached value keeps returning true for the rest of that process, while later
     * processes read false.
     */
    public boolean isFirstLaunch(Context context) {
        if (cachedFirstLaunch == null) {
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            boolean firstLaunch = prefs.getBoolean(firstLaunchKey, true);
            cachedFirstLaunch = firstLaunch;
            if (firstLaunch)
                prefs.edit().putBoolean(firstLaunchKey, false).apply();
        }
        return cachedFirstLaunch;
    }

    //获取App最后更新时间（有可能是覆盖安装的时间）
    public long getAppLastUpdateTime(Context context) {
        long updateTime = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // Returns 0 when the package info cannot be read.
            updateTime = packageInfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
            updateTime = 0;
        }

        return updateTime;
    }

    /**
     * The local packageName holds the install version string. Returns false when that string is
     * empty or the context is null; otherwise returns true only when it matches the current
     * version name.
     */
    public boolean isInstalledVersionCurrent(Context context) {
        String versionName = null;
        String packageName = null;

        if (context != null) {
            packageName = getInstallVersion(context);
            versionName = UserAppHelper.getVersionName(context);
        }

        if (packageName == null || packageName.length() <= 0) {
            return false;
        }

        return packageName.equals(versionName);
    }

    public long getAppFirstInstallTime(Context context) {
        long updateTime = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            updateTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
            updateTime = 0;
        }

        return updateTime;
    }

    private static ChannelChecker instance;

    private ChannelChecker() {
    }

    /**
     * Created on the first call, with no locking.
     */
    public static ChannelChecker getInstance() {
        if (instance == null)
            instance = new ChannelChecker();
        return instance;
    }

    /**
     * True when the package manager knows packageName; a NameNotFoundException gives false.
     */
    public boolean isPackageInstalled(Context context, String packageName){
        boolean flag = false;

        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            flag = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }

    private static final String[] weiboPackages = {"com.sina.weibo", "com.sina.weibog3"};
    /**
     * Checks each listed package for a service that handles the Weibo SDK identity action; the
     * first match returns true, and a null context returns false.
     */
    public boolean isWeiboSdkInstalled(Context context) {
        if (context == null) {

            return false;
        }

        for (String packageName : weiboPackages) {
            Intent intent = new Intent("com.sina.weibo.action.sdkidentity");
            intent.setPackage(packageName);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
            if (list != null && !list.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public int getFileFlag(Context context, File file) {
        int flag = 0;
        return flag;
    }
}
