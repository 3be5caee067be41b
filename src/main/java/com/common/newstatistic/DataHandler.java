/*
 * Queues analytics events in a local database and uploads them in batches, using one background
 * thread for saving and one for sending. saveData hands a JSON event to the save thread. That
 * thread inserts the event into the EVENTS table under its token and then asks the send thread for
 * a flush: an immediate one once the stored count reaches the batch size, or a delayed one
 * otherwise. The send thread reads batches, wraps them with device fields, a UUID and a serial,
 * and posts them through a RemoteService. It deletes the rows when the post succeeds or fails with
 * a non-retryable error. Before each post the payload is written to a per-source request-fail
 * store in SharedPreferences, so an unconfirmed batch is resent unchanged, marked as a retry, on
 * the next flush.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.newstatistic.utils.DefaultRemoteService;
import com.common.newstatistic.utils.RemoteService;

import java.io.IOException;
import java.nio.charset.MalformedInputException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataHandler {
    private final Context appContext;
    private final SystemInformation appInfo;
    /**
     * Shared by the save and send threads. Every use in this class is wrapped in
     * synchronized(database), so inserts, batch reads and deletions never interleave.
     */
    private final DatabaseAdapter database;
    private final SaveWorker saveWorker;
    private final SendWorker sendWorker;

    /**
     * Keyed by application context, so every Context of the same app resolves to one handler and
     * one pair of worker threads.
     */
    private static final Map<Context, DataHandler> instances;
    private static final Map<Context, DataHandler> secondaryInstances;

    static {
        instances = new HashMap<>();
        secondaryInstances = new HashMap<>();
    }

    /**
     * Default-source handler: opens the default database and builds workers with no data source,
     * which getDataSource reports as event.
     */
    DataHandler(Context context) {
        appContext = context.getApplicationContext();
        StatisticConfig.getInstance(appContext);
        appInfo = SystemInformation.getInstance(appContext);
        database = openDatabase(appContext);
        sendWorker = new SendWorker();
        saveWorker = new SaveWorker();
    }

    /**
     * Request-fail store for the apm source. It declares its own static instance and preferences
     * file name, so its pending batch is kept apart from the event and ads stores.
     */
    public static class ApmRequestFailStore extends RequestFailStore {
        private static volatile ApmRequestFailStore instance;


        private ApmRequestFailStore(){
            super();
        }

        /**
         * Double-checked lazy singleton on a volatile field. The context from the first call is
         * the one kept; later arguments are ignored.
         */
        public static ApmRequestFailStore getApmInstance(Context context){
            if (instance == null) {
                synchronized (ApmRequestFailStore.class) {
                    if (instance == null) {
                        instance = new ApmRequestFailStore();
                        instance.context = context;
                        instance.load();
                    }
                }
            }
            return instance;
        }

        @Override
        protected String getPrefsName() {
            return "NSStatistics_DataHandler_Apm_RequestFail";
        }
    }

    /**
     * Request-fail store for the ads source, with its own singleton and preferences file, built
     * the same way as the apm store.
     */
    public static class AdsRequestFailStore extends RequestFailStore {
        private static volatile AdsRequestFailStore instance;

        private AdsRequestFailStore(){
            super();
        }

        public static AdsRequestFailStore getAdsInstance(Context context) {
            if (instance == null) {
                synchronized (AdsRequestFailStore.class) {
                    if (instance == null) {
                        instance = new AdsRequestFailStore();
                        instance.context = context;
                        instance.load();
                    }
                }
            }
            return instance;
        }

        @Override
        protected String getPrefsName() {
            return "NSStatistics_DataHandler_Ads_RequestFail";
        }
    }

    /**
     * Holds the one batch whose upload has not been confirmed. lastToken holds the database row id
     * recorded by flushDatabase, lastUuid holds the payload's _uuid and lastPostData holds the
     * exact JSON posted. localSerial alternates between "0" and "1" after each finished batch.
     */
    public static class RequestFailStore {

        private static volatile RequestFailStore instance;
        protected Context context;
        protected String lastToken;
        protected String lastUuid;
        protected String lastPostData;
        protected String localSerial;

        /**
         * Opened lazily by saveString or getString2 under getPrefsName(), so each subclass reads
         * and writes its own file.
         */
        protected SharedPreferences cachedPrefs;

        protected String getPrefsName() {
            return "NSStatistics_DataHandler_RequestFail";
        }

        /**
         * apply() writes in the background. Putting a null value removes the key, which clear()
         * relies on.
         */
        private void saveString(String key,String value) {
            if (cachedPrefs == null) {
                cachedPrefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = cachedPrefs.edit();
            editor.putString(key, value);
            editor.apply();
        }

        /**
         * Singleton used for the event source; the context from the first call is kept and load()
         * restores its saved state.
         */
        public static RequestFailStore getInstance(Context context) {
            if (instance == null) {
                synchronized (RequestFailStore.class) {
                    if (instance == null) {
                        instance = new RequestFailStore();
                        instance.context = context;
                        instance.load();
                    }
                }
            }
            return instance;
        }
        private RequestFailStore () {

        }

        /**
         * Returns null when the key was never written or was removed by clear().
         */
        private String getString2(String key) {
            if (cachedPrefs == null) {
                cachedPrefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            }
            return cachedPrefs.getString(key, null);
        }

        /**
         * Persists the three in-memory fields as one string joined by the separator, so the
         * pending batch survives a restart. An empty field, or a post body that does not contain
         * the UUID, skips the write and reports through the callback, which may be null. Example:
         * id "57", uuid "u1" and a body containing "u1" are stored as 57, u1 and the body joined
         * by the separator.
         */
        public void saveFailData(ErrorCallback callback) {
            if (TextUtils.isEmpty(lastToken) || TextUtils.isEmpty(lastUuid) || TextUtils.isEmpty(lastPostData)) {
                if (callback != null) {
                    callback.onError("=" + lastToken + "=" + lastUuid);
                }
                return;
            }
            if (lastPostData.contains(lastUuid)) {
                String data = lastToken + "###Separator###" + lastUuid + "###Separator###" + lastPostData;
                saveString("NDRequestFailDataKey", data);
            } else {
                if (callback != null) {
                    callback.onError("UUID NOT CONTAIN IN POSTDATA");
                }
            }
        }

        /**
         * Restores the pending batch only when the saved string splits into at least three pieces
         * and the first three are non-empty. Otherwise the fields stay null and the next flush
         * builds a fresh payload. A missing serial starts at "0", so localSerial is never null
         * after load.
         */
        protected void load() {
            String failData = getString2("NDRequestFailDataKey");
            if (!TextUtils.isEmpty(failData)) {
                String[] single = failData.split("###Separator###");
                if (single.length >= 3) {
                    String token = single[0];
                    String uuid = single[1];
                    String data = single[2];
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(data)) {
                        lastToken = token;
                        lastUuid = uuid;
                        lastPostData = data;
                    }
                }
            }

            String localSerialStr = getString2("NDRequestLocalSerialKey");
            if (!TextUtils.isEmpty(localSerialStr)) {
                localSerial = localSerialStr;
            } else {
                localSerial = "0";
            }
        }

        /**
         * "1" becomes "0" and any other value becomes "1", so "0" turns into "1". The new value is
         * persisted at once so the alternation survives a restart.
         */
        public void toggleSerial() {
            if (localSerial.equals("1")) {
                localSerial = "0";
            } else {
                localSerial = "1";
            }
            saveString("NDRequestLocalSerialKey", localSerial);
        }

        /**
         * Forgets the pending batch in memory and in preferences, so load() finds nothing next
         * time; the serial is left as it is.
         */
        public void clear() {
            lastToken = null;
            lastUuid = null;
            lastPostData = null;
            saveString("NDRequestFailDataKey", null);
        }
    }




    /**
     * May return null for a token without a config; the two getters below fall back to defaults in
     * that case.
     */
    protected NDConfig getConfig(String str) {
        return NDConfig.getInstance(appContext, str);
    }

    /**
     * Milliseconds until a delayed flush; without a config this is 60 000, one minute.
     */
    protected int getFlushInterval(String str) {
        NDConfig config = getConfig(str);
        if (config == null) {
            return 60 * 1000;
        }
        return config.getFlushInterval();
    }

    protected DatabaseAdapter openDatabase(Context context) {
        return DatabaseAdapter.getInstance(context);
    }

    /**
     * Row count at which a save triggers an immediate flush; without a config this is 20.
     */
    protected int getMaxBatchSize(String str) {
        NDConfig config = getConfig(str);
        if (config == null) {
            return 20;
        }
        return config.getBulkSize();
    }

    /**
     * Goes through the save thread so that a flush requested right after saveData runs only after
     * that event is stored.
     */
    void scheduleFlush(String str) {
        saveWorker.requestFlush(str);
    }

    /**
     * Queued as MESSAGE_SEND. Its handler does not post the event; sendRealtime stores it via
     * saveData when saving is enabled.
     */
    void sendImmediate(JSONObject jSONObject, String token) {
        sendWorker.sendSingle(jSONObject, token);
    }

    void saveData(JSONObject jSONObject, String str) {
        saveWorker.saveMessage(jSONObject, str);
    }


    /**
     * Queued as MESSAGE_POST, which posts the single event directly. It is never stored, so a
     * failed post only logs a warning.
     */
    void sendEvent(JSONObject jSONObject, String token) {
        sendWorker.postEventMessage(jSONObject, token);
    }

    /**
     * Protected like openDatabase and createRemoteService, so a subclass can swap the database or
     * transport the constructors use.
     */
    protected DatabaseAdapter openAppDatabase(Context context) {
        return DatabaseAdapter.getAppInstance(context);
    }

    protected DatabaseAdapter openSharedDatabase(Context context) {
        return DatabaseAdapter.getSharedInstance(context);
    }

    protected RemoteService createRemoteService() {
        return new DefaultRemoteService();
    }

    /**
     * Data-source handler: uses the app database and tags both workers and their thread names with
     * dataSource.
     */
    DataHandler(Context context, String dataSource) {
        appContext = context.getApplicationContext();
        StatisticConfig.getInstance(appContext);
        appInfo = SystemInformation.getInstance(appContext);
        database = openAppDatabase(appContext);
        sendWorker = new SendWorker(dataSource);
        saveWorker = new SaveWorker(dataSource);
    }

    /**
     * Same as the data-source constructor but opens the shared database.
     */
    DataHandler(Context context, String dataSource, String databaseName) {
        appContext = context.getApplicationContext();
        StatisticConfig.getInstance(appContext);
        appInfo = SystemInformation.getInstance(appContext);
        database = openSharedDatabase(appContext);
        sendWorker = new SendWorker(dataSource);
        saveWorker = new SaveWorker(dataSource);
    }


    /**
     * Creates the default-source handler on first use. Holding the lock on instances makes
     * concurrent first calls share one handler.
     */
    static DataHandler getInstance(Context context) {
        synchronized (instances) {
            Context applicationContext = context.getApplicationContext();
            if (!instances.containsKey(applicationContext)) {
                DataHandler dataHandler = new DataHandler(applicationContext);
                instances.put(applicationContext, dataHandler);
            }
            return instances.get(applicationContext);
        }
    }

    /**
     * Owns the save thread. Each message carries the token in obj and the event as a JSON string
     * in its Bundle under dataString.
     */
    private class SaveWorker {
        private final Handler handler;

        SaveWorker() {
            HandlerThread handlerThread = new HandlerThread(
                    "NData.sdk.saveMessageWorker",
                    1);
            // start() must come before getLooper(), which waits until the new thread has prepared
            // its looper.
            handlerThread.start();
            handler = new SaveHandler(handlerThread.getLooper());
        }

        private class SaveHandler extends Handler {
            /**
             * Set only by the String constructor; null, or any value other than ads or apm, is
             * treated as event.
             */
            public String token;
            SaveHandler(Looper looper) {
                super(looper);
            }

            String getDataSource() {
                if ("ads".equals(token)) {
                    return "ads";
                } else if ("apm".equals(token)) {
                    return  "apm";
                } else {
                    return "event";
                }
            }

            @Override
            public void handleMessage(Message msg) {
                // Stores the event, then lets checkAndFlush choose between an immediate and a
                // delayed flush from the returned count.
                if (msg.what == MESSAGE_SAVE) {
                    try {
                        String sendToken = (String) msg.obj;
                        Bundle bundle = msg.getData();
                        String messageData = bundle.getString("dataString");
                        // A message without a payload is dropped silently.
                        if (messageData == null) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(messageData);
                        int totalCount;
                        synchronized (database) {
                            totalCount = database.insertEvent(jsonObject, DatabaseAdapter.Table.EVENTS, sendToken);
                        }
                        // A negative count means the insert failed. checkAndFlush still runs and,
                        // since a negative count is below any batch size, schedules a delayed
                        // flush.
                        if (totalCount < 0) {
                            String log = getLogPrefix() + "Save data to database failed.";
                            Diagnostics.LogPrinter.error(TAG, log);
                        } else {
                            String log = getLogPrefix() + "Data enqueued():\n" + jsonObject.toString(4);
                            Diagnostics.LogPrinter.debug(TAG, log);
                        }
                        checkAndFlush(sendToken, totalCount);
                    } catch (Exception ex) {
                        String log = getLogPrefix() + "handleData error: " + ex.getMessage();
                        Diagnostics.LogPrinter.error(TAG, log);
                        ex.printStackTrace();
                    }
                } else if (msg.what == MESSAGE_CLEAR_ALL) {
                    // Order matters. Pending send ticks are cancelled with a front-of-queue
                    // delete. Then queued flush requests and saves for the token are removed, so
                    // none can re-insert rows after the wipe. Finally every stored event for the
                    // token is deleted.
                    String sendToken = (String) msg.obj;
                    sendWorker.cancelPending(sendToken);
                    synchronized (handler) {
                        handler.removeMessages(MESSAGE_REQUEST_FLUSH, sendToken);
                        handler.removeMessages(MESSAGE_SAVE, sendToken);
                    }
                    synchronized (database) {
                        database.removeAllEvents(DatabaseAdapter.Table.EVENTS, (String) msg.obj);
                    }
                } else if (msg.what == MESSAGE_REQUEST_FLUSH) {
                    // This request was queued behind the token's pending saves, so those rows are
                    // stored before the flush starts.
                    sendWorker.scheduleFlushNow((String) msg.obj);
                }
            }

            String getLogPrefix() {
                String source = getDataSource();
                if (source.equals("ads")) {
                    return "[ADS] ";
                } else if (source.equals("apm")) {
                    return "[APM]";
                } else {
                    return "[EVENT] ";
                }
            }
        }

        /**
         * Example with a batch size of 20: a count of 20 flushes now, while a count of 7 asks for
         * a tick after the flush interval. A tick already waiting is kept as it is.
         */
        private void checkAndFlush(String sendToken, int totalCount) {
            if (totalCount >= getMaxBatchSize(sendToken)) {
                sendWorker.scheduleFlushNow(sendToken);
            } else {
                sendWorker.scheduleFlushDelayed(sendToken, getFlushInterval(sendToken));
            }
        }

        /**
         * The event is serialized here, so later changes to the caller's object do not affect what
         * gets stored.
         */
        void saveMessage(JSONObject jSONObject, String str) {
            Message obtain = Message.obtain();
            obtain.what = MESSAGE_SAVE;
            obtain.obj = str;
            Bundle bundle = new Bundle();
            bundle.putString("dataString", jSONObject.toString());
            obtain.setData(bundle);
            if (handler != null) {
                handler.sendMessage(obtain);
            }
        }

        void requestFlush(String str) {
            // Handler matches obj by reference, so this check and later removals only match when
            // callers pass the same token instance.
            if (handler.hasMessages(MESSAGE_SAVE, str)) {
                Message obtain = Message.obtain();
                obtain.what = MESSAGE_REQUEST_FLUSH;
                obtain.obj = str;
                handler.sendMessage(obtain);
            } else {
                sendWorker.scheduleFlushNow(str);
            }
        }

        /**
         * A non-null source plus a dot is appended to the thread name. The token is set before any
         * message can reach the handler.
         */
        SaveWorker(String str) {
            String threadNameSuffix = str == null ? "" : str + ".";
            HandlerThread handlerThread = new HandlerThread(
                    "NData.sdk.saveMessageWorker" + threadNameSuffix,
                    1);
            handlerThread.start();
            handler = new SaveHandler(handlerThread.getLooper());
            ((SaveHandler) handler).token = str;
        }
    }

    /**
     * Owns the send thread, which runs flushes, direct posts and re-saves. lock makes each
     * check-then-post of tick messages atomic across threads.
     */
    private class SendWorker {
        private final Object lock;
        /**
         * null, or any value other than ads or apm, makes this worker use the event source, its
         * fail store and the [EVENT] prefix.
         */
        public String dataSource;
        private Map<String, Boolean> sendingTokens;
        private final RemoteService remoteService;
        /**
         * Built once from system info. addCommonParams reads screen size and model from it but
         * reads the network type fresh on each call.
         */
        private final JSONObject commonParams;
        private Handler handler;

        private class SendHandler extends Handler {
            SendHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // Every message carries its token in obj. A token without a config drops the
                // message, whatever its type.
                final String sendToken = (String) msg.obj;
                NDConfig config = getConfig(sendToken);
                if (config == null) {
                    String log = getLogPrefix() + "Could found config object for token. Canceling...";
                    Diagnostics.LogPrinter.error(TAG, log);
                    return;
                }
                switch (msg.what) {
                    // A QUEUE_FLUSH marker is posted and stays unprocessed while this flush runs.
                    // scheduleFlushNow and scheduleFlushDelayed see it and add nothing, so at most
                    // one flush per token runs or waits. Other queued ticks are removed because
                    // this flush covers them.
                    case MESSAGE_TICK: {
                        synchronized (lock) {
                            Message message = Message.obtain();
                            message.what = MESSAGE_QUEUE_FLUSH;
                            message.obj = sendToken;
                            handler.sendMessage(message);
                            removeMessages(MESSAGE_TICK, sendToken);
                        }

                        try {
                            // An unexpected runtime error is logged so that the reschedule below
                            // still happens.
                            flushConfig(config);
                        } catch (RuntimeException ex) {
                            String log = getLogPrefix() + "Send data to server failed due to unexpected exception: " + ex.getMessage();
                            Diagnostics.LogPrinter.error(TAG, log);
                            ex.printStackTrace();
                        }

                        synchronized (lock) {
                            // Removing the marker first lets scheduleFlushDelayed add the next
                            // tick, so flushing repeats every flush interval while the token has a
                            // config.
                            removeMessages(MESSAGE_QUEUE_FLUSH, sendToken);
                            scheduleFlushDelayed(sendToken, getDataHandler().getFlushInterval(sendToken));
                        }
                        break;
                    }
                    // Flushes rows stored under the empty token, using this token's config for the
                    // endpoint and checks.
                    case MESSAGE_OLD: {
                        try {
                            flushDatabase("", config);
                        } catch (RuntimeException ex) {
                            String log = getLogPrefix() + "Send old data failed due to unexpected exception: " + ex.getMessage();
                            Diagnostics.LogPrinter.error(TAG, log);
                            ex.printStackTrace();
                        }
                        break;
                    }
                    // Sends one event at once without storing it; any failure is only logged as a
                    // warning.
                    case MESSAGE_POST: {
                        try {
                            Bundle bundle = msg.getData();
                            String requestJson = bundle.getString("dataString");
                            if (requestJson == null) {
                                break;
                            }
                            JSONObject postObject = new JSONObject(requestJson);
                            postEvent(config, postObject);
                        } catch (Exception ex) {
                            String log = getLogPrefix() + "Exception occurred when sending message to Server: " + ex.getMessage();
                            Diagnostics.LogPrinter.warn(TAG, log);
                        }
                        break;
                    }
                    case MESSAGE_SEND: {
                        try {
                            Bundle bundle = msg.getData();
                            String requestDataString = bundle.getString("dataString");
                            if (requestDataString == null) {
                                break;
                            }
                            JSONObject requestData = new JSONObject(requestDataString);
                            // sendRealtime only stores the event, so an error here comes from
                            // re-reading the payload or from saving it.
                            sendRealtime(config, requestData);
                        } catch (Exception ex) {
                            String log = getLogPrefix() + "Exception occurred when sending message to Server: " + ex.getMessage();
                            Diagnostics.LogPrinter.warn(TAG, log);
                            // In debug mode the error is wrapped and thrown out of handleMessage
                            // instead of being handled.
                            if (config.isDebug()) {
                                throw new NDDebugException(ex);
                            } else {
                                // Unless the config drops failed events, the payload is re-parsed
                                // from the Bundle and stored for a later batch upload.
                                if (!config.isDropOnFailure()) {
                                    Bundle bundle = msg.getData();
                                    String requestJson = bundle.getString("dataString");
                                    if (requestJson == null) {
                                        break;
                                    }
                                    JSONObject requestData = null;
                                    try {
                                        requestData = new JSONObject(requestJson);
                                    } catch (JSONException jsonEx) {
                                        jsonEx.printStackTrace();
                                    }
                                    saveData(requestData, sendToken);
                                }
                            }
                        }
                        break;
                    }
                    // Removes waiting ticks for the token; cancelPending puts this message at the
                    // front of the queue. It then falls through into default, which only breaks.
                    case MESSAGE_DELETE: {
                        synchronized (lock) {
                            removeMessages(MESSAGE_TICK, sendToken);
                        }
                    }
                    default:
                        break;
                }
            }
        }

        /**
         * Uploads batches for one token until no rows remain for it or a batch is kept for retry.
         * It returns early when uploads are disabled, the config token is empty, the network is
         * down or the network type is not allowed. If the network check itself throws, the error
         * is printed and the flush goes ahead.
         */
        private void flushDatabase(String token, NDConfig config) {
            if (config == null) {
                String log = getLogPrefix() + "Could found config object for sendToken. Canceling...";
                Diagnostics.LogPrinter.error(TAG, log);
                return;
            }
            if (TextUtils.isEmpty(config.token)) {
                return;
            }
            if (!config.isUploadEnabled()) {
                return;
            }
            try {
                if (appInfo.isNetworkAvailable()) {
                    if (!config.isNetworkTypeAllowed(appInfo.getNetworkType())) {
                        return;
                    }
                } else {
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // leftCount drives the loop. It is reset to 0 each round and set only after a
            // deletion, so a kept batch ends the loop and a deletion continues while rows remain.
            int leftCount;
            do {
                StatisticSettings settings = StatisticSettings.getInstance();
                // The batch size here comes from StatisticSettings, not from the per-token config
                // used by checkAndFlush.
                int pkgMaxSize = settings.getBulkSize();
                String log = getLogPrefix() + "PKG MAX SIZE == " + pkgMaxSize;
                leftCount = 0;
                Diagnostics.LogPrinter.debug(TAG, String.format(Locale.CHINA, log));
                String[] eventsData;
                DatabaseAdapter.Table table = DatabaseAdapter.Table.EVENTS;
                synchronized (database) {
                    eventsData = database.getEventsBatch(table, token, pkgMaxSize);
                }
                // null means there are no rows for this token, which ends the flush.
                if (eventsData == null) {
                    return;
                }

                // eventsData[0] is the row id later passed to removeEventsUpTo; eventsData[1] is
                // the batch as JSON array text.
                String lastId = eventsData[0];
                String rawMessage = eventsData[1];
                String dbLastIdPlaceholder = getFailStore(appContext).lastToken;
                // A non-null lastToken means an earlier batch was never confirmed. Its stored
                // payload is resent instead of this batch, and the deletion afterwards uses its
                // stored id.
                boolean isDBLastId = dbLastIdPlaceholder != null;

                if (!isDBLastId) {
                    // Recorded before the post, so a failed post leaves it set and the next flush
                    // becomes a retry.
                    getFailStore(appContext).lastToken = lastId;
                    String log2 = getLogPrefix() + "Update Local Request Local DB_LAST_ID Flag == " + lastId;
                    Diagnostics.LogPrinter.debug(TAG, String.format(Locale.CHINA, log2));
                } else {
                    String log2 = getLogPrefix() + "Get Last Fail Request DB_LAST_ID == " + dbLastIdPlaceholder;
                    Diagnostics.LogPrinter.debug(TAG, String.format(Locale.CHINA, log2));
                }

                boolean deleteEvents = false;
                JSONObject jsonObject = null;
                String errMsg = null;
                try {
                    if (isDBLastId) {
                        String localLastUuid = getFailStore(appContext).lastUuid;
                        String postData = getFailStore(appContext).lastPostData;
                        String log2 = getLogPrefix() + "Get Last Fail Request Local UUID == " + localLastUuid;
                        Diagnostics.LogPrinter.debug(TAG, String.format(Locale.CHINA, log2));

                        // The retry resends the stored payload with retry set to 1, keeping its
                        // original _uuid and serial.
                        jsonObject = new JSONObject(postData);
                        jsonObject.put("retry", 1);

                        String log3 = getLogPrefix() + "Before send to Server. Get last Fail Post, upload message:\n" + jsonObject.toString(4);
                        Diagnostics.LogPrinter.debug(TAG, log3);
                    } else {
                        JSONArray dataArray;
                        try {
                            dataArray = new JSONArray(rawMessage);
                        } catch (JSONException e) {
                            String log3 = getLogPrefix() + "The filter data is invalid: " + rawMessage;
                            Diagnostics.LogPrinter.error(TAG, log3);
                            throw e;
                        }
                        // A new payload holds the rows under data, the device fields, a fresh
                        // _uuid, the current serial and the data source.
                        jsonObject = new JSONObject();
                        try {
                            jsonObject.put("data", dataArray);
                            addCommonParams(jsonObject);

                            UUID uuid = UUID.randomUUID();
                            String randomUUIDString = uuid.toString();
                            jsonObject.put("_uuid", randomUUIDString);
                            String localSerial = getFailStore(appContext).localSerial;
                            jsonObject.put("serial", localSerial);

                            jsonObject.put("_data_source", getDataSource());

                            // The UUID is remembered so saveFailData can check that it appears in
                            // the stored body.
                            getFailStore(appContext).lastUuid = randomUUIDString;

                            String UUIDInfo = getLogPrefix() + "Update Local Request Local UUID == " + randomUUIDString;
                            Diagnostics.LogPrinter.debug(TAG, String.format(Locale.CHINA, UUIDInfo));

                            JSONObject listener = StatisticSettings.getInstance().getEventProperties();
                            if (listener != null) {
                                // Dispatched after every field is set and before the payload is
                                // serialized below.
                                Diagnostics.EventListener.dispatch(listener, jsonObject);
                            }
                        } catch (JSONException e) {
                            String log3 = getLogPrefix() + "Invalid data: " + jsonObject.toString();
                            Diagnostics.LogPrinter.error(TAG, log3);
                            throw e;
                        }

                        // Serialized once; this exact string is what a later retry resends.
                        String postData = jsonObject.toString();
                        getFailStore(appContext).lastPostData = postData;
                        String postDataInfo = getLogPrefix() + "Update Local Request Post Data";
                        Diagnostics.LogPrinter.debug(TAG, String.format(Locale.CHINA, postDataInfo));

                        // Persisting can fail without stopping the upload. The reason is reported
                        // as a SaveFail event instead of being thrown.
                        getFailStore(appContext).saveFailData(new ErrorCallback() {
                            @Override
                            public void onError(String log) {
                                JSONObject errorJson = new JSONObject();
                                try {
                                    errorJson.put("errorMsg", log);
                                    Diagnostics.EventReporter.report("SaveFail", errorJson);
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                            }
                        });
                    }

                    // Computed before stripDataVersion, because stripping removes the _data_ver
                    // field that isDataValid looks for.
                    final boolean hasDataVersion = isDataValid(jsonObject);
                    stripDataVersion(jsonObject, config.isStripAppVersion());
                    String content = jsonObject.toString();

                    // Once the request is attempted the batch is dropped unless a retryable error occurs
                    deleteEvents = true;
                    String endPoint = config.getServerUrl();
                    int connectTimeout = config.getConnectTimeout();

                    String responseBody = remoteService.send(endPoint, content, hasDataVersion, config.getSSLSocketFactory(), getDataSource());
                    // Any JSON reply with a code field counts as delivered, and its value is only
                    // logged. A non-JSON reply or a missing code raises JSONException, which
                    // deletes the batch.
                    JSONObject returnJson = new JSONObject(responseBody);
                    String code = returnJson.getString("code");
                    String log3 = getLogPrefix() + "ret code: " + code + ", upload message:\n" + jsonObject.toString(4);
                    Diagnostics.LogPrinter.debug(TAG, log3);
                } catch (RemoteService.ServiceUnavailableException e) {
                    errMsg = "Cannot post message to " + config.getServerUrl();
                    deleteEvents = false;
                } catch (MalformedInputException e) {
                    errMsg = "Cannot interpret " + config.getServerUrl() + " as a URL. The data will be deleted.";
                } catch (IOException e) {
                    errMsg = "Cannot post message to server,because 【 " + e.getMessage() + "】";
                    deleteEvents = false;
                } catch (JSONException e) {
                    errMsg = "Cannot post message due to JSONException, the data will be deleted";
                    deleteEvents = true;
                } finally {
                    if (!TextUtils.isEmpty(errMsg)) {
                        String log2 = getLogPrefix() + errMsg;
                        Diagnostics.LogPrinter.warn(TAG, log2);
                    }
                    // Also runs when a runtime exception propagates. If it came after deleteEvents
                    // was set, the rows are still deleted before the exception leaves.
                    if (deleteEvents) {
                        String lastIdToDelete = lastId;
                        if (isDBLastId) {
                            String log2 = getLogPrefix() + "Request Success，Empty DB Use Last Fail Request DBID == " + dbLastIdPlaceholder;
                            Diagnostics.LogPrinter.debug(TAG, String.format(Locale.CHINA, log2));
                            lastIdToDelete = dbLastIdPlaceholder;
                        }
                        synchronized (database) {
                            leftCount = database.removeEventsUpTo(lastIdToDelete, table, token);
                        }
                        // Forgets the finished batch and flips the serial, so the next new payload
                        // carries the other value, for example "0" then "1".
                        clearLastFailState();
                        String log2 = getLogPrefix() + "Events flushed. [left = %d]";
                        Diagnostics.LogPrinter.debug(TAG, String.format(Locale.CHINA, log2, leftCount));
                    }
                }
            } while (leftCount > 0);
        }

        /**
         * Posts one event wrapped in a one-element data array with the device fields. It always
         * sends as the event source with the data-version flag false, and returns silently when
         * the config has no token.
         */
        private void postEvent(NDConfig config, JSONObject eventData) throws IOException, RemoteService.ServiceUnavailableException, JSONException {
            if (TextUtils.isEmpty(config.token)) {
                return;
            }
            JSONArray dataArray = new JSONArray();
            dataArray.put(eventData);

            JSONObject postData = new JSONObject();
            postData.put("data", dataArray);

            addCommonParams(postData);

            String content = postData.toString();
            String endPoint = config.getServerUrl();
            int connectTimeout = config.getConnectTimeout();
            String responseBody = remoteService.send(endPoint, content, false, config.getSSLSocketFactory(), "event");
            JSONObject returnJson = new JSONObject(responseBody);
            String code = returnJson.getString("code");
            String log = getLogPrefix() + "ret code: " + code + ", upload message:\n" + postData.toString(4);
            Diagnostics.LogPrinter.debug(TAG, log);
        }

        private void clearLastFailState() {
            getFailStore(appContext).clear();
            getFailStore(appContext).toggleSerial();
        }

        /**
         * Posts nothing: when saving is enabled it hands the event to the save thread, and
         * otherwise the event is discarded.
         */
        private void sendRealtime(NDConfig config, JSONObject eventData) throws IOException, RemoteService.ServiceUnavailableException, JSONException {
            if (!config.isSaveEnabled()) {
                return;
            }
            saveData(eventData, config.token);
        }

        /**
         * Removes _data_ver from every element. With stripAppVersion it also drops
         * properties._app_ver where that equals the payload's top-level _app_ver. A JSONException,
         * such as an element without properties or a payload without a top-level _app_ver, is
         * printed and ends the pass, leaving the later elements as they were.
         */
        private void stripDataVersion(JSONObject postData, boolean stripAppVersion) {
            try {
                JSONArray dataArray = postData.getJSONArray("data");
                if (dataArray == null || dataArray.length() <= 0) {
                    return;
                }
                for (int i = 0; i < dataArray.length(); ++i) {
                    JSONObject eventData = (JSONObject) dataArray.get(i);
                    if (eventData.has("_data_ver")) {
                        eventData.remove("_data_ver");
                    }
                    if (stripAppVersion) {
                        JSONObject properties = eventData.getJSONObject("properties");

                        if (properties.has("_app_ver")) {
                            String appVersion = (String) properties.get("_app_ver");
                            String topAppVersion = postData.getString("_app_ver");
                            if (appVersion.equals(topAppVersion)) {
                                properties.remove("_app_ver");
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * For the event source this returns true when data is empty or its first element has
         * _data_ver, and false when that first element lacks it. Only the first element is
         * checked. Other sources and JSON errors always yield true.
         */
        private boolean isDataValid(JSONObject postData) {
            boolean valid = true;
            String dataSource = getDataSource();
            if (dataSource.equals("event")) {
                try {
                    JSONArray dataArray = postData.getJSONArray("data");
                    if (dataArray == null || dataArray.length() <= 0) {
                        return valid;
                    }
                    JSONObject eventData = (JSONObject) dataArray.get(0);
                    if (eventData.has("_data_ver")) {
                        return valid;
                    }
                    return false;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return valid;
        }

        /**
         * Flushes the rows stored under the config's own token.
         */
        private void flushConfig(NDConfig config) {
            flushDatabase(config.token, config);
        }

        final DataHandler getDataHandler() {
            return DataHandler.this;
        }

        /**
         * Returns the request-fail store matching this worker's data source.
         */
        RequestFailStore getFailStore(Context context) {
            // Each source has its own store and preferences file, so event, ads and apm batches
            // are retried independently. The context matters only when a store is first created.
            String source = getDataSource();
            if (source.equals("ads")) {
                return AdsRequestFailStore.getAdsInstance(context);
            } else if (source.equals("apm")) {
                return ApmRequestFailStore.getApmInstance(context);
            } else {
                return RequestFailStore.getInstance(context);
            }
        }


        /**
         * Maps the worker's data source onto the three known values, with event for null or
         * anything unrecognized.
         */
        String getDataSource() {
            String source;
            if ("ads".equals(dataSource)) {
                source = "ads";
            } else if ("apm".equals(dataSource)) {
                source = "apm";
            } else {
                source = "event";
            }
            return source;
        }


        /**
         * Put at the front of the queue, so waiting ticks are removed before any of them can start
         * a flush. An empty token is ignored.
         */
        void cancelPending(String token) {
            if (!TextUtils.isEmpty(token)) {
                Message message = Message.obtain();
                message.what = MESSAGE_DELETE;
                message.obj = token;
                handler.sendMessageAtFrontOfQueue(message);
            }
        }

        /**
         * Default-source worker: dataSource stays null, so uploads use the event store and an
         * unsuffixed thread name.
         */
        SendWorker() {
            HandlerThread handlerThread = new HandlerThread("NData.sdk.sendMessageWorker", 1);
            handlerThread.start();
            handler = new SendHandler(handlerThread.getLooper());
            lock = new Object();
            sendingTokens = new HashMap<>();
            remoteService = createRemoteService();
            commonParams = new JSONObject(appInfo.getSystemInfo());
        }

        String getLogPrefix() {
            String source = getDataSource();
            if (source.equals("ads")) {
                return "[ADS] ";
            } else if (source.equals("apm")) {
                return "[APM]";
            } else {
                return "[EVENT] ";
            }
        }


        /**
         * A null event is ignored; otherwise the event is serialized now and queued in order
         * behind earlier messages.
         */
        void postEventMessage(JSONObject jSONObject, String str) {
            if (jSONObject == null) {
                return;
            }
            Message obtain = Message.obtain();
            obtain.what = MESSAGE_POST;
            obtain.obj = str;
            Bundle bundle = new Bundle();
            bundle.putString("dataString", jSONObject.toString());
            obtain.setData(bundle);
            handler.sendMessage(obtain);
        }

        /**
         * Does nothing while a tick is waiting or a flush is running, so repeated saves do not
         * push the deadline back. Example with a 60 000 ms interval: a save at t=0 schedules a
         * tick for t=60 000, and a save at t=30 000 changes nothing.
         */
        void scheduleFlushDelayed(String str, long j) {
            synchronized (lock) {
                if (handler != null && !handler.hasMessages(MESSAGE_TICK, str) && !handler.hasMessages(MESSAGE_QUEUE_FLUSH, str)) {
                    Message obtain = Message.obtain();
                    obtain.what = MESSAGE_TICK;
                    obtain.obj = str;
                    try {
                        handler.sendMessageDelayed(obtain, j);
                    } catch (IllegalStateException e) {
                        Diagnostics.LogPrinter.error(TAG, getLogPrefix() + "The app might be quiting: " + e.getMessage());
                    }
                }
            }
        }

        /**
         * Skips only while a flush is running. It may add a tick while a delayed one still waits,
         * and the tick handler then removes the waiting one.
         */
        void scheduleFlushNow(String str) {
            synchronized (lock) {
                if (handler != null && !handler.hasMessages(MESSAGE_QUEUE_FLUSH, str)) {
                    Message obtain = Message.obtain();
                    obtain.what = MESSAGE_TICK;
                    obtain.obj = str;
                    handler.sendMessage(obtain);
                }
            }
        }

        /**
         * _dev_type and _os_type are fixed at 1. A missing key in commonParams throws
         * JSONException, which the callers treat as a JSON failure.
         */
        void addCommonParams(JSONObject jSONObject) throws JSONException {
            jSONObject.put("_scr_width", commonParams.get("_scr_width"));
            jSONObject.put("_scr_height", commonParams.get("_scr_height"));
            jSONObject.put("_dev_model", commonParams.get("_dev_model"));
            jSONObject.put("_dev_type", 1);
            jSONObject.put("_os_type", 1);
            jSONObject.put("_network_type", appInfo.getNetworkType());
        }

        /**
         * A null event is ignored; otherwise the event is serialized now and handled as
         * MESSAGE_SEND on the send thread.
         */
        void sendSingle(JSONObject jSONObject, String str) {
            if (jSONObject == null) {
                return;
            }
            Message obtain = Message.obtain();
            obtain.what = MESSAGE_SEND;
            obtain.obj = str;
            Bundle bundle = new Bundle();
            bundle.putString("dataString", jSONObject.toString());
            obtain.setData(bundle);
            handler.sendMessage(obtain);
        }

        /**
         * Sets the lock, map and data source before the thread starts, so the handler and
         * getDataSource see a finished worker from its first message.
         */
        SendWorker(String str) {
            String threadNameSuffix;
            sendingTokens = new HashMap<>();
            lock = new Object();
            dataSource = str;
            if (dataSource == null) {
                threadNameSuffix = "";
            } else {
                threadNameSuffix = dataSource + ".";
            }
            HandlerThread handlerThread = new HandlerThread("NData.sdk.sendMessageWorker" + threadNameSuffix, 1);
            handlerThread.start();
            handler = new SendHandler(handlerThread.getLooper());
            remoteService = createRemoteService();
            commonParams = new JSONObject(appInfo.getSystemInfo());

        }

    }

    private static final String TAG = "NDStatistic.DataHandle";
    /**
     * Two code sets that reuse values: 0 to 2 go only to SaveHandler, while TICK, QUEUE_FLUSH,
     * OLD, DELETE, POST and SEND go only to SendHandler, so the overlap never meets one handler.
     */
    private static final int MESSAGE_SAVE = 0;
    private static final int MESSAGE_CLEAR_ALL = 1;
    private static final int MESSAGE_REQUEST_FLUSH = 2;
    private static final int MESSAGE_TICK = 0;
    private static final int MESSAGE_DELETE = 3;
    private static final int MESSAGE_QUEUE_FLUSH = 1;
    private static final int MESSAGE_POST = 4;
    private static final int MESSAGE_OLD = 2;
    private static final int MESSAGE_SEND = 5;



    /**
     * Used by saveFailData to report why a pending batch was not persisted.
     */
    public interface ErrorCallback {
        void onError(String str);
    }
}
