/*
 * Times named points. start or setStartTime records a start time in milliseconds per name in a
 * ConcurrentHashMap. stop computes the elapsed time, reports it through EventTracker as a
 * dbt_performance event with name and _duration_ms, and removes the name. elapsed and diff read
 * the map without removing entries. getInstance calls init when it creates the instance; a later
 * init call discards every pending start.
 */
package app.device;

import android.text.TextUtils;

import app.daltalor.EventTracker;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>性能监测上报类</p>
 */

public class PerformanceReporter {

    public ConcurrentHashMap<String, Long> timestamps;

    private static PerformanceReporter instance;

    private PerformanceReporter() {
    }

    public static PerformanceReporter getInstance() {
        if (instance == null) {
            instance = new PerformanceReporter();
            instance.init();
        }
        return instance;
    }

    public void init() {
        timestamps = new ConcurrentHashMap<>();
    }


    public void start(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Starting the same name again overwrites its earlier start time.
            timestamps.put(name, System.currentTimeMillis());
        }
    }


    public void stop(String name) {
        if (TextUtils.isEmpty(name)) return;
        if (timestamps.containsKey(name)) {
            //算出耗时
            Long take = elapsed(name);
            // A zero or negative duration (elapsed returns null) is not reported, but the entry is
            // still removed below.
            if (take != null && take.longValue() > 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("name", name);
                data.put("_duration_ms", take);
                EventTracker.newEventWithAttr("dbt_performance", data, 1);
            }
            //性能监控后无论成功失败都把计时的timestamps里的移除
            timestamps.remove(name);
        }
    }


    /**
     * 以指定的开始时间记录某个点位
     * @param name  点位标识
     * @param begin  开始时间
     */
    public void setStartTime(String name, long begin) {
        if (!TextUtils.isEmpty(name)) {
            timestamps.put(name, begin);
        }
    }

    /**
     * 算出已记录的点位到目前为止的耗时
     *
     * @param name
     * @return 耗时大于0时返回耗时，否则返回null
     */
    public Long elapsed(String name) {
        if (timestamps.containsKey(name)) {
            long a = timestamps.get(name).longValue();
            // Example: a start of 1000 and a current time of 1250 give 250. If the clock moved
            // backward, the result is non-positive and null is returned.
            long cost = System.currentTimeMillis() - a;
            if (cost > 0L) {
                return cost;
            }
        }
        return null;
    }

    public Long diff(String from,String to){
        if(timestamps.containsKey(from) && timestamps.containsKey(to)){
            long start = timestamps.get(from).longValue();
            long end = timestamps.get(to).longValue();
            long cost = end - start;
            // Returns the absolute gap, so diff(a,b) equals diff(b,a); e.g. a=300 and b=100 give
            // 200. Equal times give 0, and a missing name gives null.
            if(cost <=0L) return -cost;
            return cost;
        }
        return null;
    }

}
