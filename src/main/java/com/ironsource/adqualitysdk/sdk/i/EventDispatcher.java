/*
 * Builds event JSON on a private background thread and attaches timing, this dispatcher's name and
 * id, a count, an optional flag and a device snapshot. send and sendArray only post a
 * SendEventTask or SendArrayTask to the handler and return at once. Those tasks call back into
 * buildInfo and the static count accessors, so events are numbered and enriched in the order they
 * were posted. Two per-instance counters are shared with SendEventTask: countB numbers every
 * event, and countA advances only for one event name. JSON keys and log text come from two string
 * decoders that keep their working state in shared, lock-guarded holders.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.AnyThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventDispatcher extends DeviceInfoCollector {

    /**
     * Receives the finished event JSON and is passed along inside the posted tasks.
     */
    public interface OnEventListener {
        void onEventGenerated(JSONObject jsonObject);
    }

    // Counters stepped by the control-flow checks.
    static int flagA = 1;
    static int flagB;
    private static int charOffset = 62;
    private static char teaKey3 = '\uebf9';
    private static char teaKey1 = '\ub8c9';
    private static char teaKey0 = '\u1d4a';
    private static char teaKey2 = '\u83cd';
    /**
     * Written into each JSON that buildInfo completes without error.
     */
    private int id;
    /**
     * Advanced by SendEventTask only for events whose name matches one decoded string; buildInfo
     * reports it through currentCount.
     */
    int countA;
    /**
     * Starts at 1 and serves as the sequence number: SendEventTask reads it and then increments
     * it, so the first event gets 1 and the second gets 2.
     */
    int countB;
    /**
     * Bound to this dispatcher's own thread, so posted tasks run one after another in the order
     * they were posted.
     */
    private Handler handler;
    private String name;

    EventDispatcher(Context context, SdkConfig config, int id, String name, long minPauseDuration) {
        super(context, config, minPauseDuration);
        this.id = id;
        countA = 0;
        countB = 1;
        this.name = name;

        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive. argb of all zeros is 0, so the length here is 23.
        HandlerThread thread = new HandlerThread(decryptTea("",
                23 - Color.argb(0, 0, 0, 0)).intern());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    // Returns countB and then increments it.
    static int postIncrementCountB(EventDispatcher dispatcher) {
        int i = flagA + 117;
        int next = flagB = i % 128;
        int i2 = i % 2;
        int previous = dispatcher.countB++;
        int i3 = next + 67;
        flagA = i3 % 128;
        int i4 = i3 % 2;
        return previous;
    }

    // Returns countA and then increments it.
    static int postIncrementCountA(EventDispatcher dispatcher) {
        // Same pattern as postIncrementCountB, applied to countA.
        int base = flagB;
        int i = base + 45;
        flagA = i % 128;
        int i2 = i % 2;
        int previous = dispatcher.countA++;
        int i3 = base + 13;
        flagA = i3 % 128;
        int i4 = i3 % 2;
        return previous;
    }

    /**
     * Packs the four parts of the provider's current snapshot into one nested object stored under
     * a decoded key. On JSONException it logs and returns, leaving json without that key. It locks
     * the same monitor as send and the time read in buildInfo.
     */
    private synchronized void addDeviceInfo(JSONObject json) {
        int i = flagA + 123;
        flagB = i % 128;
        int i2 = i % 2;
        DeviceSnapshot snapshot = DeviceSnapshotProvider.getInstance().getSnapshot();
        JSONObject jSONObject = JsonUtils.createObject(snapshot.getFirst(), snapshot.getSecond(), snapshot.getThird(), snapshot.getFourth());
        try {
            // complexToFloat(0) is 0.0, so the sign expression is 0 and the length is 9.
            float complexToFloat = TypedValue.complexToFloat(0);
            json.put(decryptTea("",
                    9 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern(), jSONObject);
        } catch (JSONException e) {
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            SdkLogger.logError(decryptTea("",
                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 24).intern(),
                    decodeShifted(true,
                    "",
                    TextUtils.lastIndexOf("", '0', 0, 0) + 160, 16 - TextUtils.indexOf("", "", 0),
                    View.MeasureSpec.getMode(0) + 30).intern(), e);
            return;
        }
        int i3 = flagA + 89;
        flagB = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) != 1) {
            int i4 = 44 / 0;
        }
    }

    /**
     * Reads countB without changing it. SendEventTask calls this right before postIncrementCountB,
     * so both calls see the same value.
     */
    static int getCountB(EventDispatcher dispatcher) {
        int base = flagB;
        int i = base + 105;
        flagA = i % 128;
        int i2 = i % 2;
        int count = dispatcher.countB;
        int i3 = base + 97;
        flagA = i3 % 128;
        int i4 = i3 % 2;
        return count;
    }

    /**
     * Produces the value buildInfo stores as the count. A nonzero countA is returned as is; when
     * countA is zero, the outcome depends on the parity of the shared counters.
     */
    private int currentCount() {
        int base = flagA;
        int i = base + 109;
        int i2 = i % 128;
        flagB = i2;
        int i3 = i % 2;
        int count = countA;
        int result = 0;
        if ((count == 0 ? 0 : 1) != 1) {
            base += 59;
            int next = base % 128;
            flagB = next;
            if ((base % 2 != 0 ? 1 : 4) != 1) {
                result = 1;
            }
            next += 97;
            flagA = next % 128;
            if ((next % 2 == 0 ? 37 : 80) == 80) {
                return result;
            }
            throw null;
        }
        i2 += 67;
        flagA = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : result) != 1) {
            return count;
        }
        throw null;
    }

    // Decodes an obfuscated string with a TEA-style block cipher.
    private static String decryptTea(String encoded, int length) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        synchronized (TeaCipherState.lock) {
            char[] result = new char[chars.length];
            TeaCipherState.index = 0;
            char[] block = new char[2];
            while (TeaCipherState.index < chars.length) {
                int index = TeaCipherState.index;
                block[0] = chars[index];
                block[1] = chars[index + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    // block holds 16-bit chars, so each compound subtraction wraps modulo 65536.
                    block[1] -= ((block[0] + sum) ^ ((block[0] << 4) + teaKey2) ^ ((block[0] >>> 5) + teaKey3));
                    block[0] -= ((block[1] + sum) ^ ((block[1] << 4) + teaKey0) ^ ((block[1] >>> 5) + teaKey1));
                    sum -= 40503;
                }
                int position = TeaCipherState.index;
                result[position] = block[0];
                result[position + 1] = block[1];
                TeaCipherState.index = position + 2;
            }
            return new String(result, 0, length);
        }
    }

    /**
     * Returns at once; the event itself is built later on the handler thread.
     */
    public final synchronized void send(String str, JSONObject jSONObject, JSONObject jSONObject2, boolean z, OnEventListener onEventListener) {
        this.handler.post(new SendEventTask(this, str, jSONObject, jSONObject2, z, onEventListener));
        int i = flagA + 59;
        flagB = i % 128;
        int i2 = i % 2;
    }

    @Override
    @AnyThread
    public final JSONObject buildInfo(JSONObject jSONObject, boolean flag, boolean includeDeviceInfo,
                                      boolean isSpecialEvent) throws JSONException {
        // Both times are read under one lock so they form a consistent pair.
        long pauseC;
        long pauseD;
        synchronized (this) {
            pauseC = TimeSource.currentTime();
            pauseD = TimeSource.referenceTime();
        }
        JSONObject json = super.buildInfo(jSONObject, flag, includeDeviceInfo, isSpecialEvent);
        try {
            // optLong yields 0 when the key is absent, and the key is removed either way so it
            // never reaches the output.
            long pauseE = json.optLong(EventKeys.EVENT_TIME);
            json.remove(EventKeys.EVENT_TIME);
            // Example: pauseC 10000, pauseD 4000 and pauseE 9000 give newTimeA 4000 - 1000 = 3000.
            // The current pair is written under the first two keys, then 9000 and 3000 are written
            // under the next two. Without an event time, only the current pair is written, under
            // the second pair of keys.
            if (pauseE != 0L) {
                long newTimeA = pauseD - (pauseC - pauseE);
                json.put(decryptTea("", 3 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))
                        .intern(), pauseC);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                json.put(decodeShifted(false, "",
                        179 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1,
                        Color.green(0) + 3).intern(), pauseD);
                pauseC = pauseE;
                pauseD = newTimeA;
            }
            // getMaxVolume is 1.0, so the sign is 1 and the length is 3.
            float maxVolume = AudioTrack.getMaxVolume();
            json.put(decryptTea("", 4 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1))
                    .intern(), pauseC);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            json.put(decodeShifted(true, "", 179 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                    -TextUtils.lastIndexOf("", '0', 0), 2 - TextUtils.getTrimmedLength("")).intern(), pauseD);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            json.put(decodeShifted(true, "",
                    172 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                    TextUtils.indexOf("", "", 0) + 1, 4 - Drawable.resolveOpacity(0, 0)).intern(), name);
            json.put(decryptTea("", 3 - View.resolveSizeAndState(0, 0, 0)).intern(), id);
            json.put(decodeShifted(true, "", 173 - Gravity.getAbsoluteGravity(0, 0),
                    TextUtils.indexOf("", "") + 2, 3 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern(),
                    currentCount());
            // A true marker is added only while the shared SDK state reports its flag.
            if (SdkState.getInstance().isFlagSet()) {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                json.put(decodeShifted(false, "",
                        167 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                        4 - View.resolveSize(0, 0), AndroidCharacter.getMirror('0') - 44).intern(), true);
            }
            // SendEventTask passes true here and SendArrayTask passes false, so only single events
            // carry the device snapshot.
            if (includeDeviceInfo) {
                addDeviceInfo(json);
            }
        } catch (JSONException e) {
            String tag = decryptTea("",
                    TextUtils.getOffsetAfter("", 0) + 23).intern();
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            SdkLogger.logError(tag,
                    decryptTea("",
                    24 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern(), e);
        }
        return json;
    }

    /**
     * Unlike send, this method is not synchronized; it posts a SendArrayTask to the same handler.
     */
    public final void sendArray(JSONArray array, boolean flag, OnEventListener listener) {
        handler.post(new SendArrayTask(this, flag, array, listener));
        int i = flagB + 121;
        flagA = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            int i2 = 70 / 0;
        }
    }

    // Decodes an obfuscated string by shifting, rotating and optionally reversing its characters.
    private static String decodeShifted(boolean reverse, String encoded, int delta, int shift, int length) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        synchronized (ShiftCipherState.lock) {
            char[] result = new char[length];
            ShiftCipherState.index = 0;
            while (ShiftCipherState.index < length) {
                ShiftCipherState.current = chars[ShiftCipherState.index];
                result[ShiftCipherState.index] = (char) (ShiftCipherState.current + delta);
                int index = ShiftCipherState.index;
                result[index] -= charOffset;
                ShiftCipherState.index = index + 1;
            }
            if (shift > 0) {
                ShiftCipherState.shift = shift;
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                int head = ShiftCipherState.shift;
                System.arraycopy(copy, 0, result, length - head, head);
                int tail = ShiftCipherState.shift;
                System.arraycopy(copy, tail, result, 0, length - tail);
            }
            if (reverse) {
                char[] reversed = new char[length];
                ShiftCipherState.index = 0;
                while (ShiftCipherState.index < length) {
                    int index = ShiftCipherState.index;
                    reversed[index] = result[length - index - 1];
                    ShiftCipherState.index = index + 1;
                }
                result = reversed;
            }
            return new String(result);
        }
    }
}
