/*
 * Reads the app's version name and version code from PackageManager and caches the name. It also
 * derives a formatted version string that pads the last two parts of a three-part version to two
 * digits each. getFormattedVersion builds on getVersionName, and saveLastVersion stores the
 * formatted string under the preference key LAST_USE_VERSION. Both cached strings are filled on
 * first use and are not refreshed while they stay non-empty.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p> 描述：应用版本name，code帮助类 </p>
 */
public class AppVersionHelper {

    private static AppVersionHelper instance;
    private String versionName = "";
    private String formattedVersion = "";

    private AppVersionHelper(){
    }

    public static AppVersionHelper getInstance(){
        if(instance == null){
            instance = new AppVersionHelper();
        }
        return instance;
    }

    /**
     * <p> 描述：获取版本名称 </p>
     */
    public String getVersionName(Context context){
        // An empty cache, including the empty string left after a failed lookup, triggers a fresh
        // PackageManager query on the next call.
        if(TextUtils.isEmpty(versionName)){
            // A null context falls back to UserAppHelper.curApp(), so callers without a context
            // can still get the name.
            if(context==null){
                context = UserAppHelper.curApp();
            }
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionName = "";
            }
        }
        return versionName;
    }

    /**
     * <p> 描述：保存最后一次使用的版本号 </p>
     */
    public void saveLastVersion(Context context){
        // Stores the formatted form, not the raw version name, so a version of 1.2.3 is saved as
        // 1.0203.
        String versionName = getFormattedVersion(context);
        SharedPreferencesUtil.getInstance().setString(context, "LAST_USE_VERSION", versionName);

    }

    /**
     * <p> 描述：获取版本号</p>
     */
    public int getVersionCode(Context context){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays -1 when the package lookup throws; the code is not cached, so each call queries
        // PackageManager again.
        int versionCode = -1;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * <p> 描述：三段式版本号的后两段数字不足2位则补0显示</p>
     */
    public String getFormattedVersion(Context context){
        String version = getVersionName(context);

        // Computed once from the first non-empty version name; later calls return the cached
        // result even when a different context is passed.
        if(TextUtils.isEmpty(formattedVersion)){
            String regex = "^([0-9]+\\.)([0-9]+)\\.([0-9]+)$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(version);
            // Example: 1.2.3 matches with groups "1.", "2" and "3", and each single-digit group is
            // padded, giving 1.0203. Groups of two or more digits are kept, so 1.12.3 gives
            // 1.1203.
            if(matcher.find()){//三段式版本号
                String headNumbers = matcher.group(1);
                String centerNumbers = matcher.group(2);
                if(centerNumbers.length() ==1){
                    centerNumbers = "0"+centerNumbers;
                }
                String tailNumbers = matcher.group(3);
                if(tailNumbers.length() ==1){
                    tailNumbers = "0"+tailNumbers;
                }
                formattedVersion = headNumbers+centerNumbers+tailNumbers;
            }else{//非三段式版本号
                regex = "^[0-9]+\\.[0-9]+(\\.[0-9]+){2,}$";
                pattern = Pattern.compile(regex);
                matcher = pattern.matcher(version);
                if(matcher.find()){
                    DialogHelper.getInstance().showToast("版本号最多只能有两个点，请检查一下清单文件版本号是否正确！！！");
                    Logger2.logDevError("版本号最多只能有两个点，请检查一下清单文件版本号是否正确！！！");
                }

                formattedVersion = version;
            }
        }
        return formattedVersion;
    }


}
