/*
 * Builds a JSON object describing the app, device and session for the web view layer, starting
 * from a copy of a caller-supplied object. buildInfo reads user, session, locale, time and extra
 * values from the DataSource and hands the object to AppUtils and ActivityUtils helpers that add
 * their own entries. Every key name is produced at run time by decodeString or decodeChars. Those
 * decoders share static scratch state and guard it with a lock each. Two static counters, counter
 * and stateIndex, are rolled modulo 128 on each call and pick between branches.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.safedk.android.internal.partials.IronSourceVideoBridge;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {

    /**
     * Used only by buildInfo's AppUtils and ActivityUtils calls; it is also passed to the
     * ContextHolder built in the constructor.
     */
    private Context context;
    private DataSource dataSource;
    /**
     * Written into the result only when buildInfo asks for timing and this value is positive.
     */
    private long startTime;

    /**
     * counter and stateIndex are shared by all instances and always kept in 0..127 by the modulo
     * 128 updates.
     */
    private static int counter = 1;
    private static int stateIndex = 0;
    /**
     * Source characters for decodeString; each call copies the slice p[0]..p[0]+p[1] out of it.
     */
    private static char[] charTable = {};
    /**
     * Subtracted from every character in decodeChars after the per-call delta is added.
     */
    private static int keyOffset = 87;

    public DeviceInfoCollector(Context context, DataSource dataSource, long startTime) {
        this.context = context;
        this.dataSource = dataSource;
        this.startTime = startTime;
        // The ContextHolder instance is not kept by this class.
        new ContextHolder(context);
    }

    public final DataSource getDataSource() {
        // Example: with stateIndex 0, counter becomes 27, which is odd, so the data source is
        // returned.
        int tmp = (stateIndex + 27) % 128;
        counter = tmp;
        boolean skip = (tmp % 2) != 0;
        if (skip) {
            return this.dataSource;
        }
        throw null;
    }

    public JSONObject buildInfo(JSONObject env, boolean debug, boolean includeTiming, boolean includeExtras) throws JSONException {
        JSONObject params;
        // The result is always a fresh object from JsonUtils.copyObject, built from a new empty
        // object when env is null, so env itself is not written to here.
        if (env == null) {
            params = JsonUtils.copyObject(IronSourceVideoBridge.jsonObjectInit());
        } else {
            params = JsonUtils.copyObject(env);
        }
        // The user id goes in on every call, even when includeTiming is false.
        params.put(decodeString("", false, new int[]{}).intern(), this.dataSource.getUserId());
        String sessionId = this.dataSource.getSessionId();
        // The session id is added only when it is neither null nor empty; both branches decode
        // with the same arguments, so the key does not depend on the counter.
        if (!TextUtils.isEmpty(sessionId)) {
            int tmp = (counter + 111) % 128;
            stateIndex = tmp;
            String sessionKey = (tmp % 2) != 0
                    ? decodeString("", true, new int[]{})
                    : decodeString("", true, new int[]{});
            params.put(sessionKey.intern(), sessionId);
        }
        // Equivalent to testing includeTiming; every entry below, including the helper-added ones,
        // is skipped when it is false.
        if (!includeTiming ? false : true) {
            int tmp = (counter + 23) % 128;
            stateIndex = tmp;
            // Depending on the counter's parity the test is startTime > 1 or startTime > 0, so a
            // start time of zero or below is never written.
            boolean positiveStart = ((tmp % 2) != 0) ? this.startTime > 1 : this.startTime > 0;
            if (positiveStart) {
                tmp = (counter + 25) % 128;
                stateIndex = tmp;
                int tmp2 = tmp % 2;
                params.put(decodeChars(true, "", 196 - (ViewConfiguration.getTapTimeout() >> 16), 4 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), (ViewConfiguration.getLongPressTimeout() >> 16) + 3).intern(), this.startTime);
            }
            params.put(decodeChars(true, "", 193 + ExpandableListView.getPackedPositionType(0), 5 + Color.argb(0, 0, 0, 0), 1 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(), this.dataSource.getTimestamp());
            params.put(decodeChars(false, "", 194 + (ViewConfiguration.getTouchSlop() >> 8), 3 + (ViewConfiguration.getKeyRepeatDelay() >> 16), 2 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern(), this.dataSource.getLocale());
            params.put(decodeString("", false, new int[]{}).intern(), this.dataSource.getCountry());
            params.put(decodeString("", false, new int[]{}).intern(), this.dataSource.getTimeZone());
            // Raw offset from GMT in hours as a double, without daylight saving; for example
            // 19800000 ms divided by 3600000.0 gives 5.5.
            params.put(decodeString("", true, new int[]{}).intern(), Calendar.getInstance().getTimeZone().getRawOffset() / 3600000.0);
            params.put(decodeChars(true, "", 192 - (ViewConfiguration.getJumpTapTimeout() >> 16), 4 - TextUtils.indexOf((CharSequence) "", '0', 0, 0), 5 - (android.os.Process.myTid() >> 22)).intern(), IronSourceAdQuality.getSDKVersion());
            params.put(decodeChars(false, "", 204 + ((byte) KeyEvent.getModifierMetaStateMask()), 1 - Gravity.getAbsoluteGravity(0, 0), Long.signum(SystemClock.elapsedRealtime())).intern(), AppUtils.getVersion());
            params.put(decodeString("", false, new int[]{}).intern(), Build.MODEL);
            params.put(decodeChars(true, "", 193 + (int) Math.signum(ViewConfiguration.getScrollFriction()), 12 - TextUtils.indexOf((CharSequence) "", (CharSequence) ""), 4 + KeyEvent.normalizeMetaState(0)).intern(), Build.MANUFACTURER);
            params.put(decodeString("", true, new int[]{}).intern(), decodeString("", true, new int[]{}).intern());
            params.put(decodeString("", false, new int[]{}).intern(), ActivityUtils.getOrientation());
            // The helpers write straight into params, so their keys can replace any equal keys
            // written above.
            AppUtils.addAppInfo(this.context, params);
            ActivityUtils.addActivityInfo(this.context, params);
            ActivityUtils.addDisplayInfo(this.context, params, includeExtras);
            ActivityUtils.addBatteryInfo(params);
            ActivityUtils.addStorageInfo(params);
            // Records the debug flag passed in by the caller.
            params.put(decodeChars(false, "", 197 - android.os.Process.getGidForName(""), 5 + TextUtils.indexOf((CharSequence) "", '0'), 4 - ExpandableListView.getPackedPositionGroup(0)).intern(), debug);
            ActivityUtils.addNetworkInfo(this.context, params);
            ActivityUtils.addMemoryInfo(params);
            try {
                // An empty or unparsable extra JSON string adds nothing; a parse failure is logged
                // and the rest of params is still returned.
                JSONObject extra = new JSONObject(this.dataSource.getExtraJson());
                // Only a non-empty extra object is nested, so callers never see an empty object
                // under this key.
                if (extra.length() > 0) {
                    params.putOpt(decodeString("", false, new int[]{}).intern(), extra);
                }
            } catch (Exception err) {
                EventLog.error(decodeChars(true, "", 190 + View.combineMeasuredStates(0, 0), 25 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), 8 - TextUtils.indexOf((CharSequence) "", '0', 0, 0)).intern(), decodeString("", false, new int[]{}).intern(), err);
            }
        }
        return params;
    }

    // Decodes an obfuscated string from a slice of the character table.
    private static String decodeString(String s, boolean b, int[] p) {
        // Any failure, including a checked one, escapes unchecked through rethrowUnchecked.
        try {
            byte[] bytes = (byte[]) (s != null ? s.getBytes("") : s);
            // The index lives in the shared DecodeState, so the lock keeps concurrent callers from
            // corrupting each other's loop.
            synchronized (DecodeState.lock) {
                // p holds the slice start, the slice length, a value subtracted from each
                // character, and a rotation count.
                int offset = p[0];
                int len = p[1];
                int extra = p[2];
                int trimAt = p[3];
                char[] view = new char[len];
                System.arraycopy(charTable, offset, view, 0, len);

                if (bytes != null) {
                    char[] decoded = new char[len];
                    char prev = 0;
                    DecodeState.index = 0;
                    while (DecodeState.index < len) {
                        if (bytes[DecodeState.index] == 1) {
                            // Each output is twice the slice character, plus one when the matching
                            // byte is 1, minus the previous output; for example 50 with flag 1
                            // after 40 gives 101 - 40 = 61.
                            decoded[DecodeState.index] = (char) (((view[DecodeState.index] << 1) + 1) - prev);
                        } else {
                            decoded[DecodeState.index] = (char) ((view[DecodeState.index] << 1) - prev);
                        }
                        prev = decoded[DecodeState.index];
                        DecodeState.index++;
                    }
                    view = decoded;
                }

                if (trimAt > 0) {
                    char[] copy = new char[len];
                    System.arraycopy(view, 0, copy, 0, len);
                    // Rotates left by trimAt: with len 5 and trimAt 2, the sequence abcde becomes
                    // cdeab.
                    System.arraycopy(copy, 0, view, len - trimAt, trimAt);
                    System.arraycopy(copy, trimAt, view, 0, len - trimAt);
                }

                if (b) {
                    char[] reversed = new char[len];
                    DecodeState.index = 0;
                    while (DecodeState.index < len) {
                        reversed[DecodeState.index] = view[len - DecodeState.index - 1];
                        DecodeState.index++;
                    }
                    view = reversed;
                }

                // The subtraction runs last, after any rotation and reversal.
                if (extra > 0) {
                    DecodeState.index = 0;
                    while (DecodeState.index < len) {
                        view[DecodeState.index] = (char) (view[DecodeState.index] - p[2]);
                        DecodeState.index++;
                    }
                }

                return new String(view);
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    // Decodes an obfuscated string by shifting, rotating and optionally reversing its characters.
    private static String decodeChars(boolean reverse, String src, int delta, int count, int split) {
        char[] chars = src != null ? src.toCharArray() : null;
        // CipherState fields are static scratch values, so the whole decode stays inside the lock.
        synchronized (CipherState.lock) {
            char[] out = new char[count];
            CipherState.index = 0;
            while (CipherState.index < count) {
                CipherState.current = chars[CipherState.index];
                // Each character gets delta added and keyOffset subtracted; for example 100 with
                // delta 10 gives 110 - 87 = 23.
                out[CipherState.index] = (char) (CipherState.current + delta);
                int adj = out[CipherState.index];
                out[CipherState.index] = (char) (adj - keyOffset);
                CipherState.index++;
            }
            // Same left rotation as in decodeString, moving the first split characters to the end;
            // it runs before the optional reversal.
            if (split > 0) {
                CipherState.shift = split;
                char[] tmp = new char[count];
                System.arraycopy(out, 0, tmp, 0, count);
                System.arraycopy(tmp, 0, out, count - CipherState.shift, CipherState.shift);
                System.arraycopy(tmp, CipherState.shift, out, 0, count - CipherState.shift);
            }
            if (reverse) {
                char[] rev = new char[count];
                CipherState.index = 0;
                while (CipherState.index < count) {
                    rev[CipherState.index] = out[count - CipherState.index - 1];
                    CipherState.index++;
                }
                out = rev;
            }
            return new String(out);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast is erased, so a checked throwable leaves without being wrapped; the
        // RuntimeException return type only lets callers write throw, and this method never
        // returns.
        throw (T) thrown;
    }
}
