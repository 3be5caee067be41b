package com.common.newstatistic;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.common.newstatistic.utils.DefaultRemoteService;
import com.common.newstatistic.utils.RemoteService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads the user-info reports of UserInfoManager on its own thread. A report that fails while
 * keepTrying is set is kept and sent again after getUploadInterval() seconds, at most 5 times.
 * Subclasses supply the RemoteService and the upload settings.
 */
class EventUploader {
    private static final String TAG = "NDStatistic.EventUploader";
    private static final int MAX_RETRY = 5;
    private static EventUploader instance;

    private final Context context;
    private final Handler handler;
    /** Reports waiting for a retry, by instance name, with the attempts made so far. */
    private final Map<JSONObject, Integer> pending = new LinkedHashMap<>();
    private final Map<JSONObject, String> pendingInstance = new LinkedHashMap<>();

    EventUploader(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("NData.sdk.userInfoUploader", 1);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    static synchronized EventUploader getInstance(Context context) {
        if (instance == null) {
            instance = new EventUploader(context);
        }
        return instance;
    }

    protected RemoteService getRemoteService() {
        return new DefaultRemoteService();
    }

    /** Called when the reporter wants an upload now; the default does nothing more. */
    protected void requestUpload() {
        Diagnostics.LogPrinter.debug(TAG, "Upload requested.");
    }

    protected int getBulkSize() {
        return 50;
    }

    protected boolean isAutoUpload() {
        return true;
    }

    /** Seconds before a failed report is sent again. */
    protected int getUploadInterval() {
        return 60;
    }

    void enqueue(final JSONObject message, final String instanceName, final boolean keepTrying) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                upload(message, instanceName, keepTrying, 0);
            }
        });
    }

    /** Sends the reports kept for the instance after the upload interval. */
    void scheduleUpload(final String instanceName) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                retryPending(instanceName);
            }
        }, getUploadInterval() * 1000L);
    }

    /** Sends every kept report now, on the calling thread. */
    void flushPending() {
        retryPending(null);
    }

    private void retryPending(String instanceName) {
        List<JSONObject> due = new ArrayList<>();
        synchronized (pending) {
            for (Map.Entry<JSONObject, String> e : pendingInstance.entrySet()) {
                if (instanceName == null || instanceName.equals(e.getValue())) {
                    due.add(e.getKey());
                }
            }
        }
        for (JSONObject message : due) {
            int attempts;
            String name;
            synchronized (pending) {
                Integer a = pending.remove(message);
                name = pendingInstance.remove(message);
                if (a == null) {
                    continue;
                }
                attempts = a;
            }
            upload(message, name, true, attempts);
        }
    }

    private void upload(JSONObject message, String instanceName, boolean keepTrying, int attempts) {
        String url = NDUserInfoConfig.getInstance(context).getServerUrl();
        try {
            String answer = getRemoteService().send(url, message.toString(), false, null, instanceName);
            Diagnostics.LogPrinter.debug(TAG, "User info sent, answer " + answer);
        } catch (Exception e) {
            Diagnostics.LogPrinter.warn(TAG, "User info upload failed: " + e.getMessage());
            if (keepTrying && attempts + 1 < MAX_RETRY) {
                synchronized (pending) {
                    pending.put(message, attempts + 1);
                    pendingInstance.put(message, instanceName);
                }
                scheduleUpload(instanceName);
            }
        }
    }
}
