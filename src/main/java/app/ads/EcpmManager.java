/*
 * Keeps a rolling average of reported eCPM values for the interstitial and video ad types and maps
 * that average onto a configured level range. saveEcpmValue puts each nonzero sample at the front
 * of an in-memory list. Once the list holds calculationTimes samples, the mean of the newest ones
 * times 1000 is stored in SharedPreferences under KEY_ECPM plus the type. getSpEcpmValue empties
 * the in-memory list, resets the stored value to "0" once the keep period in days has passed, and
 * recomputes the current level from what is stored. Each level change is counted, and
 * resetEcpmUpdateTimesAndReportNewEvent reports those counts as a statistics event and then zeroes
 * them.
 */
package app.ads;

import app.device.PriceFormatter;

import ads.AdsController;

import android.text.TextUtils;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static ads.config.AdConfigParser.ADS_TYPE_INTERS;
import static ads.config.AdConfigParser.ADS_TYPE_VIDEO;

public class EcpmManager {

    private static final String TAG = "AdsValue";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile EcpmManager mInstance;
    /**
     * Recent samples per ad type, newest at index 0; only the two types put by init have a list,
     * so saveEcpmValue ignores any other type.
     */
    private HashMap<Integer, List<Double>> ecpmMap = new HashMap<>();
    /**
     * The ad type number is appended to this key, so each type keeps its own stored average.
     */
    private final String KEY_ECPM = "key_ecpm";//用于分区域分别存储
    /**
     * Holds the time, in milliseconds, at which a stored average was first written while the
     * stored value was still "0"; isBeyondResetPeriod measures the keep period from it.
     */
    private final String KEY_ECPM_KEEP_TIME = "key_ecpm_time";//用于记录Ecpm补充时间
    /**
     * "0" stands for no stored average and also acts as the default when reading.
     */
    private final String KEY_ECPM_DEFAULT_VALUE = "0";
    private final String KEY_NEW_EVENT = "ecpm_up_time";
    /**
     * An empty string means no configured range matched the last value checked.
     */
    private String currentIntEcpmLevel = "", currentVideoEcpmLevel = "";
    /**
     * Level changes since the last report; they are zeroed after each report.
     */
    private int intEcpmUpdateTimes = 0, videoEcpmUpdateTimes = 0;
    /**
     * Report cycles counted per type; the count goes back to 0 when the keep period expires or
     * when a report is skipped.
     */
    private int intTimeCount = 0, videoTimeCount = 0;
    /**
     * Stays false until the first call to resetEcpmUpdateTimesAndReportNewEvent, which only sets
     * it.
     */
    private boolean isUpdateTimeCount = false;


    public static EcpmManager getInstance() {
        if (mInstance == null) {
            synchronized (EcpmManager.class) {
                if (mInstance == null) {
                    mInstance = new EcpmManager();
                }
            }
        }
        return mInstance;
    }

    private EcpmManager() {
        init();
    }

    private void init() {
        ecpmMap.put(ADS_TYPE_INTERS, new ArrayList<Double>());
        ecpmMap.put(ADS_TYPE_VIDEO, new ArrayList<Double>());
    }

    /**
     * 从SP中取得ecpm的值（根据服务器配置的值）
     */
    public String getSpEcpmValue(int adzType) {
        // Samples gathered before this call are dropped, so averaging starts again from here.
        clearShowCacheVale(adzType);
        // May reset the stored value to "0" before it is read below.
        isBeyondResetPeriod(adzType);
        String value = SharedPreferencesUtil.getInstance().getString(KEY_ECPM + adzType, KEY_ECPM_DEFAULT_VALUE);
        // The lower bound of a range is exclusive, so a stored "0" matches no range that starts at
        // 0 or higher, and the current level becomes empty.
        setCurrentEcpmLevel(adzType, findBestNewEcpmLevel(adzType, PriceFormatter.toDouble(value)));
        return value;
    }


    public void saveEcpmValue(int adzType, double eCPM) {

        // Nothing is recorded unless the days, the sample count and the level list are all
        // configured.
        if (!needCalculatAdsEcpm(adzType)) return;

        double sum = 0;
        List<Double> list = ecpmMap.get(adzType);
        if (list != null) {
            // Zero samples are neither kept nor averaged.
            if (eCPM != 0) {
                list.add(0, eCPM);
            } else {
                return;
            }

            //根据服务器配置算法参数
            int calculationTimes = AdsController.getInstance().getCalculationTimes(adzType);
            // Waits until there are enough samples; the list keeps growing, but only its first
            // calculationTimes entries are summed.
            if (list.size() < calculationTimes || calculationTimes == 0) {
                return;
            }

            for (int i = 0; i < calculationTimes; i++) {
                sum += list.get(i);
            }
            String value = SharedPreferencesUtil.getInstance().getString(KEY_ECPM + adzType, KEY_ECPM_DEFAULT_VALUE);
            // When no average is stored yet, the keep period starts now.
            if (KEY_ECPM_DEFAULT_VALUE.equals(value)) {
                long currentTime = System.currentTimeMillis();
                SharedPreferencesUtil.getInstance().setString(KEY_ECPM_KEEP_TIME + adzType, PriceFormatter.asString(currentTime));
            }
            // Example with calculationTimes 3 and newest samples 0.002, 0.004 and 0.003: the sum
            // is 0.009, so temp = 0.009 * 1000 / 3 = 3.0.
            double temp = sum * 1000.0 / calculationTimes;
            // This also updates the current level; it counts as an update only when a non-empty
            // level changes to a different non-empty level.
            if (isEcpmLevelsUpdate(adzType, temp)) {
                addEcpmUpdateTimes(adzType);
            }
            // The average is written every time, whether or not the level changed.
            SharedPreferencesUtil.getInstance().setString(KEY_ECPM + adzType, PriceFormatter.asString(temp));
        }
    }

    /**
     * The first call only arms the flag; reports start from the second call.
     */
    public void resetEcpmUpdateTimesAndReportNewEvent() {
        if (!isUpdateTimeCount()) {
            setUpdateTimeCount(true);
            return;
        }
        resetEcpmUpdateTimesAndReportNewEvent(ADS_TYPE_INTERS);
        resetEcpmUpdateTimesAndReportNewEvent(ADS_TYPE_VIDEO);
    }

    private void resetEcpmUpdateTimesAndReportNewEvent(int adzType) {
        // Order matters: the cycle count is raised first and may then be zeroed by adsOnNewEvent,
        // and the update count is cleared only after it has been reported.
        addTimeCount(adzType);
        adsOnNewEvent(adzType);
        resetEcpmUpdateTimes(adzType);
    }

    private void adsOnNewEvent(int adzType) {
        // With the feature off or no current level, nothing is reported and the cycle count starts
        // again from 0.
        if (!needCalculatAdsEcpm(adzType) || TextUtils.isEmpty(getCurrentEcpmLevel(adzType))) {
            resetTimeCount(adzType);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("count", getEcpmUpdateTimes(adzType));
        map.put("adz_type", adzType);
        map.put("_cycle", getTimeCount(adzType));
        map.put("interval_time", AdsController.getInstance().getConfigRateSpaceTime());
        StatisticUtils.onNewEvent(KEY_NEW_EVENT, map, new int[]{1});
    }


    private void resetTimeCount(int adzType) {
        setTimeCount(adzType, 0);
    }

    private void setTimeCount(int adzType, int times) {
        if (adzType == ADS_TYPE_INTERS) {
            setIntTimeCount(times);
        }
        if (adzType == ADS_TYPE_VIDEO) {
            setVideoTimeCount(times);
        }
    }

    private void addTimeCount(int adzType) {
        if (adzType == ADS_TYPE_INTERS) {
            setIntTimeCount(getIntTimeCount() + 1);
        }
        if (adzType == ADS_TYPE_VIDEO) {
            setVideoTimeCount(getVideoTimeCount() + 1);
        }
    }

    /**
     * Any type other than the two handled here yields 0.
     */
    private int getTimeCount(int adzType) {
        if (adzType == ADS_TYPE_INTERS) {
            return getIntTimeCount();
        }
        if (adzType == ADS_TYPE_VIDEO) {
            return getVideoTimeCount();
        }
        return 0;
    }

    private void resetEcpmUpdateTimes(int adzType) {
        setEcpmUpdateTimes(adzType, 0);
    }

    private void addEcpmUpdateTimes(int adzType) {
        if (adzType == ADS_TYPE_INTERS) {
            setIntEcpmUpdateTimes(getIntEcpmUpdateTimes() + 1);
        }
        if (adzType == ADS_TYPE_VIDEO) {
            setVideoEcpmUpdateTimes(getVideoEcpmUpdateTimes() + 1);
        }
    }

    private void setEcpmUpdateTimes(int adzType, int times) {
        if (adzType == ADS_TYPE_INTERS) {
            setIntEcpmUpdateTimes(times);
        }
        if (adzType == ADS_TYPE_VIDEO) {
            setVideoEcpmUpdateTimes(times);
        }
    }

    private int getEcpmUpdateTimes(int adzType) {
        if (adzType == ADS_TYPE_INTERS) {
            return getIntEcpmUpdateTimes();
        }
        if (adzType == ADS_TYPE_VIDEO) {
            return getVideoEcpmUpdateTimes();
        }
        return 0;
    }

    /**
     * Returns true only when the keep days and the sample count are nonzero and the level list is
     * non-empty.
     */
    private boolean needCalculatAdsEcpm(int adzType) {
        int days = AdsController.getInstance().getCalculationDays(adzType);
        if (days == 0) {
            return false;
        }
        int need_calculat = AdsController.getInstance().getCalculationTimes(adzType);
        if (need_calculat == 0) {
            return false;
        }
        List<String> ecpmLevels = AdsController.getInstance().getEcpmLevels(adzType);
        if (ecpmLevels == null || ecpmLevels.size() == 0) {
            return false;
        }
        return true;
    }

    private void setCurrentEcpmLevel(int adzType, String ecpmLevel) {
        if (adzType == ADS_TYPE_INTERS) {
            setCurrentIntEcpmLevel(ecpmLevel);
        }
        if (adzType == ADS_TYPE_VIDEO) {
            setCurrentVideoEcpmLevel(ecpmLevel);
        }
    }

    /**
     * 超过设定时间，清除有关广告数据
     */
    private void isBeyondResetPeriod(int adzType) {
        // With no stored start time, the default is the current time.
        String time = SharedPreferencesUtil.getInstance().getString(KEY_ECPM_KEEP_TIME + adzType,
                PriceFormatter.asString(System.currentTimeMillis()));
        long startTime = PriceFormatter.toLong(time);
        long endTime = System.currentTimeMillis();
        int intervalDay = CommonUtil.getIntervalDay(startTime, endTime);
        int keep_period = AdsController.getInstance().getCalculationDays(adzType);
        // When the keep period has run out, the stored average goes back to "0" and the cycle
        // count to 0; the start time is left as it is until the next saveEcpmValue finds "0" and
        // rewrites it.
        if (intervalDay >= keep_period) {
            clearSpEcpmValue(adzType);
            resetTimeCount(adzType);
        }
    }


    private boolean isEcpmLevelsUpdate(int adzType, double eCPM) {
        // A change from or to an empty level is still recorded, but it returns false.
        String oldLevel = getCurrentEcpmLevel(adzType);
        String newLevel = findBestNewEcpmLevel(adzType, eCPM);
        if (!TextUtils.isEmpty(oldLevel) && !TextUtils.isEmpty(newLevel)) {
            if (oldLevel.equals(newLevel)) {
                return false;
            } else {
                setCurrentEcpmLevel(adzType, newLevel);
                return true;
            }
        } else {
            setCurrentEcpmLevel(adzType, newLevel);
            return false;
        }

    }

    /**
     * Entries are "min,max" strings; blank ones, ones with fewer than two parts and ones where min
     * >= max are skipped. The first range with min < eCpm <= max is returned as the whole string.
     * With ["1,5","5,10"], 5 gives "1,5", 5.5 gives "5,10" and 12 gives "".
     */
    private String findBestNewEcpmLevel(int adzType, double eCpm) {
        String maxLevel = "";
        List<String> ecpmLevels = AdsController.getInstance().getEcpmLevels(adzType);
        if (ecpmLevels == null || ecpmLevels.size() == 0) {
            return maxLevel;
        }
        for (String ecpmLevel : ecpmLevels) {
            if (TextUtils.isEmpty(ecpmLevel)) {
                continue;
            }
            String[] levels = ecpmLevel.split(",");
            if (levels.length < 2 || PriceFormatter.toDouble(levels[0]) >= PriceFormatter.toDouble(levels[1])) {
                continue;
            }
            double minNumber = PriceFormatter.toDouble(levels[0]);
            double maxNumber = PriceFormatter.toDouble(levels[1]);
            if (eCpm > minNumber && eCpm <= maxNumber) {
                return ecpmLevel;
            }
        }
        return maxLevel;
    }

    /**
     * 清除SP中有关广告数据
     */
    private void clearSpEcpmValue(int adzType) {
        // Only the stored average is reset; the stored start time is kept.
        SharedPreferencesUtil.getInstance().setString(KEY_ECPM + adzType, KEY_ECPM_DEFAULT_VALUE);
    }

    /**
     * 清空显示缓存数据
     */
    private void clearShowCacheVale(int adzType) {
        // Only the in-memory samples are cleared; SharedPreferences is left as it is.
        List<Double> list = ecpmMap.get(adzType);
        if (list != null) {
            list.clear();
        }
    }


    private String getCurrentIntEcpmLevel() {
        return currentIntEcpmLevel;
    }

    private void setCurrentIntEcpmLevel(String currentIntEcpmLevel) {
        this.currentIntEcpmLevel = currentIntEcpmLevel;
    }

    private String getCurrentVideoEcpmLevel() {
        return currentVideoEcpmLevel;
    }

    private void setCurrentVideoEcpmLevel(String currentVideoEcpmLevel) {
        this.currentVideoEcpmLevel = currentVideoEcpmLevel;
    }

    private String getCurrentEcpmLevel(int adzType) {
        if (adzType == ADS_TYPE_INTERS) {
            return getCurrentIntEcpmLevel();
        }
        if (adzType == ADS_TYPE_VIDEO) {
            return getCurrentVideoEcpmLevel();
        }
        return "";
    }

    private int getIntEcpmUpdateTimes() {
        return intEcpmUpdateTimes;
    }

    private void setIntEcpmUpdateTimes(int intEcpmUpdateTimes) {
        this.intEcpmUpdateTimes = intEcpmUpdateTimes;
    }

    private int getVideoEcpmUpdateTimes() {
        return videoEcpmUpdateTimes;
    }

    private void setVideoEcpmUpdateTimes(int videoEcpmUpdateTimes) {
        this.videoEcpmUpdateTimes = videoEcpmUpdateTimes;
    }

    private int getVideoTimeCount() {
        return videoTimeCount;
    }

    private void setVideoTimeCount(int videoTimeCount) {
        this.videoTimeCount = videoTimeCount;
    }

    private int getIntTimeCount() {
        return intTimeCount;
    }

    private void setIntTimeCount(int intTimeCount) {
        this.intTimeCount = intTimeCount;
    }

    private boolean isUpdateTimeCount() {
        return isUpdateTimeCount;
    }

    public void setUpdateTimeCount(boolean updateTimeCount) {
        isUpdateTimeCount = updateTimeCount;
    }
}
