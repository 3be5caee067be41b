package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.safedk.android.internal.partials.IronSourceVideoBridge;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeHandler extends BridgeBase implements Accessible {
    private static int flowSeed = 0;
    private static int flowState = 1;
    private static char gridSize = '\u0005';
    private static char[] cipherTable = {};
    private static long cipherKey = -2091202158368779579L;

    private String eventName;
    private String sessionId;
    private String token = "";
    private double duration = -1;
    private boolean ready;
    private boolean active = false;

    private String getEventName() {
        int i = flowSeed + 109;
        flowState = i % 128;
        int i1 = i % 2;
        String str = this.eventName;
        int i2 = flowSeed + 95;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    private String buildLabel() {
        boolean z;
        int i = flowSeed + 81;
        flowState = i % 128;
        if (i % 2 == 0) {
            z = false;
        } else {
            z = true;
        }
        if (z) {
            String str;
            if (isReady()) {
                str = unscrambleText(9 - MotionEvent.axisFromString(""), (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 88), "").intern();
                int i2 = flowSeed + 107;
                flowState = i2 % 128;
                int i3 = i2 % 2;
            } else {
                str = unscrambleText((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 6, (byte) (65 - TextUtils.getOffsetAfter("", 0)), "").intern();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(unscrambleText(10 - TextUtils.getTrimmedLength(""), (byte) (Color.alpha(0) + 90), "").intern());
            sb.append(this.token);
            sb.append(decryptText("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1).intern());
            sb.append(str);
            return sb.toString();
        }
        isReady();
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private boolean isReady() {
        int i = flowState + 63;
        flowSeed = i % 128;
        if ((i % 2 == 0 ? 'X' : 14) != 14) {
            return this.ready;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private void setToken(String str) {
        int i = flowSeed + 31;
        flowState = i % 128;
        int i2 = i % 2;
        this.token = str;
        int i3 = flowState + 17;
        flowSeed = i3 % 128;
        if ((i3 % 2 != 0 ? (char) ']' : 'C') != ']') {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private Double getDuration() {
        boolean z;
        int i = flowState + 97;
        flowSeed = i % 128;
        if ((i % 2 != 0 ? 'S' : '!') != 'S') {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            return Double.valueOf(this.duration);
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private String getToken() {
        int i = flowSeed + 105;
        flowState = i % 128;
        if ((i % 2 == 0 ? '\f' : 'N') != '\f') {
            String str = this.token;
            int i2 = flowState + 27;
            flowSeed = i2 % 128;
            if ((i2 % 2 != 0 ? ',' : 16) != ',') {
                return str;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public final void setEventName(String str) {
        int i = flowState;
        int i2 = i + 93;
        flowSeed = i2 % 128;
        int i3 = i2 % 2;
        this.eventName = str;
        int i4 = flowSeed;
        int i5 = i4 + 53;
        flowState = i5 % 128;
        int i6 = i5 % 2;
    }

    public final void setSessionId(String str) {
        int i = flowSeed + 77;
        flowState = i % 128;
        char c = i % 2 == 0 ? 'N' : 'P';
        this.sessionId = str;
        if (c != 'N') {
            return;
        }
        int i2 = 43 / 0;
    }

    private boolean isActive() {
        int i = flowSeed + 73;
        flowState = i % 128;
        if ((i % 2 == 0 ? (char) 11 : 17) == 17) {
            return this.active;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private String getSessionId() {
        String str;
        int i = flowSeed + 27;
        flowState = i % 128;
        if ((i % 2 != 0 ? '4' : 'B') != '4') {
            str = sessionId;
            int i2 = 96 / 0;
        } else {
            str = sessionId;
        }
        return str;
    }

    public final JSONObject toJson() {
        boolean z;
        JSONObject jSONObject = IronSourceVideoBridge.jsonObjectInit();
        JSONObject jSONObject2 = IronSourceVideoBridge.jsonObjectInit();
        try {
            jSONObject2.put(JsonKeys.SESSION_ID, sessionId);
            if (duration > -1) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                int i = flowState + 87;
                flowSeed = i % 128;
                int i1 = i % 2;
                jSONObject2.put(JsonKeys.DURATION, duration);
            }
            jSONObject2.put(JsonKeys.EVENT_NAME, eventName);
        } catch (JSONException unused) {
            // fields added before the failure are still reported
        }
        try {
            if (jSONObject2.length() > 0) {
                int i2 = flowSeed + 95;
                flowState = i2 % 128;
                if ((i2 % 2 == 0 ? (char) 23 : 18) != 18) {
                    try {
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                if (active) {
                    jSONObject2.put(JsonKeys.ACTIVE, true);
                }
                jSONObject.put(JsonKeys.EVENT, jSONObject2);
            }
            int i3 = flowSeed + 99;
            flowState = i3 % 128;
            int i4 = i3 % 2;
            int i5 = flowSeed + 59;
            flowState = i5 % 128;
            int i6 = i5 % 2;
        } catch (JSONException unused) {
            int i7 = flowSeed + 59;
            flowState = i7 % 128;
            int i8 = i7 % 2;
        }
        return jSONObject;
    }

    public final void setActive(boolean z) {
        int i = flowSeed + 87;
        flowState = i % 128;
        int i2 = i % 2;
        this.active = z;
        if ((i2 == 0 ? (char) 0 : ' ') != 0) {
            return;
        }
        int i3 = 46 / 0;
    }

    @Override
    public final Object dispatch(String str, List<Object> list, CallContext callContext) {
        int i;
        switch (str.hashCode()) {
            case -2010356102: {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (str.equals(decryptText("", scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)).intern())) {
                    int i2 = flowState + 69;
                    flowSeed = i2 % 128;
                    i = i2 % 2 != 0 ? 57 : 12;
                    break;
                }
                i = -1;
                break;
            }
            case -1679773410:
                if (str.equals(unscrambleText(14 - (ViewConfiguration.getKeyRepeatDelay() >> 16), (byte) (68 - TextUtils.lastIndexOf("", '0')), "").intern())) {
                    i = 8;
                    break;
                }
                i = -1;
                break;
            case -1457409854:
                if (str.equals(decryptText("", (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1).intern())) {
                    i = 1;
                    break;
                }
                i = -1;
                break;
            case -1033133001:
                if (str.equals(unscrambleText(View.MeasureSpec.getSize(0) + 12, (byte) (67 - TextUtils.getCapsMode("", 0, 0)), "").intern())) {
                    i = 4;
                    break;
                }
                i = -1;
                break;
            case -869156349: {
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                if (str.equals(decryptText("", -(packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1))).intern())) {
                    int i2 = flowSeed + 69;
                    flowState = i2 % 128;
                    int i3 = i2 % 2;
                    i = 13;
                    break;
                }
                i = -1;
                break;
            }
            case -303276684:
                if (str.equals(decryptText("", 1 - TextUtils.getOffsetAfter("", 0)).intern())) {
                    i = 3;
                    break;
                }
                i = -1;
                break;
            case 91962794:
                if (str.equals(decryptText("", 1 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                    i = 9;
                    break;
                }
                i = -1;
                break;
            case 701278346:
                if (str.equals(unscrambleText(16 - MotionEvent.axisFromString(""), (byte) (32 - (ViewConfiguration.getWindowTouchSlop() >> 8)), "").intern())) {
                    i = 6;
                    break;
                }
                i = -1;
                break;
            case 1006114614:
                if (str.equals(unscrambleText(16 + Color.red(0), (byte) (1 - (ViewConfiguration.getTapTimeout() >> 16)), "").intern())) {
                    int i3 = flowState + 13;
                    flowSeed = i3 % 128;
                    int i4 = i3 % 2;
                    i = 0;
                    break;
                }
                i = -1;
                break;
            case 1009851624:
                if (str.equals(decryptText("", -TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                    i = 2;
                    break;
                }
                i = -1;
                break;
            case 1314266045: {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                if (str.equals(decryptText("", currentThreadTimeMillis < -1L ? -1 : (currentThreadTimeMillis == -1L ? 0 : 1)).intern())) {
                    i = 10;
                    break;
                }
                i = -1;
                break;
            }
            case 1402845873:
                if (str.equals(unscrambleText((ViewConfiguration.getScrollFriction() > 0.0f ? 1 : (ViewConfiguration.getScrollFriction() == 0.0f ? 0 : -1)) + 10, (byte) ((AudioTrack.getMinVolume() > 0.0f ? 1 : (AudioTrack.getMinVolume() == 0.0f ? 0 : -1)) + 57), "").intern())) {
                    int i4 = flowSeed + 49;
                    flowState = i4 % 128;
                    int i5 = i4 % 2;
                    i = 11;
                    break;
                }
                i = -1;
                break;
            case 1641431166: {
                float maxVolume = AudioTrack.getMaxVolume();
                if (str.equals(unscrambleText(18 - (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)), (byte) (9 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)), "").intern())) {
                    i = 7;
                    break;
                }
                i = -1;
                break;
            }
            case 1712841667:
                if (str.equals(decryptText("", Color.blue(0) + 1).intern())) {
                    i = 5;
                    break;
                }
                i = -1;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                setSessionId(getArgument(list, 0, String.class));
                return null;
            case 1:
                return getSessionId();
            case 2:
                setToken(getArgument(list, 0, String.class));
                return null;
            case 3:
                return getToken();
            case 4: {
                setDuration(getArgument(list, 0, Double.class));
                int i6 = flowSeed + 79;
                flowState = i6 % 128;
                int i7 = i6 % 2;
                return null;
            }
            case 5:
                return getDuration();
            case 6:
                setReady(getArgument(list, 0, Boolean.class).booleanValue());
                return null;
            case 7:
                return Boolean.valueOf(isReady());
            case 8:
                setEventName(getArgument(list, 0, String.class));
                return null;
            case 9:
                return getEventName();
            case 10:
                setActive(getArgument(list, 0, Boolean.class).booleanValue());
            case 11:
                return Boolean.valueOf(isActive());
            case 12:
                return buildLabel();
            case 13:
                return toJson();
            default:
                return null;
        }
    }

    public final void setDuration(Double d) {
        int i = flowSeed + 115;
        flowState = i % 128;
        if ((i % 2 == 0 ? (char) 6 : '\r') == '\r') {
            this.duration = d.doubleValue();
            return;
        }
        this.duration = d.doubleValue();
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private void setReady(boolean z) {
        int i = flowState;
        int i2 = i + 13;
        flowSeed = i2 % 128;
        int i3 = i2 % 2;
        this.ready = z;
        int i4 = i + 99;
        flowSeed = i4 % 128;
        if ((i4 % 2 != 0 ? (char) '#' : 20) == 20) {
            return;
        }
        int i5 = 30 / 0;
    }

    // XOR decoding keyed by cipherKey and the character position
    private static String decryptText(String str, int i) {
        char[] charArray;
        if (str != null) {
            charArray = str.toCharArray();
        } else {
            charArray = null;
        }
        synchronized (DecodeState3.lock) {
            char[] transform = DecodeState3.transform(cipherKey, charArray, i);
            DecodeState3.position = 4;
            while (DecodeState3.position < transform.length) {
                DecodeState3.index = DecodeState3.position - 4;
                int i2 = DecodeState3.position;
                transform[i2] = (char) (transform[i2] ^ transform[DecodeState3.position % 4] ^ DecodeState3.index * cipherKey);
                DecodeState3.position++;
            }
            return new String(transform, 4, transform.length - 4);
        }
    }

    // Pairwise substitution over a gridSize x gridSize character table
    private static String unscrambleText(int i, byte b, String str) {
        char[] charArray = str != null ? str.toCharArray() : null;
        String result;
        synchronized (CharDecodeState2.lock) {
            char[] table = cipherTable;
            char c = gridSize;
            char[] cArr = new char[i];
            if (i % 2 != 0) {
                i--;
                cArr[i] = (char) (charArray[i] - b);
            }
            if (i > 1) {
                CharDecodeState2.index = 0;
                while (true) {
                    int i3 = CharDecodeState2.index;
                    if (i3 >= i) {
                        break;
                    }
                    CharDecodeState2.first = charArray[i3];
                    CharDecodeState2.second = charArray[CharDecodeState2.index + 1];
                    if (CharDecodeState2.first == CharDecodeState2.second) {
                        cArr[CharDecodeState2.index] = (char) (CharDecodeState2.first - b);
                        cArr[CharDecodeState2.index + 1] = (char) (CharDecodeState2.second - b);
                    } else {
                        CharDecodeState2.row1 = CharDecodeState2.first / c;
                        CharDecodeState2.col1 = CharDecodeState2.first % c;
                        CharDecodeState2.row2 = CharDecodeState2.second / c;
                        CharDecodeState2.col2 = CharDecodeState2.second % c;
                        if (CharDecodeState2.col1 == CharDecodeState2.col2) {
                            CharDecodeState2.row1 = ((CharDecodeState2.row1 + c) - 1) % c;
                            CharDecodeState2.row2 = ((CharDecodeState2.row2 + c) - 1) % c;
                            cArr[CharDecodeState2.index] = table[(CharDecodeState2.row1 * c) + CharDecodeState2.col1];
                            cArr[CharDecodeState2.index + 1] = table[(CharDecodeState2.row2 * c) + CharDecodeState2.col2];
                        } else if (CharDecodeState2.row1 == CharDecodeState2.row2) {
                            CharDecodeState2.col1 = ((CharDecodeState2.col1 + c) - 1) % c;
                            CharDecodeState2.col2 = ((CharDecodeState2.col2 + c) - 1) % c;
                            cArr[CharDecodeState2.index] = table[(CharDecodeState2.row1 * c) + CharDecodeState2.col1];
                            cArr[CharDecodeState2.index + 1] = table[(CharDecodeState2.row2 * c) + CharDecodeState2.col2];
                        } else {
                            cArr[CharDecodeState2.index] = table[(CharDecodeState2.row1 * c) + CharDecodeState2.col2];
                            cArr[CharDecodeState2.index + 1] = table[(CharDecodeState2.row2 * c) + CharDecodeState2.col1];
                        }
                    }
                    CharDecodeState2.index += 2;
                }
            }
            result = new String(cArr);
        }
        return result;
    }
}
