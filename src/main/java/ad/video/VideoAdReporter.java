/*
 * Sends video ad telemetry through EventTracker under the single event name ortb_video_data,
 * carrying the ad type plus either an error description with an optional URL or a rotate state;
 * the trailing argument 1 is passed unchanged on every call.
 */
package ad.video;

import app.daltalor.EventTracker;

import android.text.TextUtils;

import java.util.HashMap;

public class VideoAdReporter {
    public static void reportVideoError(int type, String error, String url) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("video_ad_type", type);
        params.put("video_error_type", error);
        if (!TextUtils.isEmpty(url)) {
            params.put("video_error_url", url);
        }
        EventTracker.newEventWithAttr("ortb_video_data", params, 1);
    }

    public static void reportRotateState(int type, String rotateState) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("video_ad_type", type);
        params.put("video_rotate_state", rotateState);
        EventTracker.newEventWithAttr("ortb_video_data", params, 1);
    }

    public static void reportVideoErrorWithoutUrl(int type, String error) {
        // An empty URL fails the isEmpty check in reportVideoError, so the video_error_url key is
        // left out of the event.
        reportVideoError(type, error, "");
    }
}
