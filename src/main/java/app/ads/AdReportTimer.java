/*
 * Measures how long the app stays in each ad/game time type and reports those durations to the
 * server and to the event pipeline. changeReportType is the entry point: it stops the running
 * timer, reports the time spent in the previous type, then starts a single-thread scheduler that
 * reports a fixed interval for the new type on each tick. Both the switch path and the timer task
 * reset startTime, so a switch only reports the seconds since the last tick or switch. All state
 * lives on the singleton instance.
 */
package app.ads;

import app.device.PriceFormatter;

import ads.EventReporter;
import ads.ServerReporter;

import com.common.common.UserAppHelper;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdReportTimer {
    private static volatile AdReportTimer mInstance;
    private ScheduledExecutorService mServiceTimer = null;
    private int currTime = REPORT__DEFAULT_TIME_SPACE;
    private static final int REPORT__DEFAULT_TIME_SPACE = 20;
    private long startTime = 0;

    private int preTimeType = 0;
    private int currentType = 0;

    private boolean isHome = false;

    /**
     * Converts the milliseconds since startTime to whole seconds, e.g. 7,900 ms gives 7.
     */
    private int getDiffSpaceTime() {
        long timeCurrent = System.currentTimeMillis();
        long diff = timeCurrent - mInstance.startTime;
        long diffTime = diff / 1000;
        return PriceFormatter.toInt(diffTime);
    }


    public static AdReportTimer getInstance() {
        if (mInstance == null) {
            synchronized (AdReportTimer.class) {
                if (mInstance == null) {
                    mInstance = new AdReportTimer();
                }
            }
        }
        return mInstance;
    }

    private void initConfig() {

    }

    private void reportAdAndGameTime(int timeType, int adsTime) {
        // Durations outside 1 to 22 seconds are dropped; on the very first switch startTime is
        // still 0, so the difference is seconds since the epoch and nothing is sent.
        if (adsTime < 1 || adsTime > 22) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("adzType", 1);
        hashMap.put("platformId", 0);
        hashMap.put("adzId", "1");
        hashMap.put("setId", 0);
        hashMap.put("flowGroupId", 0);
        hashMap.put("rotaId", 0);
        hashMap.put("sdkVer", 2.15);
        hashMap.put("device_memory_size", AppUtil.getDevMemory());
        hashMap.put("day_of_week", AppUtil.getDayOfWeek());
        hashMap.put("life_first", AppUtil.isNewUser());
        hashMap.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());

        String BASE_URL = ServerReporter.getInstance().getParam(hashMap) + "&timeType=" + timeType + "&adsTime=" + adsTime + "&upType=20";
        ServerReporter.getInstance().reportSever(BASE_URL);

        // These three values go into the map only after the URL is built, so the URL gets them
        // from the appended query suffix and the event report gets them from the map.
        hashMap.put("timeType", timeType);
        hashMap.put("adsTime", adsTime);
        hashMap.put("upType", 20);

        AppUtil.putApiSourceMessage(hashMap);

        EventReporter.getInstance().reportEventSever(hashMap);

    }

    public synchronized void changeReportType(int type, boolean isHome) {
        shutDownTimer();

        // The check reads the stored isHome flag, not the parameter, so time spent after a home
        // switch is not reported on the next switch.
        if (mInstance.currentType != -1 && !mInstance.isHome) {
            int diffTime = getDiffSpaceTime();
            reportAdAndGameTime(mInstance.currentType, diffTime);
        }

        mInstance.startTime = System.currentTimeMillis();

        // A home switch stops timing without changing currentType or starting a new timer.
        if (isHome) {
            mInstance.isHome = true;
            return;
        }

        mInstance.preTimeType = mInstance.currentType;
        mInstance.currentType = type;

        mInstance.isHome = false;

        mInstance.mServiceTimer = Executors.newScheduledThreadPool(1);

        mInstance.currTime = REPORT__DEFAULT_TIME_SPACE;
        // Types 1 and 3 tick every 8 seconds; every other type uses the 20-second default.
        if (mInstance.currentType == 1 || mInstance.currentType == 3) {
            mInstance.currTime = 8;
        }
        mInstance.mServiceTimer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Reset before the background check, so time spent in the background is not added
                // to the next switch's report.
                mInstance.startTime = System.currentTimeMillis();
                if (UserAppHelper.isBackground()) {
                    return;
                }
                reportAdAndGameTime(mInstance.currentType, currTime);
            }
        }, currTime, currTime, TimeUnit.SECONDS);
    }

    private void shutDownTimer() {
        // shutdownNow interrupts a running tick; the field is cleared so the next switch builds a
        // fresh executor.
        if (mInstance.mServiceTimer != null && !mInstance.mServiceTimer.isShutdown()) {
            mInstance.mServiceTimer.shutdownNow();
            mInstance.mServiceTimer = null;
        }
    }
}
