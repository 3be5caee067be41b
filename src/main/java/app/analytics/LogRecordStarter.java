package app.analytics;

import app.logrecord.ConfigCrypto;

import android.content.Context;

import com.common.route.log.LogRecordProvider;

public class LogRecordStarter implements LogRecordProvider {
    @Override
    public void startRecord(Context context) {
        // Starts log recording with a null argument.
        ConfigCrypto.getInstance(context).start(null);
    }

}
