/*
 * Key-value store that forwards each read and write to a StorageBackend. Its async variants run on
 * one worker HandlerThread shared by every instance. That looper handles posts in order, so async
 * writes and reads posted from one thread run in posting order. Completions and read results go
 * back through TaskRunner.schedule. A timestamped write also stores the current Clock time under a
 * derived key.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewConfiguration;

import java.util.HashMap;

public class PersistentStore {
    /**
     * Created lazily under the class lock, started once and then reused by every store.
     */
    private static Handler workerHandler;
    private StorageBackend backend;

    public interface DoneCallback {
        void onDone();
    }

    public interface StringCallback {
        void onResult(String str);
    }

    public PersistentStore(Context context, String str, String str2) {
        this.backend = new StorageBackend(context, str, str2);
    }

    public static Handler getHandler() {
        Handler handler;
        synchronized (PersistentStore.class) {
            if (workerHandler == null) {
                // getKeyRepeatTimeout() >> 16 is 0 for any timeout below 65536, and that result is
                // the decoder's second argument.
                HandlerThread handlerThread = new HandlerThread(decodeKey("", ViewConfiguration.getKeyRepeatTimeout() >> 16).intern());
                handlerThread.start();
                workerHandler = new Handler(handlerThread.getLooper());
            }
            handler = workerHandler;
        }
        return handler;
    }

    public final HashMap<String, String> loadEntries(String str, int i) {
        return this.backend.load(str, i);
    }

    public final void remove(String str) {
        this.backend.remove(str);
    }

    public final int getInt(String str) {
        return this.backend.getInt(str);
    }

    private static String keyFor(String str) {
        // The companion key is the given key with a fixed decoded suffix appended.
        return str + decodeKey("", ViewConfiguration.getJumpTapTimeout() >> 16).intern();
    }

    public final String getString(String str) {
        return this.backend.getString(str);
    }

    public final void put(String str, String str2) {
        this.backend.put(str, str2);
    }

    public final void putTimestamped(String str, String str2) {
        put(str, str2);
        // The time is written as a decimal string under the companion key, after the value itself.
        put(keyFor(str), Long.toString(Clock.now()));
    }

    public final void putAsync(final String str, final String str2, final DoneCallback doneCallback) {
        getHandler().post(new ErrorReportingTask() {
            @Override
            public final void doWork() {
                PersistentStore.this.put(str, str2);
                PersistentStore.this.notifyDone(doneCallback);
            }
        });
    }

    public final void putTimestampedAsync(final String str, final String str2, final DoneCallback doneCallback) {
        getHandler().post(new ErrorReportingTask() {
            @Override
            public final void doWork() {
                PersistentStore.this.putTimestamped(str, str2);
                PersistentStore.this.notifyDone(doneCallback);
            }
        });
    }

    private void notifyDone(DoneCallback doneCallback) {
        // A null callback is allowed and skipped; otherwise it is wrapped in JeClosure3 and
        // scheduled through TaskRunner.
        if (doneCallback != null) {
            TaskRunner.schedule(new JeClosure3(doneCallback));
        }
    }

    public final void getStringAsync(String str, StringCallback stringCallback) {
        getHandler().post(new GetStringTask(this, str, stringCallback));
    }

    // Decodes an obfuscated string constant.
    private static String decodeKey(String s, int i) {
        long seed = 6456033239502888262L;
        char[] chars = s != null ? s.toCharArray() : null;
        synchronized (DecodeState3.lock) {
            // transform first expands the chars with the seed. From index 4 on, each char is XORed
            // with one of the first four chars (index % 4) and with (index - 4) times the seed,
            // cut to 16 bits. The first four chars are left out of the result.
            char[] decoded = DecodeState3.transform(seed, chars, i);
            DecodeState3.index = 4;
            while (true) {
                if (DecodeState3.index < decoded.length) {
                    int position = DecodeState3.index - 4;
                    DecodeState3.temp = position;
                    decoded[DecodeState3.index] = (char) ((int) (((long) (decoded[DecodeState3.index] ^ decoded[DecodeState3.index % 4])) ^ (((long) DecodeState3.temp) * seed)));
                    DecodeState3.index++;
                } else {
                    return new String(decoded, 4, decoded.length - 4);
                }
            }
        }
    }
}
