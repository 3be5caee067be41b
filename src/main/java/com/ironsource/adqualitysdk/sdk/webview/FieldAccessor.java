package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class FieldAccessor<T> extends BridgeBase implements Accessible, FieldHolder<T> {
    private static char modulus = '\u0005';
    // Counters stepped on every call; their parity picks the branch taken.
    private static int opaqueCounter;
    private static int opaqueToggle = 1;
    private static char[] alphabetTable = {};
    private static char[] charTable = {};
    private Field field;
    private Object target;
    private FieldHolder delegate;
    private Collection collection;
    private Map map;

    FieldAccessor(Field field, Object target, FieldHolder delegate) {
        this.field = field;
        this.target = target;
        this.delegate = delegate;
    }

    private Map getMap() {
        int state = opaqueCounter;
        int next = state + 93;
        opaqueToggle = next % 128;
        if (next % 2 != 0) {
            Map map = this.map;
            state += 17;
            opaqueToggle = state % 128;
            return map;
        }
        throw null;
    }

    private FieldHolder getDelegate() {
        int state = opaqueToggle;
        opaqueCounter = (state + 85) % 128;
        FieldHolder delegate = this.delegate;
        int next = state + 67;
        opaqueCounter = next % 128;
        if (next % 2 == 0) {
            return delegate;
        }
        throw null;
    }

    private Collection getCollection() {
        int next = opaqueCounter + 49;
        opaqueToggle = next % 128;
        if (next % 2 != 0) {
            return this.collection;
        }
        throw null;
    }

    private Object getTarget() {
        int state = opaqueToggle;
        opaqueCounter = (state + 117) % 128;
        Object target = this.target;
        opaqueCounter = (state + 13) % 128;
        return target;
    }

    private boolean hasField() {
        int state = opaqueCounter;
        opaqueToggle = (state + 3) % 128;
        boolean result = false;
        if (this.field != null) {
            state += 25;
            opaqueToggle = state % 128;
            if (state % 2 != 0) {
                result = true;
            }
        }
        return result;
    }

    private void setValue(T value) {
        int next = opaqueCounter + 117;
        opaqueToggle = next % 128;
        if (next % 2 != 0) {
            if (!hasField()) {
                opaqueCounter = (opaqueToggle + 41) % 128;
                return;
            }
        } else {
            boolean hasField = hasField();
            int divisor = 62 / 0;
            if (!hasField) {
                opaqueCounter = (opaqueToggle + 41) % 128;
                return;
            }
        }
        try {
            this.field.set(this.target, value);
            return;
        } catch (Exception e) {
        }
        opaqueCounter = (opaqueToggle + 41) % 128;
    }

    private boolean hasCollection() {
        int state = opaqueCounter;
        int next = state + 119;
        opaqueToggle = next % 128;
        boolean isNull;
        if (next % 2 == 0) {
            Collection collection = this.collection;
            int divisor = 16 / 0;
            isNull = collection == null;
        } else {
            isNull = this.collection == null;
        }
        if (!isNull) {
            state += 29;
            opaqueToggle = state % 128;
            if (state % 2 != 0) {
                return true;
            }
            throw null;
        }
        state += 97;
        opaqueToggle = state % 128;
        if (state % 2 != 0) {
            return false;
        }
        throw null;
    }

    private boolean hasMap() {
        int state = opaqueCounter;
        int next = state + 123;
        opaqueToggle = next % 128;
        if (next % 2 != 0) {
            if (this.map != null) {
                return true;
            }
            state += 53;
            opaqueToggle = state % 128;
            if (state % 2 != 0) {
                return false;
            }
            int divisor = 74 / 0;
            return false;
        }
        throw null;
    }

    @Override
    public final T getValue() {
        int next = opaqueCounter + 37;
        opaqueToggle = next % 128;
        if (hasField()) {
            int step = opaqueCounter + 9;
            opaqueToggle = step % 128;
            Object value;
            try {
                value = this.field.get(this.target);
            } catch (Exception e) {
                return null;
            }
            if (step % 2 == 0) {
                return null;
            }
            opaqueToggle = (opaqueCounter + 97) % 128;
            return (T) value;
        }
        if (hasCollection() || hasMap()) {
            Object target = this.target;
            opaqueToggle = (opaqueCounter + 37) % 128;
            return (T) target;
        }
        return null;
    }

    private static String decodeString(String str, boolean reverse, int[] params) {
        try {
            byte[] bytes = str != null ? str.getBytes("") : null;
            String result;
            synchronized (DecodeState2.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] chars = new char[length];
                System.arraycopy(charTable, offset, chars, 0, length);
                if (bytes != null) {
                    char[] decoded = new char[length];
                    DecodeState2.index = 0;
                    char previous = '\0';
                    while (DecodeState2.index < length) {
                        int index = DecodeState2.index;
                        if (bytes[index] == 1) {
                            decoded[index] = (char) ((chars[index] << 1) + 1 - previous);
                        } else {
                            decoded[index] = (char) ((chars[index] << 1) - previous);
                        }
                        previous = decoded[index];
                        DecodeState2.index = index + 1;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int tail = length - rotation;
                    System.arraycopy(copy, 0, chars, tail, rotation);
                    System.arraycopy(copy, rotation, chars, 0, tail);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    DecodeState2.index = 0;
                    while (DecodeState2.index < length) {
                        int index = DecodeState2.index;
                        reversed[index] = chars[length - index - 1];
                        DecodeState2.index = index + 1;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    DecodeState2.index = 0;
                    while (DecodeState2.index < length) {
                        int index = DecodeState2.index;
                        chars[index] -= params[2];
                        DecodeState2.index = index + 1;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    FieldAccessor(Collection collection, Object target, FieldHolder delegate) {
        this.collection = collection;
        this.target = target;
        this.delegate = delegate;
    }

    @Override
    public final Field getField() {
        int next = opaqueToggle + 61;
        int state = opaqueCounter = next % 128;
        Field field = this.field;
        int step = state + 21;
        opaqueToggle = step % 128;
        if (step % 2 == 0) {
            int divisor = 24 / 0;
            return field;
        }
        return field;
    }

    @Override
    public final Object invoke(String name, List<Object> args, CallContext context) {
        int action = -1;
        switch (name.hashCode()) {
            case -2039060844:
                if (name.equals(decodeString("", false,
                        new int[]{}).intern())) {
                    opaqueToggle = (opaqueCounter + 75) % 128;
                    action = 5;
                }
                break;
            case -1661939189:
                {
                    int length = 59 - AndroidCharacter.getMirror('0');
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    if (name.equals(decodeChars(length,
                            (byte) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 61),
                            "").intern())) {
                        action = 9;
                    }
                    break;
                }
            case -1249356250:
                if (name.equals(decodeString("", false, new int[]{}).intern())) {
                    action = 7;
                }
                break;
            case 100472786:
                {
                    int length = 5 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    if (name.equals(decodeChars(length,
                            (byte) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 62),
                            "").intern())) {
                        opaqueCounter = (opaqueToggle + 99) % 128;
                        action = 6;
                    }
                    break;
                }
            case 429960040:
                if (name.equals(decodeString("", false, new int[]{})
                        .intern())) {
                    opaqueCounter = (opaqueToggle + 25) % 128;
                    action = 4;
                }
                break;
            case 700591008:
                if (name.equals(decodeChars((ViewConfiguration.getPressedStateDuration() >> 16) + 9,
                        (byte) (40 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                        "").intern())) {
                    action = 8;
                }
                break;
            case 1406685743:
                {
                    int length = TextUtils.indexOf("", "", 0) + 8;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (!name.equals(decodeChars(length, (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 103),
                            "").intern())) {
                        break;
                    }
                    action = 1;
                    break;
                }
            case 1953253188:
                if (name.equals(decodeString("", false, new int[]{}).intern())) {
                    action = 3;
                }
                break;
            case 1967798203:
                if (name.equals(decodeChars(56 - AndroidCharacter.getMirror('0'), (byte) (77 - TextUtils.getOffsetAfter("", 0)),
                        "").intern())) {
                    opaqueToggle = (opaqueCounter + 105) % 128;
                    action = 0;
                }
                break;
            case 2058833392:
                if (name.equals(decodeChars((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 7, (byte) (Color.blue(0) + 92),
                        "").intern())) {
                    opaqueToggle = (opaqueCounter + 89) % 128;
                    action = 2;
                }
                break;
            default:
                break;
        }
        switch (action) {
            case 0:
                return getValue();
            case 1:
                setValue((T) BridgeBase.getArgument(args, 0, Object.class));
                return null;
            case 2:
                return hasField();
            case 3:
                return getField();
            case 4:
                return hasCollection();
            case 5:
                return getCollection();
            case 6:
                return hasMap();
            case 7:
                return getMap();
            case 8:
                return getDelegate();
            case 9:
                return getTarget();
            default:
                return null;
        }
    }

    FieldAccessor(Map map, Object target, FieldHolder delegate) {
        this.map = map;
        this.target = target;
        this.delegate = delegate;
    }

    private static String decodeChars(int length, byte key, String str) {
        char[] input = str != null ? str.toCharArray() : null;
        String result;
        synchronized (CharDecodeState2.lock) {
            char[] table = alphabetTable;
            char size = modulus;
            char[] output = new char[length];
            if (length % 2 != 0) {
                length--;
                output[length] = (char) (input[length] - key);
            }
            if (length > 1) {
                CharDecodeState2.index = 0;
                while (CharDecodeState2.index < length) {
                    CharDecodeState2.first = input[CharDecodeState2.index];
                    CharDecodeState2.second = input[CharDecodeState2.index + 1];
                    if (CharDecodeState2.first == CharDecodeState2.second) {
                        output[CharDecodeState2.index] = (char) (CharDecodeState2.first - key);
                        output[CharDecodeState2.index + 1] = (char) (CharDecodeState2.second - key);
                    } else {
                        CharDecodeState2.firstRow = CharDecodeState2.first / size;
                        CharDecodeState2.firstCol = CharDecodeState2.first % size;
                        CharDecodeState2.secondRow = CharDecodeState2.second / size;
                        CharDecodeState2.secondCol = CharDecodeState2.second % size;
                        if (CharDecodeState2.firstCol == CharDecodeState2.secondCol) {
                            CharDecodeState2.firstRow = (CharDecodeState2.firstRow + size - 1) % size;
                            CharDecodeState2.secondRow = (CharDecodeState2.secondRow + size - 1) % size;
                            output[CharDecodeState2.index] = table[(CharDecodeState2.firstRow * size) + CharDecodeState2.firstCol];
                            output[CharDecodeState2.index + 1] = table[(CharDecodeState2.secondRow * size) + CharDecodeState2.secondCol];
                        } else if (CharDecodeState2.firstRow == CharDecodeState2.secondRow) {
                            CharDecodeState2.firstCol = (CharDecodeState2.firstCol + size - 1) % size;
                            CharDecodeState2.secondCol = (CharDecodeState2.secondCol + size - 1) % size;
                            output[CharDecodeState2.index] = table[(CharDecodeState2.firstRow * size) + CharDecodeState2.firstCol];
                            output[CharDecodeState2.index + 1] = table[(CharDecodeState2.secondRow * size) + CharDecodeState2.secondCol];
                        } else {
                            output[CharDecodeState2.index] = table[(CharDecodeState2.firstRow * size) + CharDecodeState2.secondCol];
                            output[CharDecodeState2.index + 1] = table[(CharDecodeState2.secondRow * size) + CharDecodeState2.firstCol];
                        }
                    }
                    CharDecodeState2.index += 2;
                }
            }
            result = new String(output);
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
