/*
 * Turns network request outcomes into req_statistic_info analytics events and decides, per user
 * and per business id, whether such statistics are collected. The public report methods check
 * their required fields and then call reportRequest, which builds the attribute map. For the
 * remotecfg business id they also emit a separate config_net_status_* event regardless of those
 * checks. Start and end reports for remotecfg are paired through a uuid-keyed map that carries a
 * sequence number from the start to its matching success or failure. isBizIdInWhiteList combines
 * the per-user ratio from AdCommonParams with an online list of business ids, and both results are
 * cached for the life of the process.
 */
package app.daltalor;

import app.device.PriceFormatter;
import app.device.Logger2;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class EventReporter {

    public static String TAG = "RequestStatisticHelper";

    /**
     * Static and filled once by getBizIdWhiteList, so later online changes are not picked up.
     */
    private static List<String> bizIdWhiteList;

    private final static EventReporter INSTANCE = new EventReporter();

    /**
     * Maps a remotecfg uuid to the sequence number given at its start; the entry is removed when
     * the matching end is reported.
     */
    private final ConcurrentHashMap<String, Integer> requestStartTimes = new ConcurrentHashMap<String, Integer>();

    /**
     * Sequence shared by all remotecfg start reports.
     */
    private AtomicInteger requestCounter = new AtomicInteger();

    /**
     * Null until isStatisticEnabled first runs.
     */
    private Boolean statisticEnabled;

    private EventReporter() {

    }

    /**
     * Caps host and error text at 200 characters; shorter values and null pass through unchanged.
     */
    private String truncate(String value) {

        if (value == null) {

            return null;

        }

        int end = Math.min(value.length(), 200);

        return value.substring(0, end);

    }

    /**
     * The attribute set depends on the status: only remotecfg gets relation_id and count, only
     * non-start reports get _duration_ms, and only failures get errortype and errormsg.
     */
    private void reportRequest(String host, String bizId, String errorCode, String errorMsg, String uuid, String requestStatus, int duration) {

        HashMap<String, Object> attributes = new HashMap<>();

        attributes.put("host", truncate(host));

        attributes.put("bizid", bizId);

        if ("remotecfg".equals(bizId)) {

            attributes.put("relation_id", uuid);

            if ("start".equals(requestStatus)) {

                // Resets before incrementing, so after Integer.MAX_VALUE the next number issued is
                // 1 rather than a negative value.
                if (requestCounter.get() == Integer.MAX_VALUE) {

                    requestCounter.set(0);

                }

                int startTime = requestCounter.incrementAndGet();

                requestStartTimes.put(uuid, startTime);

                attributes.put("count", startTime);

            } else {

                // An end with no recorded start, or with a null uuid, reports count 0; because the
                // entry is removed, a second end for the same uuid also reports 0.
                int startTime = 0;

                Integer startTimeVal = uuid == null ? null : requestStartTimes.get(uuid);

                if (startTimeVal != null) {

                    startTime = startTimeVal;

                }

                attributes.put("count", startTime);

                if (uuid != null) {

                    requestStartTimes.remove(uuid);

                }

            }

        }

        attributes.put("uuid", uuid);

        attributes.put("request_status", requestStatus);

        if (!"start".equals(requestStatus)) {

            attributes.put("_duration_ms", duration);

        }

        if ("fail".equals(requestStatus)) {

            attributes.put("errortype", errorCode);

            attributes.put("errormsg", truncate(errorMsg));

        }

        // Sent at level 1, against level 4 for the config_net_status_* events.
        EventTracker.newEventWithAttr("req_statistic_info", attributes, 1);

    }

    public static EventReporter getInstance() {

        return INSTANCE;

    }

    public void reportStatusCode(String host, String bizId, String statusCode, String message, String uuid, int duration) {

        // Status code 404 becomes error code "status_code_404" and is reported as a failure.
        String errorCode = "status_code_" + statusCode;

        reportFailure(host, bizId, errorCode, message, uuid, duration);

    }

    public void reportSuccess(String host, String bizId, String uuid, int duration) {

        final String errorCode = "";

        final String errorMsg = "";

        // Host, bizId and uuid must all be non-empty for the request event to be sent.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(uuid)) {

            reportRequest(host, bizId, errorCode, errorMsg, uuid, "success", duration);

        }

        // Sent even when the checks above skip the request event.
        if ("remotecfg".equals(bizId)) {

            HashMap<String, Object> af = new HashMap<String, Object>();

            af.put("att", Boolean.TRUE);

            EventTracker.newEventWithAttr("config_net_status_success", af, 4);

        }

    }

    public void reportDefault(String host, String bizId, String message, String uuid, int duration) {

        reportFailure(host, bizId, "default", message, uuid, duration);

    }

    public void reportStart(String host, String bizId, String uuid) {

        final String errorCode = "";

        final String errorMsg = "";

        final int duration = 0;

        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(uuid)) {

            reportRequest(host, bizId, errorCode, errorMsg, uuid, "start", duration);

        }

        if ("remotecfg".equals(bizId)) {

            HashMap<String, Object> af = new HashMap<String, Object>();

            af.put("att", Boolean.TRUE);

            EventTracker.newEventWithAttr("config_net_status_start", af, 4);

        }

    }

    public boolean isStatisticEnabled() {

        // Decided once: with the default threshold 20, a user with ratio 15 is enabled and one
        // with 21 is not, and a threshold of 0 disables every user. The result is cached, so
        // online changes take effect only in a new process.
        if (statisticEnabled == null) {

            int mRatio = AdCommonParams.getInstance().getRatio();

            int statisticRatio = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("net_status_statistic_filter"), 20);

            Logger2.log("statisticRatio,mRatio:" + mRatio + ",statisticRatio:" + statisticRatio);

            if (statisticRatio == 0) {

                statisticEnabled = false;

            } else if (mRatio > statisticRatio) {

                statisticEnabled = false;

            } else {

                statisticEnabled = true;

            }

            if (statisticEnabled) {

                Logger2.logDebug(TAG, "statisticFilter = TRUE");

            } else {

                Logger2.logDebug(TAG, "statisticFilter = FALSE");

            }

        }

        return statisticEnabled;

    }

    public List<String> getBizIdWhiteList() {

        if (bizIdWhiteList == null) {

            String statisticBizId = BaseActivityHelper.getOnlineConfigParams("net_status_biz_filter");

            // An empty online value falls back to remotecfg alone.
            if (TextUtils.isEmpty(statisticBizId)) statisticBizId = "remotecfg";

            Logger2.logDebug(TAG, "Current Fetch statisticBizId = " + statisticBizId);

            if (TextUtils.isEmpty(statisticBizId)) {

                bizIdWhiteList = new ArrayList<>();

            } else {

                // Entries are split on commas without trimming, so "remotecfg, other" yields "
                // other" with a leading space.
                String[] bizIds = statisticBizId.split(",");

                bizIdWhiteList = new ArrayList<>(Arrays.asList(bizIds));

            }

            if (Logger2.isDebugEnabled()) {

                StringBuilder bizIds = new StringBuilder();

                for (String bizId : bizIdWhiteList) {

                    bizIds.append(bizId).append(", ");

                }

                Logger2.logDebug(TAG, "Current Fetch bizIdWhiteList = " + bizIds.toString());

            }

        }

        return bizIdWhiteList;

    }

    public void reportTimeout(String host, String bizId, String uuid, int duration) {

        String errorCode = "timeout";

        reportFailure(host, bizId, errorCode, "request timeout", uuid, duration);

    }

    public boolean isBizIdInWhiteList(String bizId) {
        boolean isEnabled = isStatisticEnabled();

        if (isEnabled) {
            // The list is consulted only when the user passes the ratio check; a null bizId is
            // never matched.
            List<String> bizIdList = EventReporter.getInstance().getBizIdWhiteList();
            return bizId != null && bizIdList.contains(bizId);
        }
        return false;
    }

    /**
     * The last argument is reported as _duration_ms. Unlike start and success, uuid is not
     * required here, so a failure without a uuid is still reported.
     */
    public void reportFailure(String host, String bizId, String errorCode, String errorMsg, String uuid, int retry) {

        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(errorCode) && !TextUtils.isEmpty(errorMsg)) {

            reportRequest(host, bizId, errorCode, errorMsg, uuid, "fail", retry);

        }

        if ("remotecfg".equals(bizId)) {

            HashMap<String, Object> af = new HashMap<String, Object>();

            af.put("att", Boolean.TRUE);

            EventTracker.newEventWithAttr("config_net_status_fail", af, 4);

        }

    }

    public void reportRequestMap(HashMap<String, Object> attributes) {
        // Sends a caller-built map as it is, without the field checks or the remotecfg pairing.
        EventTracker.newEventWithAttr("req_statistic_info", attributes, 1);
    }

}
