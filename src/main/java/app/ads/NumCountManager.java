/*
 * Counts events per string key for the current day and tracks play time, saving both in
 * SharedPreferences. initUtil loads the saved counts, play time and day, then schedules PutData
 * every 10 seconds on a single thread. Each run first clears the counts and play time when the
 * date string has changed, then adds 10 seconds of play time while resumed, then writes the counts
 * as JSON if they changed. canBaseConfigReqMaxNum and canReqMaxNum compare up to four
 * comma-separated limits against counts stored under keys built from the zone type, zone id, a
 * limit tag and the slot index. The count map is shared by callers and the scheduler thread.
 */
package app.ads;

import app.device.PriceFormatter;

import android.app.Application;
import android.text.TextUtils;

import ad.config.AdBase;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NumCountManager {
    public static NumCountManager instance;
    private static final String TAG = "NumUtil";
    private String KEY_NUM = "key_num";//用于分区域分别存储
    private String KEY_DAY = "key_day";
    /**
     * Created when the object is built; clear shuts it down and sets it to null, and initUtil then
     * builds a new one.
     */
    private ScheduledExecutorService mCountScheduled = Executors.newScheduledThreadPool(1);

    /**
     * Null until initUtil loads it, so the count methods see no entries before that.
     */
    private HashMap<String, Integer> mSaveNumCount;
    private String mDayTime;
    /**
     * Set by every count change and cleared after putNumData writes, so unchanged counts are not
     * written again.
     */
    private boolean mNeedWrite = false;
    private String KEY_TIME = "key_time";
    /**
     * Play time in seconds, added in steps of 10 by the scheduler.
     */
    private int mSavePlayTime;
    private boolean isResume = true;

    private String getDayTime() {
        // Returns the stored day; if none is stored, today's date is saved first and returned.
        String s = SharedPreferencesUtil.getInstance().getString(KEY_DAY, null);
        if (TextUtils.isEmpty(s)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            s = simpleDateFormat.format(new Date());
            SharedPreferencesUtil.getInstance().setString(KEY_DAY, s);
            return s;
        }
        return s;
    }

    private HashMap<String, Integer> getHashMapData() {
        String s = SharedPreferencesUtil.getInstance().getString(KEY_NUM, null);
        HashMap<String, Integer> map = new HashMap<>();
        if (s != null) {
            // If parsing fails, the empty map made above is kept.
            try {//解析
                Gson gson = new Gson();
                map = gson.fromJson(s, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return map;
    }

    public static NumCountManager getInstance() {
        if (instance == null) {
            synchronized (NumCountManager.class) {
                if (instance == null) {
                    instance = new NumCountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前创建的数目
     */
    public int getNumCount(String key) {
        // Returns 0 when the map is not loaded yet or the key is absent.
        if (mSaveNumCount != null && mSaveNumCount.containsKey(key)) {
            return mSaveNumCount.get(key);
        }
        return 0;
    }

    private int getMaxNum(String key) {
        int maxNum = 0;
        try {
            if (mSaveNumCount != null && mSaveNumCount.containsKey(key)) {
                maxNum = mSaveNumCount.get(key);
            } else {
                return 0;
            }
        } catch (Exception e) {

        }
        return maxNum;
    }

    /**
     * 设置当前创建数目，每次 +1
     */
    public void setNumCount(String key) {
        int maxNum = 0;
        try {
            // Example: an absent key becomes 1, and a key at 1 becomes 2.
            if (mSaveNumCount.containsKey(key)) {
                maxNum = mSaveNumCount.get(key) + 1;
                mSaveNumCount.put(key, maxNum);
            } else {
                mSaveNumCount.put(key, 1);
            }
        } catch (Exception e) {

        }
        mNeedWrite = true;

    }




    /**
     * 清除创建次数
     */
    public void clearNumCount(String key) {
        try {
            // Both branches store 0, so the key ends at 0 whether or not it existed.
            if (mSaveNumCount.containsKey(key)) {
                mSaveNumCount.put(key, 0);
            } else {
                mSaveNumCount.put(key, 0);
            }
        } catch (Exception e) {

        }
        mNeedWrite = true;
    }

    public boolean canBaseConfigReqMaxNum(AdBase adConfig3) {
        // A null config, an empty limit string or "0,0,0,0" means no limit applies.
        if (adConfig3 == null || TextUtils.isEmpty(adConfig3.timesLimit) || TextUtils.equals(adConfig3.timesLimit, "0,0,0,0")) {
            return true;
        }
        String timesLimit = adConfig3.timesLimit;
        String[] limits = timesLimit.split(",");
        if (limits == null || limits.length == 0) {
            return true;
        }
        // Up to four comma-separated limits are read; missing entries mean no cap for that slot.
        for (int i = 0; i < 4 && i < limits.length; i++) {
            // Example with "3,0,5": slot 0 blocks once the count under the key ending "_all_0"
            // reaches 3, slot 1 never blocks, and slot 2 blocks at 5.
            String s = limits[i];
            int limit = PriceFormatter.toInt(s, 0);//取到最大值
            String key = "" + adConfig3.adzType + "_" + adConfig3.adzId + "_all" + "_" + i;
            int mun = getMaxNum(key);
            // A limit below 1 never blocks.
            if (limit >= 1 && mun >= limit) {
                return false;
            }
        }
        return true;
    }

    public boolean canReqMaxNum(AdBase adConfig3, String timesLimit, int limitType) {
        if (TextUtils.isEmpty(timesLimit) || TextUtils.equals(timesLimit, "0,0,0,0")) {
            return true;
        }
        String[] limits = timesLimit.split(",");
        if (limits == null || limits.length == 0) {
            return true;
        }
        AdsLogger.LogDByDebug("canReqMaxNum limits : " + limits.length);
        for (int i = 0; i < 4 && i < limits.length; i++) {
            String s = limits[i];
            AdsLogger.LogDByDebug("canReqMaxNum limits[i] : " + s);
            int limit = PriceFormatter.toInt(s, 0);//取到最大值
            AdsLogger.LogDByDebug("canReqMaxNum limit : " + limit);
            // Same check as canBaseConfigReqMaxNum, but the key carries limitType instead of
            // "all", so each limit type counts on its own.
            String key = "" + adConfig3.adzType + "_" + adConfig3.adzId + "_" + limitType + "_" + i;
            int mun = getMaxNum(key);
            if (limit >= 1 && mun >= limit) {
                return false;
            }
        }
        AdsLogger.LogDByDebug("canReqMaxNum return true : ");
        return true;
    }

    /**
     * 初始化
     */
    public void initUtil(Application application) {
        // A fresh start counts as resumed.
        isResume = true;
        mSavePlayTime = getPlayTimeData();
        mSaveNumCount = getHashMapData();
        mDayTime = getDayTime();
        if (mCountScheduled == null) {
            mCountScheduled = Executors.newScheduledThreadPool(1);
        }
        // The first run is immediate (delay 0), then it repeats every 10 seconds.
        mCountScheduled.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                PutData();

            }
        }, 0, 10, TimeUnit.SECONDS);
    }

    /**
     * 清除
     */
    public void clear() {
        // Saves once more before stopping; the counts are then emptied only in memory.
        PutData();
        if (mCountScheduled != null) {
            mCountScheduled.shutdownNow();
            mCountScheduled = null;
        }
        if (mSaveNumCount != null) {
            mSaveNumCount.clear();
        }

    }


    private int getPlayTimeData() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_TIME, 0);
    }

    private void putDayData() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Runs only when the date string differs from the day last seen, that is, once per new
        // day.
        if (TextUtils.equals(today, mDayTime)) {
            return;
        }
        mDayTime = today;
        try {
            SharedPreferencesUtil.getInstance().setString(KEY_DAY, mDayTime);
            mSaveNumCount.clear();
            SharedPreferencesUtil.getInstance().setString(KEY_NUM, null);
            mSavePlayTime = 0;
            SharedPreferencesUtil.getInstance().setInt(KEY_TIME, 0);
        } catch (Exception e) {

        }
    }

    private void putPlayTimeData() {
        // While paused, the 10-second ticks add no play time.
        if (!getInstance().isResume) {
            return;
        }
        // Adds 10 because the scheduler runs every 10 seconds.
        mSavePlayTime = mSavePlayTime + 10;


        SharedPreferencesUtil.getInstance().setInt(KEY_TIME, mSavePlayTime);
    }

    private void putNumData() {
        // Skips the write when no count has changed since the last write.
        if (!mNeedWrite) {
            return;
        }
        try {
            Gson gson = new Gson();
            String s = gson.toJson(mSaveNumCount);
            SharedPreferencesUtil.getInstance().setString(KEY_NUM, s);
        } catch (Exception e) {

        }

        mNeedWrite = false;
    }

    public void PutData() {
        // The day rollover runs first, so counts and play time are cleared before the new play
        // time is added and before the counts are written.
        putDayData();
        putPlayTimeData();
        putNumData();
    }

    public void pause() {
        isResume = false;
    }

    public void resume() {
        isResume = true;
    }

    public int getSavePlayTime() {
        return mSavePlayTime;
    }
}
