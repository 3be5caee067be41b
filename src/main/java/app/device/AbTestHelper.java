/*
 * Tracks app launch statistics in counters backed by SharedPreferences: per-version launch counts,
 * per-launcher-day counts, the first-play timestamp, the launch-day number since first play, and
 * "plain" counters that advance once for each new day the user comes back. A lazily created
 * singleton loads the version count and the last launch time in its constructor, and
 * recordVersionLaunch then increments the counters for this launch. getLaunchDays also caches the
 * first launch time in milliseconds, which get24hLaunchCount reads. Both plain counters need
 * isLaunchDayValid to have loaded curRecordDay first. Static helpers copy first-play and
 * play-count values from GameUserDefaults when the oldVersion.txt asset is bundled.
 */
package app.device;

import android.content.Context;
import android.content.res.AssetManager;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.InputStream;
import java.util.Locale;
import java.util.TimeZone;

/**
 *
 * 主要是处理用户启动等信息
 * <p>
 */
public class AbTestHelper {
    private static volatile AbTestHelper instance = null;

    /**
     * Launches of the current version name, loaded from its per-version key in the constructor and
     * incremented by recordVersionLaunch.
     */
    private int launchCount = 0;
    //当前启动天的启动次数
    private int sessionLaunchCount = 0;
    //当天首次启动时设置为true
    private boolean firstLaunch = false;
    //上次启动时间  在App启动时从 SharedPreferences 中获取
    private long lastLaunchTime = 0;
    //是否启用recordDAY
    private boolean ifWorkDay = true;
    /**
     * Last launch-day number seen by getPlainLaunchDays, persisted under DBT_CURRENT_LAUNCH_DAY;
     * null until isLaunchDayValid loads it.
     */
    private Integer curRecordDay;
    /**
     * Count of distinct launch days recorded so far; null until getPlainLaunchDays first loads it.
     */
    private Integer plainRecordDay;
    /**
     * First launch time in milliseconds, set by getLaunchDays; it stays 0 until that runs, which
     * makes get24hLaunchCount treat the user as being in period 1.
     */
    private long firstLaunchTime;
    /**
     * Same pair as curRecordDay and plainRecordDay, but measured in whole 24-hour periods since
     * firstLaunchTime rather than in launch days.
     */
    private Integer curRecordHourDay;
    private Integer plainRecordHourDay;

    private AbTestHelper() {
        String displayName = UserAppHelper.getVersionName(UserAppHelper.curApp());
        launchCount = UserAppHelper.getSharePrefParamIntValue(
                "DBT-UpdateUserLauncherCount_" + displayName, 0);
        // Reading lastLaunchTime before the stored value is overwritten means getLastLaunchTime
        // reports the previous process's launch, not this one.
        recordAppLaunchTime();
    }

    /**
    * @Description 获取Integer 类型的初次启动时间){@link GameUserDefaults}
     *
    * @param context
    * @Return int
    */
    public static int getFirstPlayTime(Context context) {
        // A null context returns 0 without touching storage.
        if (context != null) {
            //这里取老的Sp内容
            if (AppType.C_GAME_APP.equals(UserAppHelper.getAppType())) {
                // Game apps read the legacy store only; when it is empty the current time in
                // seconds is returned but not saved, so each call returns a fresh "now" until
                // something else writes the value.
                int firstPlayTime = GameUserDefaults.getInstance(context).getInt("user_firstPlayTime",0);
                if (firstPlayTime == 0) {
                    firstPlayTime = (int) (System.currentTimeMillis() / 1000);
                }
                return firstPlayTime;
            }
            else {
                long firstPlayTime = UserAppHelper.getSharePrefParamIntValue("user_firstPlayTime", 0);
                if (firstPlayTime == 0) {
                    // A bundled oldVersion.txt asset marks an upgrade from a build that kept this
                    // value in GameUserDefaults, so the old value is copied into the shared
                    // preferences once.
                    boolean hasOld = hasAssetFile("oldVersion.txt");
                    if (hasOld) {
                        firstPlayTime = GameUserDefaults.getInstance(context).getInt("user_firstPlayTime", 0);
                        UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) firstPlayTime);
                    }
                }
                // Still 0 means a first run, or a legacy value that was also 0: the current time
                // in seconds is stored so that later calls return the same value.
                if (firstPlayTime == 0) {
                    firstPlayTime = System.currentTimeMillis() / 1000;
                    UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) firstPlayTime);
                }
                return (int) firstPlayTime;
            }
        }
        return 0;
    }

    /**
     * Probes for the asset by opening and closing it; any exception, including a missing file,
     * counts as absent.
     */
    private static boolean hasAssetFile(String fileName) {
        AssetManager assets = UserAppHelper.curApp().getAssets();
        try {
            InputStream open = assets.open(fileName);
            open.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logDebug("COM-AppLuncherDay", fileName + "不存在");
            return false;
        }
    }

    /**
     * Double-checked lazy creation; the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static AbTestHelper getInstance() {
        if (instance == null) {
            synchronized (AbTestHelper.class) {
                if (instance == null) {
                    instance = new AbTestHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Increments the counter for the launcher day reported by BaseActivityHelper.getLauncherDays.
     * A stored 0 means this is the first launch of that day, which sets firstLaunch. Example: a
     * stored 2 becomes 3 and firstLaunch stays false.
     */
    private void updateDailyLaunchCount(Context appContext) {
        //按照几天内启动多少次来统计
        int date = BaseActivityHelper.getLauncherDays(appContext);
        String key = "DBT-UpdateUserLauncherCount_" + date;
        sessionLaunchCount = UserAppHelper.getSharePrefParamIntValue(key, 0);
        if (sessionLaunchCount == 0) {
            firstLaunch = true;
        }
        sessionLaunchCount = sessionLaunchCount + 1;
        UserAppHelper.setSharePrefParamIntValue(key, sessionLaunchCount);
    }

    /**
     * Play count with the same migration rule as getFirstPlayTime; a missing value is reported as
     * 1, and outside game apps that 1 is also stored.
     */
    public static int getPlayTimes(Context context) {
        if (context != null) {
            if (AppType.C_GAME_APP.equals(UserAppHelper.getAppType())) {
                int playTime = GameUserDefaults.getInstance(context).getInt("user_playTimes", 0);
                return playTime == 0 ? 1 : playTime;
            }
            int playTime = UserAppHelper.getSharePrefParamIntValue("user_playTimes", 0);
            if (playTime == 0) {
                boolean hasOld = hasAssetFile("oldVersion.txt");
                if (hasOld) {
                    playTime = GameUserDefaults.getInstance(context).getInt("user_playTimes", 0);
                    UserAppHelper.setSharePrefParamIntValue("user_playTimes", playTime);
                }
            }
            if (playTime == 0) {
                UserAppHelper.setSharePrefParamIntValue("user_playTimes", 1);
                playTime = 1;
            }
            return playTime;
        }
        return 0;
    }
    
    
    /**
    * @Description 获取当前时间离用户第一次启动App 的天数){@link GameUserDefaults}
     * 如获取不到用户的首次启动时间,则表示用户第一次启动,appSeconds 给默认值 0
     * 天数加一
    * @param context
    * @Return int
    */
    public int getLaunchDays(Context context) {
        // Returns a 1-based day number since the first launch, or 0 when no context can be found
        // even from UserAppHelper.curApp().
        int curDay = 0;
        if (context == null) {
            context = UserAppHelper.curApp();
        }
        //无Context返回0
        if (context == null) {
            return curDay;
        }
        //在没有用户信息之前  默认为第一天启动
        long appSeconds;
        //初次启动时间 时间戳(秒)
        if (AppType.C_GAME_APP.equals(UserAppHelper.getAppType())) {
            // The stored value is in seconds, so multiplying by 1000L converts it to milliseconds
            // without int overflow; a missing value stays 0 and gives day 1 below.
            appSeconds = GameUserDefaults.getInstance(context).getInt("user_firstPlayTime", 0)*1000L;
        }
        else {
            appSeconds = UserAppHelper.getSharePrefParamIntValue("user_firstPlayTime", 0);
            if (appSeconds == 0) {
                boolean hasOld = hasAssetFile("oldVersion.txt");
                if (hasOld) {
                    appSeconds = GameUserDefaults.getInstance(context).getInt("user_firstPlayTime", 0);
                    UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) appSeconds);
                }
            }
            if (appSeconds == 0) {
                appSeconds = System.currentTimeMillis() / 1000;
                UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) appSeconds);
            }
            // Seconds become milliseconds here; this branch never reaches 0 because a missing
            // value was replaced by the current time.
            appSeconds = appSeconds * 1000;
        }
        firstLaunchTime = appSeconds;

        long currentTime = System.currentTimeMillis();
        // The Shanghai time zone only formats the log lines; the day count itself comes from
        // CommonUtil.getIntervalDay.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        if (appSeconds == 0) {
            curDay = 1;
            String curTime = CommonUtil.date2TimeStamp(currentTime, "yyyy-MM-dd HH:mm:ss", timeZone);
            UserAppHelper.LogD("COM-AppLuncherDay", String.format(Locale.ENGLISH,
                    "首次运行，记录时间:%s", curTime));
        }
        // 已经有记录呢
        else if (appSeconds > 0) {
            int intervalDay = CommonUtil.getIntervalDay(appSeconds, currentTime);
            // An interval of 0, the same day as the first launch, gives day 1; an interval of 6
            // gives day 7.
            curDay = intervalDay + 1;
            String appLaunchTime = CommonUtil.date2TimeStamp(appSeconds, "yyyy-MM-dd HH:mm:ss", timeZone);
            String curTime = CommonUtil.date2TimeStamp(currentTime, "yyyy-MM-dd HH:mm:ss", timeZone);
            UserAppHelper.LogD("COM-AppLuncherDay", String.format(Locale.ENGLISH,
                    "获取启动日期，首次运行时间:%s, 当前时间:%s", appLaunchTime, curTime));
        }
        return curDay;
    }

    /**
     * 1 while the user is on the first launch day (a new user), otherwise 0.
     */
    public int getNewUserState(Context context) {
        return getLaunchDays(context) == 1 ? 1 : 0;
    }

    /**
     * 1 when this process is the first launch of the installed version, otherwise 0.
     */
    public int getLaunchType(Context context) {
        return isNewInstallSession() ? 1 : 0;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    /**
     * Returns how many distinct 24-hour periods since first launch the app has been used in, or 0
     * when isLaunchDayValid rejects the day. Needs getLaunchDays to have set firstLaunchTime
     * first.
     */
    public int get24hLaunchCount(int launchDays) {
        if (!isLaunchDayValid(launchDays)) {
            return 0;
        }

        int realRecordHourDay = 1;
        if (firstLaunchTime != 0) {
            // Milliseconds divided by 86400 and then by 1000 give whole days. Example: a first
            // launch 30 hours ago gives 1, plus 1 is period 2. Values at or below 0, as when the
            // clock was moved back, are raised to 1.
            realRecordHourDay = (int) ((System.currentTimeMillis() - firstLaunchTime) / 86400 / 1000) + 1;
            if (realRecordHourDay <= 0) {
                realRecordHourDay = 1;
            }
        }

        if (curRecordHourDay == null) {
            curRecordHourDay = SharedPreferencesUtil.getInstance().getInt("DBT_CURRENT_LAUNCH_24h_DAY", -1);
            if (curRecordHourDay == -1) {
                curRecordHourDay = realRecordHourDay;
                SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_24h_DAY", realRecordHourDay);
            }
        }

        if (plainRecordHourDay == null) {
            plainRecordHourDay = SharedPreferencesUtil.getInstance().getInt("DBT_PLAIN_LAUNCH_24h_DAY", -1);
            if (plainRecordHourDay == -1) {
                plainRecordHourDay = 1;
                SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_24h_DAY", plainRecordHourDay);
            }
        }

        // The plain counter grows by exactly one when a later period is reached, however many
        // periods were skipped: moving from period 2 to period 9 takes it from 2 to 3.
        if (realRecordHourDay > curRecordHourDay) {
            curRecordHourDay = realRecordHourDay;
            SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_24h_DAY", realRecordHourDay);
            plainRecordHourDay = plainRecordHourDay + 1;
            SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_24h_DAY", plainRecordHourDay);
        }

        return plainRecordHourDay;
    }

    /**
     * Returns the version launch count only when BaseActivityHelper.isInstallVersion reports
     * false; otherwise returns 0.
     */
    public int getUpdateLaunchCount() {
        Context applicationContext = UserAppHelper.curApp();
        boolean isInstallVersion = BaseActivityHelper.isInstallVersion(applicationContext);
        if (!isInstallVersion) {
            return launchCount;
        }
        return 0;
    }

    //日期有效性检测
    public boolean isLaunchDayValid(int launchDays) {
        if (!ifWorkDay) {
            return false;
        }
        if (curRecordDay == null) {
            //保存当前日期
            curRecordDay = SharedPreferencesUtil.getInstance().getInt("DBT_CURRENT_LAUNCH_DAY", -1);
            if (curRecordDay == -1) {
                if (launchDays != 1) {
                    ifWorkDay = false;
                    return false;
                }
                SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_DAY", launchDays);
                curRecordDay = launchDays;
            }
        }
        return true;
    }
    

    /**
     * Runs once per launch: it increments the per-version counter and then the per-day counter, so
     * a second call in the same process counts the launch twice.
     */
    public void recordVersionLaunch(Context context) {
        String displayName = UserAppHelper.getVersionName(context);
        String key = "DBT-UpdateUserLauncherCount_" + displayName;
        launchCount = UserAppHelper.getSharePrefParamIntValue(key, 0);
        launchCount = launchCount + 1;
        UserAppHelper.setSharePrefParamIntValue(key, launchCount);

        updateDailyLaunchCount(context);

        UserAppHelper.LogD("COM-AppLuncherDay", displayName + "版本启动" + launchCount + "次, 当前启动" + sessionLaunchCount + "次");
    }

    
    /**
    * @Description 记录当前时间
     * @Return void
    */
    public void recordAppLaunchTime() {
        lastLaunchTime = SharedPreferencesUtil.getInstance().getLong("DBT-AppLastLaunchTime", 0);
        long curTime = System.currentTimeMillis();
        // The stored time only moves forward; if the device clock is behind the stored value, the
        // value is left unchanged.
        if (curTime > lastLaunchTime) {
            SharedPreferencesUtil.getInstance().setLong("DBT-AppLastLaunchTime", curTime);
        }
        Logger2.logDebug("COM-AppLuncherDay", "appLastLaunchTime.>"+lastLaunchTime+"<..curTime..>"+curTime);
    }

    /**
     * Counts the distinct launch days the app was used on, starting at 1. Example: with stored day
     * 1 and plain 1, a user who returns on day 4 moves curRecordDay to 4 and plain to 2.
     * curRecordDay is non-null here because isLaunchDayValid returned true.
     */
    public int getPlainLaunchDays(int launchDays) {
        if (!isLaunchDayValid(launchDays)) {
            return 0;
        }
        //plain 初始化
        if (plainRecordDay == null) {
            plainRecordDay = SharedPreferencesUtil.getInstance().getInt("DBT_PLAIN_LAUNCH_DAY", -1);
            if (plainRecordDay == -1) {
                plainRecordDay = 1;
                SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_DAY", plainRecordDay);
            }
        }
        if (launchDays > curRecordDay) {
            curRecordDay = launchDays;
            SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_DAY", launchDays);
            plainRecordDay = plainRecordDay + 1;
            SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_DAY", plainRecordDay);
        }
        return plainRecordDay;
    }


    /**
     * True only when the stored install version equals the current version and
     * ChannelChecker.isFirstLaunch holds; that second check stays true for the whole first
     * process.
     */
    public boolean isNewInstallSession() {
        Context context = UserAppHelper.curApp();
        boolean isInstalledVersionCurrent =
                ChannelChecker.getInstance().isInstalledVersionCurrent(context);
        boolean isFirstLaunch = ChannelChecker.getInstance().isFirstLaunch(context);
        return isInstalledVersionCurrent && isFirstLaunch;
    }
    
    
    /**
    * @Description 上次启动时间  (App 进程活体的时候记录此刻时间,存入本地磁盘)
    * @Return long
    */
    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }
}
