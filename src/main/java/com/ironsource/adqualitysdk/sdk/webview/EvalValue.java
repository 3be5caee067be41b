/*
 * Wraps one evaluated result object together with three separate boolean markers that callers set
 * through chaining setters. asNumber passes through an Integer, Long or Double and gives null for
 * anything else. asBoolean maps null, zero numbers and empty strings to false. toString surrounds
 * String values with two decoded pieces and renders other values through StringBuilder. The
 * markers start false; setFlagged and setEnabledFlag only set theirs to true, while
 * setBooleanValue can set its marker either way.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.text.TextUtils;
import android.view.Gravity;

public final class EvalValue {
    // State for the opaque branch checks below.
    private static int flowIndex;
    private static int flowState = 1;
    private static long serialKey = -1737096821712889005L;
    /**
     * Set only by setFlagged and read through getFlagged; nothing resets it.
     */
    private boolean flagged;
    /**
     * This is separate from the wrapped value: asBoolean ignores it, and it is read only through
     * getBooleanValue.
     */
    private boolean booleanValue;
    private boolean enabledFlag;
    /**
     * May be null or any object. The constructor stores it as given and no method replaces it.
     */
    private Object value;

    public EvalValue(Object obj) {
        this.value = obj;
    }

    @Override
    public final String toString() {
        int i = flowIndex + 111;
        flowState = i % 128;
        // Only String values get the decoded surrounding text. Everything else, null included,
        // goes to the plain append below.
        if (this.value instanceof String) {
            String str = new StringBuilder().append(decryptString("", 22690 - android.os.Process.getGidForName("")).intern())
                    .append(this.value).append(decryptString("", Gravity.getAbsoluteGravity(0, 0) + 22691).intern()).toString();
            int i2 = flowIndex + 71;
            flowState = i2 % 128;
            if ((i2 % 2 == 0 ? 6 : 57) == 57) {
                return str;
            }
            throw null;
        }
        // StringBuilder.append(Object) writes null as the text "null" and otherwise uses the
        // value's toString.
        return new StringBuilder().append(this.value).toString();
    }

    /**
     * Returns this so the call can be chained onto construction, as in new
     * EvalValue(x).setFlagged().
     */
    public final EvalValue setFlagged() {
        int i = flowIndex + 13;
        flowState = i % 128;
        this.flagged = true;
        return this;
    }

    public final EvalValue setEnabledFlag() {
        int i = flowState;
        int i1 = i + 23;
        flowIndex = i1 % 128;
        this.enabledFlag = true;
        int i3 = i + 21;
        flowIndex = i3 % 128;
        if ((i3 % 2 != 0 ? 1 : 0) != 1) {
            return this;
        }
        int i4 = 20 / 0;
        return this;
    }

    public final boolean getFlagged() {
        int i = flowState;
        int i1 = i + 93;
        flowIndex = i1 % 128;
        boolean z;
        if ((i1 % 2 != 0 ? 1 : 0) != 1) {
            z = this.flagged;
        } else {
            z = this.flagged;
            int i2 = 17 / 0;
        }
        i += 65;
        flowIndex = i % 128;
        if ((i % 2 != 0 ? 51 : 32) == 32) {
            return z;
        }
        throw null;
    }

    /**
     * Only the three boxed types are recognized. A Float, a Short or a numeric String returns
     * null, so callers must check for null.
     */
    public final Number asNumber() {
        Object obj = this.value;
        if (obj instanceof Integer) {
            int i1 = flowIndex + 69;
            flowState = i1 % 128;
            if (i1 % 2 != 0) {
                return (Integer) obj;
            }
            throw null;
        }
        if (obj instanceof Long) {
            int i1 = flowIndex + 103;
            flowState = i1 % 128;
            if (i1 % 2 != 0) {
                return (Long) obj;
            }
            throw null;
        }
        if (obj instanceof Double) {
            Double d = (Double) obj;
            int i1 = flowIndex + 5;
            flowState = i1 % 128;
            if (i1 % 2 != 0) {
                return d;
            }
            throw null;
        }
        return null;
    }

    public final boolean getBooleanValue() {
        int i = flowIndex + 117;
        int i1 = flowState = i % 128;
        boolean z = this.booleanValue;
        int i3 = i1 + 43;
        flowIndex = i3 % 128;
        return z;
    }

    public final boolean getEnabledFlag() {
        int i = flowState + 9;
        flowIndex = i % 128;
        if ((i % 2 != 0 ? 94 : 33) != 94) {
            return this.enabledFlag;
        }
        throw null;
    }

    public final boolean asBoolean() {
        Object obj = this.value;
        // A null value is false. Non-null values are judged by their runtime type, tested in the
        // order below.
        if ((obj == null ? 58 : 79) != 58) {
            if (obj instanceof Boolean) {
                int i = flowState + 113;
                flowIndex = i % 128;
                return (Boolean) obj;
            }
            // Integer 0 and Long 0 are false and any other integer is true; for example, new
            // EvalValue(2L) gives true.
            if (obj instanceof Integer) {
                int i = flowIndex + 3;
                flowState = i % 128;
                return ((Integer) obj).intValue() != 0;
            }
            if (obj instanceof Long) {
                int i = flowState + 73;
                flowIndex = i % 128;
                return ((Long) obj).longValue() != 0L;
            }
            if (obj instanceof Double) {
                // NaN is never equal to 0.0, so a NaN value counts as true. Negative zero equals
                // 0.0 and counts as false.
                return ((Double) obj).doubleValue() != 0.0d;
            }
            // TextUtils.isEmpty is true for a zero-length string, so "" is false and any other
            // string, even one made only of whitespace, is true.
            if (obj instanceof String) {
                int i = flowIndex + 19;
                flowState = i % 128;
                if (i % 2 != 0) {
                    return !TextUtils.isEmpty((String) obj);
                }
                TextUtils.isEmpty((String) obj);
                throw null;
            }
            // Any other non-null object, such as the list built by a composite expression, counts
            // as true.
            return true;
        }
        int i = flowIndex + 57;
        flowState = i % 128;
        if (i % 2 == 0) {
            int i1 = 66 / 0;
        }
        return false;
    }

    public final Object getValue() {
        int i = flowState;
        int i1 = i + 59;
        flowIndex = i1 % 128;
        // The stored reference itself is returned, not a copy, so changing a returned list changes
        // this value.
        Object obj = this.value;
        int i3 = i + 27;
        flowIndex = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) == 1) {
            return obj;
        }
        throw null;
    }

    // Decodes an obfuscated string literal with an index-dependent XOR key.
    private static String decryptString(String cipherString, int pass_from_super) {
        // Uses the same XOR scheme as CompositeExpression and shares the DecodeState lock and
        // fields with it.
        char[] cipherChars = cipherString != null ? cipherString.toCharArray() : null;
        synchronized (DecodeState.lock) {
            DecodeState.key = pass_from_super;
            char[] decoded = new char[cipherChars.length];
            DecodeState.index = 0;
            while (true) {
                int index = DecodeState.index;
                if (index >= cipherChars.length) {
                    return new String(decoded);
                }
                decoded[index] = (char) (int) (cipherChars[index] ^ DecodeState.key * index ^ serialKey);
                DecodeState.index++;
            }
        }
    }

    /**
     * Replaces the previous marker value and returns this for chaining.
     */
    public final EvalValue setBooleanValue(boolean booleanValue) {
        int i = flowIndex;
        int i1 = i + 103;
        flowState = i1 % 128;
        if ((i1 % 2 == 0 ? 16 : 72) != 16) {
            this.booleanValue = booleanValue;
            i += 101;
            flowState = i % 128;
            return this;
        }
        this.booleanValue = booleanValue;
        throw null;
    }
}
