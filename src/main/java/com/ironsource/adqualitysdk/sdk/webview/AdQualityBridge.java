/*
 * Gives a script bridge read access to SDK state and to the ad currently being checked: debug and
 * tracking flags, sample rate, settings JSON, SDK version, clock time, device info, the current
 * activity, and fields of the ad or session held by an EvalScope. Most methods fetch one value
 * from a singleton (SdkContainer, ActivityViewTracker, ActivityLifecycleTracker, AdQualitySession)
 * or from the passed scope and return it as is. Methods that take an args list read positional
 * values through BridgeBase.getArg. Most methods also advance the shared static counters
 * flowCounter and flowIndex, and their parity picks a branch, so which argument index a call reads
 * can depend on earlier calls.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.app.Activity;
import android.content.Context;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds no instance state; the two instance methods, addListener and sendEvent, still touch only
 * the shared static counters and the objects they are passed.
 */
public final class AdQualityBridge extends BridgeBase {
    // Counters that only drive the branch parity checks below
    private static int flowCounter = 1;
    private static int flowIndex;
    /**
     * Character table that decode slices by start and length; every decoded string comes from this
     * one array.
     */
    private static char[] encodedChars = {};

    /**
     * Reads the debug flag from the SdkContainer singleton. With the starting counters
     * (flowCounter 1), step is 58 and is stored in flowIndex; nextStep is 46, which is even, so
     * the flag is returned directly.
     */
    public static boolean isDebugMode() {
        int step = flowCounter + 57;
        flowIndex = step % 128;
        int parity = step % 2;
        boolean debugMode = SdkContainer.getInstance().isDebugMode();
        int nextStep = flowCounter + 45;
        flowIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return debugMode;
        }
        try {
            int trap = 89 / 0;
            return debugMode;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns SdkContainer's sample rate unchanged; the parities are computed but unused. From the
     * starting state (flowIndex 0), flowCounter becomes 51 and flowIndex becomes 132 % 128 = 4.
     */
    public static double getSampleRate() {
        int step = flowIndex + 51;
        flowCounter = step % 128;
        int parity = step % 2;
        double sampleRate = SdkContainer.getInstance().getSampleRate();
        int nextStep = flowCounter + 81;
        flowIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return sampleRate;
    }

    /**
     * Fetches the last DeviceInfo2 recorded by ActivityViewTracker. It is returned directly when
     * flowIndex + 111 is odd, which means whenever flowIndex is even. Both getDeviceJson and
     * getSessionDuration depend on it.
     */
    private static DeviceInfo2 getDeviceInfo() {
        int step = flowIndex + 111;
        flowCounter = step % 128;
        if ((step % 2 == 0 ? 57 : 72) == 72) {
            return ActivityViewTracker.getInstance().getLastInfo();
        }
        ActivityViewTracker.getInstance().getLastInfo();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reads the tracking flag from SdkContainer; it is returned directly when flowCounter + 51 is
     * even, that is when flowCounter is odd.
     */
    public static boolean isTrackingEnabled() {
        int step = flowIndex + 65;
        flowCounter = step % 128;
        int parity = step % 2;
        boolean trackingEnabled = SdkContainer.getInstance().isTrackingEnabled();
        int nextStep = flowCounter + 51;
        flowIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 37 : 87) != 37) {
            return trackingEnabled;
        }
        try {
            int trap = 30 / 0;
            return trackingEnabled;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Builds a new JsBridgeHandler on each call and caches nothing, so two calls give two separate
     * objects.
     */
    public static JsBridgeHandler createTrackerSettings() {
        JsBridgeHandler handler = new JsBridgeHandler();
        int step = flowCounter + 39;
        flowIndex = step % 128;
        int parity = step % 2;
        return handler;
    }

    /**
     * Like createTrackerSettings, returns a new UtilityBridge on each call.
     */
    public static UtilityBridge createUtilityBridge() {
        UtilityBridge bridge = new UtilityBridge();
        int step = flowCounter + 121;
        flowIndex = step % 128;
        int parity = step % 2;
        return bridge;
    }

    /**
     * Both branches fetch the same SdkContainer settings JSON; the parity of flowIndex + 19 picks
     * the branch, and the odd case falls straight through to the return.
     */
    public static JSONObject getSettings() {
        int step = flowIndex + 19;
        flowCounter = step % 128;
        JSONObject settings;
        if ((step % 2 == 0 ? 9 : 37) != 37) {
            settings = SdkContainer.getInstance().getSettingsJson();
            try {
                int trap = 82 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            settings = SdkContainer.getInstance().getSettingsJson();
        }
        int nextStep = flowCounter + 99;
        flowIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return settings;
    }

    /**
     * Creates a new DeviceInfoBridge; it reaches the caller when flowIndex + 3 is odd.
     */
    public static DeviceInfoBridge createConfigReader() {
        DeviceInfoBridge reader = new DeviceInfoBridge();
        int step = flowIndex + 3;
        flowCounter = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            return reader;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Both counter steps here start from flowCounter, so the second write to flowIndex replaces
     * the first. The version string from IronSourceAdQuality is returned when flowCounter + 39 is
     * odd.
     */
    public static String getSdkVersion() {
        int step = flowCounter + 77;
        flowIndex = step % 128;
        int parity = step % 2;
        String sdkVersion = IronSourceAdQuality.getSDKVersion();
        int nextStep = flowCounter + 39;
        flowIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 59 : 70) == 70) {
            return sdkVersion;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static JSONObject getDeviceJson() {
        int step = flowCounter + 71;
        flowIndex = step % 128;
        int parity = step % 2;
        DeviceInfo2 deviceInfo = getDeviceInfo();
        // Copies screen width, screen height, start time and duration from the device info into a
        // new JSON object on every call.
        JSONObject json = JsonUtils.buildDeviceInfo(deviceInfo.getScreenWidth(), deviceInfo.getScreenHeight(), deviceInfo.getStartTime(), deviceInfo.getDuration());
        int nextStep = flowIndex + 29;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return json;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns whatever scope.getAdInfo() gives, typed as Object, with no null check.
     */
    public static Object getAdInfoHolder(EvalScope scope) {
        int step = flowIndex + 39;
        flowCounter = step % 128;
        int parity = step % 2;
        AdInfo2 adInfo = scope.getAdInfo();
        int nextStep = flowIndex + 103;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return adInfo;
    }

    /**
     * Returns the scope's Android Context; it reaches the caller when flowCounter + 27 is even.
     */
    public static Object getContext(EvalScope scope) {
        int step = flowIndex + 123;
        flowCounter = step % 128;
        int parity = step % 2;
        Context context = scope.getContext();
        int nextStep = flowCounter + 27;
        flowIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
            return context;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Stores a JSON object in the scope under a string key and always returns null. The argument
     * order depends on parity. When flowIndex + 85 is odd (flowIndex even, as at start), the key
     * is args[0] and the object is args[1]. When it is even, the two indices are swapped.
     */
    public static Object setExtraData(EvalScope scope, List<Object> args) {
        int step = flowIndex + 85;
        flowCounter = step % 128;
        String key;
        JSONObject extra;
        if ((step % 2 == 0 ? 48 : 42) != 48) {
            key = BridgeBase.getArg(args, 0, String.class);
            extra = BridgeBase.getArg(args, 1, JSONObject.class);
        } else {
            key = BridgeBase.getArg(args, 1, String.class);
            extra = BridgeBase.getArg(args, 0, JSONObject.class);
        }
        scope.setExtra(key, extra);
        int nextStep = flowIndex + 31;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return null;
    }

    /**
     * Returns Clock.now(); the direct return happens when flowIndex + 55 is odd.
     */
    public static long getTimestamp() {
        int step = flowCounter + 3;
        flowIndex = step % 128;
        int parity = step % 2;
        long now = Clock.now();
        int nextStep = flowIndex + 55;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 37 : 78) == 78) {
            return now;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reads the URL from the scope's ad info; flag is 0, and the URL is returned, when flowIndex +
     * 35 is odd.
     */
    public static String getAdUrl(EvalScope scope) {
        int step = flowIndex + 35;
        flowCounter = step % 128;
        int flag = step % 2 == 0 ? 1 : 0;
        AdInfo2 adInfo = scope.getAdInfo();
        if (flag == 0) {
            return adInfo.getUrl();
        }
        adInfo.getUrl();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The title path runs only when flowCounter + 97 is even. Inside it, the title is returned
     * when flowIndex + 113 is odd.
     */
    public static String getAdTitle(EvalScope scope) {
        int step = flowCounter + 97;
        flowIndex = step % 128;
        int parity = step % 2;
        int zero = 0;
        int flag = parity != 0 ? 0 : 1;
        AdInfo2 adInfo = scope.getAdInfo();
        if (flag == 1) {
            String title = adInfo.getTitle();
            int nextStep = flowIndex + 113;
            flowCounter = nextStep % 128;
            if ((nextStep % 2 != 0 ? 1 : zero) == 1) {
                return title;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        adInfo.getTitle();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static String getAdUnitId(EvalScope scope) {
        int step = flowCounter + 13;
        flowIndex = step % 128;
        int parity = step % 2;
        // The id comes from the scope's session object, not from its AdInfo2.
        String adUnitId = scope.getSession().getId();
        int nextStep = flowCounter + 83;
        flowIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 33) != 33) {
            try {
                int trap = 32 / 0;
                return adUnitId;
            } catch (Throwable e) {
                throw e;
            }
        }
        return adUnitId;
    }

    /**
     * Returns a new JsonPayload on each call.
     */
    public static JsonPayload createAdStore() {
        JsonPayload payload = new JsonPayload();
        int step = flowCounter + 31;
        flowIndex = step % 128;
        int parity = step % 2;
        return payload;
    }

    /**
     * Reads the activity tracked by ActivityLifecycleTracker; it is returned directly when
     * flowCounter + 45 is even.
     */
    public static Activity getCurrentActivity() {
        int step = flowCounter + 45;
        flowIndex = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            return ActivityLifecycleTracker.getInstance().getCurrentActivity();
        }
        ActivityLifecycleTracker.getInstance().getCurrentActivity();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The category is returned when flowCounter + 79 is even, which makes flag 65.
     */
    public static String getAdCategory(EvalScope scope) {
        int step = flowCounter + 79;
        flowIndex = step % 128;
        int flag = step % 2 != 0 ? 51 : 65;
        AdInfo2 adInfo = scope.getAdInfo();
        if (flag != 51) {
            String category = adInfo.getCategory();
            int nextStep = flowIndex + 117;
            flowCounter = nextStep % 128;
            int nextParity = nextStep % 2;
            return category;
        }
        adInfo.getCategory();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Turns an integer ad-type code into the matching ISAdQualityAdType constant and returns the
     * enum name in lower case. The code is read from args[0] when flowIndex + 113 is odd and from
     * args[1] when it is even.
     */
    public static String getAdTypeName(List<Object> args) {
        int step = flowIndex + 113;
        flowCounter = step % 128;
        return ISAdQualityAdType.fromInt(BridgeBase.getArg(args, (step % 2 == 0 ? 91 : 14) != 91 ? 0 : 1, Integer.class).intValue())
                .name().toLowerCase();
    }

    /**
     * Logs args[0] through Logger2.info under a tag built by decode, and returns null.
     */
    public static Object reportEvent(List<Object> args) {
        int step = flowCounter + 121;
        flowIndex = step % 128;
        int parity = step % 2;
        Logger2.info(decode("", false, new int[]{})
                .intern(), BridgeBase.getArg(args, 0, String.class));
        int nextStep = flowIndex + 77;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
            try {
                int trap = 55 / 0;
                return null;
            } catch (Throwable e) {
                throw e;
            }
        }
        return null;
    }

    /**
     * Reads the ad id from the scope's ad info. That path needs flowCounter + 49 to be even, and
     * the return then needs flowCounter + 95 to be even as well.
     */
    public static String getAdId(EvalScope scope) {
        int step = flowCounter + 49;
        flowIndex = step % 128;
        int flag = step % 2 != 0 ? 0 : 1;
        AdInfo2 adInfo = scope.getAdInfo();
        if (flag != 0) {
            String adId = adInfo.getAdId();
            int nextStep = flowCounter + 95;
            flowIndex = nextStep % 128;
            if ((nextStep % 2 != 0 ? 29 : 46) == 46) {
                return adId;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        adInfo.getAdId();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Rebuilds a string from the encoded char table: optional key mixing, rotation, reversal and offset
    private static String decode(String key, boolean reverse, int[] params) {
        try {
            // Each key byte is later read at the same position as the char it mixes, so a non-null
            // key must be at least length bytes long.
            byte[] keyBytes = (byte[]) (key != null ? key.getBytes("ISO-8859-1") : key);
            String result;
            // The loops use the shared static DecodeState2.index as their counter, so the whole
            // decode holds DecodeState2.lock to keep concurrent calls from moving each other's
            // index.
            synchronized (DecodeState2.lock) {
                // params holds start index, length, offset and rotation; it needs at least four
                // entries, and start + length must fit inside encodedChars.
                int start = params[0];
                int length = params[1];
                int offset = params[2];
                int rotation = params[3];
                char[] source = encodedChars;
                char[] chars = new char[length];
                System.arraycopy(source, start, chars, 0, length);
                if (keyBytes != null) {
                    char[] decoded = new char[length];
                    DecodeState2.index = 0;
                    char previous = '\0';
                    while (true) {
                        int position = DecodeState2.index;
                        if (position >= length) {
                            break;
                        }
                        // Each output char is twice the input char, plus 1 if the key byte is 1,
                        // minus the previous output char. For example, inputs 3 and 5 with key
                        // bytes 1 and 0 give 3*2+1-0 = 7, then 5*2-7 = 3.
                        if (keyBytes[position] == 1) {
                            decoded[position] = (char) ((chars[position] << 1) + 1 - previous);
                        } else {
                            decoded[position] = (char) ((chars[position] << 1) - previous);
                        }
                        previous = decoded[position];
                        position++;
                        DecodeState2.index = position;
                    }
                    chars = decoded;
                }
                // Rotates left by rotation places. For "abcde" with rotation 2, tail is 3: "ab"
                // moves to the end and "cde" to the front, giving "cdeab". A rotation larger than
                // length makes tail negative.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int tail = length - rotation;
                    System.arraycopy(copy, 0, chars, tail, rotation);
                    System.arraycopy(copy, rotation, chars, 0, tail);
                }
                // Reversal runs after rotation, so the two steps do not commute; swapping their
                // order changes the output whenever rotation is non-zero.
                if (reverse) {
                    char[] reversed = new char[length];
                    DecodeState2.index = 0;
                    while (true) {
                        int position = DecodeState2.index;
                        if (position >= length) {
                            break;
                        }
                        reversed[position] = chars[length - position - 1];
                        position++;
                        DecodeState2.index = position;
                    }
                    chars = reversed;
                }
                if (offset > 0) {
                    DecodeState2.index = 0;
                    while (true) {
                        int position = DecodeState2.index;
                        if (position >= length) {
                            break;
                        }
                        // Subtracts params[2], the same value as offset, from every char; this
                        // runs last, on the rotated and reversed chars.
                        chars[position] -= params[2];
                        position++;
                        DecodeState2.index = position;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            // Any exception, checked or not, leaves through rethrow unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a Callback from args[1] when flowCounter + 99 is odd (as at start, 1 + 99 = 100 is
     * even, so args[0] is used), otherwise from args[0]. A null callback schedules nothing. The
     * method returns null when flowCounter + 89 is even.
     */
    public final Object addListener(EvalScope scope, List<Object> args, Environment2 env) {
        int step = flowCounter + 99;
        flowIndex = step % 128;
        addCallback: {
            Callback callback;
            if ((step % 2 != 0 ? 50 : 28) != 28) {
                callback = BridgeBase.getArg(args, 1, Callback.class);
                if (callback == null) {
                    break addCallback;
                }
            } else {
                callback = BridgeBase.getArg(args, 0, Callback.class);
                if (callback == null) {
                    break addCallback;
                }
            }
            // The scope decides when the runnable runs. The ad id is read inside run(), so it
            // reflects the scope's ad info at that moment, not when the listener was added.
            scope.execute(new Runnable() {
                public void run() {
                    callback.invokeAsync(env, scope.getAdInfo().getAdId());
                }
            });
        }
        int nextStep = flowCounter + 89;
        flowIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 15 : 64) != 15) {
            return null;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static long getSessionDuration() {
        int step = flowIndex + 89;
        flowCounter = step % 128;
        int parity = step % 2;
        // Returns the start time field of the last device info; the duration field is not used
        // here.
        long duration = getDeviceInfo().getStartTime();
        int nextStep = flowCounter + 25;
        flowIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return duration;
    }

    /**
     * Files a named list of values into the session's AdStore and returns null. When flowCounter +
     * 29 is odd, the name is args[1] and the list args[0]; when it is even, the order is reversed.
     */
    public final Object sendEvent(List<Object> args) {
        int step = flowCounter + 29;
        flowIndex = step % 128;
        int flag = step % 2 != 0 ? 43 : 40;
        int zero = 0;
        String eventName;
        List<Object> data;
        AdStore store;
        if (flag != 40) {
            eventName = BridgeBase.getArg(args, 1, String.class);
            data = BridgeBase.getList(args, 0);
            store = AdQualitySession.getInstance().getAdStore();
            // With no AdStore on the session, the event is dropped without any error.
            if ((store != null ? 1 : zero) == 1) {
                store.put(eventName, data);
            }
        } else {
            eventName = BridgeBase.getArg(args, 0, String.class);
            data = BridgeBase.getList(args, 1);
            store = AdQualitySession.getInstance().getAdStore();
            if (store != null) {
                store.put(eventName, data);
            }
        }
        int nextStep = flowIndex + 47;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return null;
    }

    public static JSONObject getParams(EvalScope scope) {
        int step = flowCounter + 81;
        flowIndex = step % 128;
        int parity = step % 2;
        // Returns the scope's params JSON; the direct return happens when flowCounter + 43 is
        // even.
        JSONObject params = scope.getParams();
        int nextStep = flowCounter + 43;
        flowIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) == 0) {
            return params;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The unchecked cast to T lets checked exceptions escape without being declared. The
     * RuntimeException return type lets callers write throw rethrow(...), although this method
     * always throws and never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
