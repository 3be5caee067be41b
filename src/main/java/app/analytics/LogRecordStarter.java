/*
 * Starts logcat recording through the shared LogcatRecorder for the given context, passing null to
 * startRecord.
 */
package app.analytics;

import logcat.LogcatRecorder;

import android.content.Context;

import com.common.route.log.LogRecordProvider;

public class LogRecordStarter implements LogRecordProvider {
    @Override
    public void startRecord(Context context) {
        LogcatRecorder.getInstance(context).startRecord(null);
    }

}
