package ad.bid;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.common.common.UserAppHelper;
import com.common.common.net.NetUtil;
import com.common.route.gaid.GaidProvider;

import java.util.Locale;
import java.util.TimeZone;

import app.channel.ConfigPreferences;
import router.Router;

/**
 * The app and device facts that a remote auction request carries, and where the auction servers
 * stand. Each is read from the running app when asked.
 */
public class BidParams {

    private static volatile BidParams instance;

    public static BidParams getInstance() {
        if (instance == null) {
            synchronized (BidParams.class) {
                if (instance == null) {
                    instance = new BidParams();
                }
            }
        }
        return instance;
    }

    private Context ctx() {
        return UserAppHelper.curApp();
    }

    public String getBidS2SRootUrl() {
        return "https://" + "bid" + ".service.example:8600";
    }

    public String getBidBKSRootUrl() {
        return "https://" + "bks" + ".service.example:8600";
    }

    /**
     * The key of the auction answers, as the build sets it; without one no answer can be read.
     */
    public String getAes() {
        return ConfigPreferences.getAdsString("BidAesKey", "");
    }

    public String getAccountId() {
        return ConfigPreferences.getAdsString("BidAccountId", "");
    }

    /**
     * 1: first price auction.
     */
    public int getBidType() {
        return 1;
    }

    public String getApiVer() {
        return "1.0";
    }

    public String getAppPkgName() {
        return ctx().getPackageName();
    }

    public String getAppName() {
        return ctx().getApplicationInfo().loadLabel(ctx().getPackageManager()).toString();
    }

    public String getVersionCode() {
        try {
            return String.valueOf(ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isLandscape() {
        return ctx().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public String getUa() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = ctx().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public int getScreenWith() {
        DisplayMetrics dm = ctx().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * OpenRTB connection type: 2 wifi, 3 mobile, 0 unknown or offline.
     */
    public int getConnectionType() {
        String type = NetUtil.getNetType(ctx());
        if (type == null || type.isEmpty()) {
            return 0;
        }
        return "wifi".equals(type) ? 2 : 3;
    }

    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public String getCountry() {
        TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        return country == null || country.isEmpty() ? Locale.getDefault().getCountry() : country.toUpperCase(Locale.ROOT);
    }

    /**
     * OpenRTB device type: 5 tablet, 4 phone.
     */
    public int getDeviceType() {
        int layout = ctx().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 5 : 4;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Device ids that only China builds send; this app sends none.
     */
    public String getOAID() {
        return "";
    }

    public String getIMEI() {
        return "";
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public String getGAID() {
        GaidProvider provider = Router.getInstance().getSingleRoute(GaidProvider.class);
        String gaid = provider == null ? null : provider.getGAID();
        return gaid == null ? "" : gaid;
    }

    public String getCarrier() {
        TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
