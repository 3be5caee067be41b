/*
 * Holds five settings read once from a JSON object: four strings and one boolean, each looked up
 * under a decoded key name. The constructor does all the reading, and the getters only return the
 * stored fields. A null object leaves the strings null and the flag false. In a non-null object, a
 * missing key gives optString's empty string or optBoolean's false. No method changes the fields
 * after construction.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import org.json.JSONObject;

public final class RemoteConfig {
    // State for the opaque branch checks below.
    private static int flowState = 1;
    private static boolean useFirstKey = true;
    private static int keyOffset = 263;
    private static boolean useSecondKey = true;
    private static int flowIndex;
    /**
     * The lookup table used by decryptString: each decoded char is a table entry minus keyOffset.
     */
    private static char[] charTable = {};
    private String primaryValue;
    private String secondaryValue;
    private String tertiaryValue;
    private String quaternaryValue;
    private boolean enabled;

    public RemoteConfig(JSONObject json) {
        if (json != null) {
            // Each key name is decoded and interned before the lookup. optString turns a present
            // non-string value into its text form.
            this.primaryValue = json.optString(decryptString(null, null, 127 - (android.os.Process.getThreadPriority(0) + 20 >> 6), "").intern());
            this.secondaryValue = json.optString(decryptString(null, null, 127 - (ViewConfiguration.getLongPressTimeout() >> 16), "").intern());
            this.tertiaryValue = json.optString(decryptString(null, null, 127 - KeyEvent.normalizeMetaState(0), "").intern());
            this.quaternaryValue = json.optString(decryptString(null, null, 127 - TextUtils.indexOf("", ""), "").intern());
            // optBoolean accepts a JSON boolean or the strings "true" and "false" in any case; any
            // other value gives false.
            this.enabled = json.optBoolean(decryptString(null, null, (byte) KeyEvent.getModifierMetaStateMask() + 128, "").intern());
        }
    }

    public final boolean isEnabled() {
        int i = flowIndex + 123;
        int i1 = flowState = i % 128;
        boolean z = this.enabled;
        int i3 = i1 + 17;
        flowIndex = i3 % 128;
        if ((i3 % 2 != 0 ? 50 : 60) == 60) {
            return z;
        }
        throw null;
    }

    public final String getSecondaryValue() {
        int i = flowIndex;
        int i1 = i + 119;
        flowState = i1 % 128;
        if ((i1 % 2 == 0 ? 47 : 95) != 47) {
            String str = this.secondaryValue;
            i += 39;
            flowState = i % 128;
            return str;
        }
        throw null;
    }

    public final String getTertiaryValue() {
        int i = flowIndex + 83;
        int i1 = flowState = i % 128;
        String str = this.tertiaryValue;
        int i3 = i1 + 89;
        flowIndex = i3 % 128;
        return str;
    }

    public final String getPrimaryValue() {
        int i = flowIndex + 41;
        flowState = i % 128;
        String str;
        if ((i % 2 == 0 ? 66 : 64) != 64) {
            str = this.primaryValue;
            int i1 = 52 / 0;
        } else {
            str = this.primaryValue;
        }
        return str;
    }

    public final String getQuaternaryValue() {
        int i = flowIndex + 97;
        flowState = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            return this.quaternaryValue;
        }
        throw null;
    }

    // Decodes an obfuscated string literal through the character table.
    private static String decryptString(String cipherString, int[] cipherIntArray, int shift_by, String cipherByteArrayString) {
        // The static flags pick one of three input forms: the byte form when useFirstKey is set,
        // otherwise the char form when useSecondKey is set, otherwise the int array. Each form
        // reads its input from the last element to the first. For a length of 3, output 0 reads
        // input 2 and output 2 reads input 0. The element, shifted by shift_by, indexes charTable,
        // and keyOffset is subtracted from the entry.
        try {
            // String.getBytes with a charset name can throw the checked
            // UnsupportedEncodingException, which is why the body sits in a try.
            byte[] cipherByteArray = cipherByteArrayString != null ? cipherByteArrayString.getBytes("") : null;
            char[] cipherChars = cipherString != null ? cipherString.toCharArray() : null;
            String result;
            synchronized (DecodeState5.lock) {
                char[] chars = charTable;
                int offset = keyOffset;
                if (useFirstKey) {
                    char[] decoded = new char[DecodeState5.length = cipherByteArray.length];
                    DecodeState5.index = 0;
                    while (DecodeState5.index < DecodeState5.length) {
                        int index = DecodeState5.index;
                        // Java bytes are signed, so a byte above 0x7F is negative before shift_by
                        // is added. In this byte form shift_by is added, while the other two forms
                        // subtract it.
                        decoded[index] = (char) (chars[cipherByteArray[DecodeState5.length - 1 - index] + shift_by] - offset);
                        DecodeState5.index = index + 1;
                    }
                    return new String(decoded);
                }
                if (useSecondKey) {
                    char[] decoded = new char[DecodeState5.length = cipherChars.length];
                    DecodeState5.index = 0;
                    while (DecodeState5.index < DecodeState5.length) {
                        int index = DecodeState5.index;
                        decoded[index] = (char) (chars[cipherChars[DecodeState5.length - 1 - index] - shift_by] - offset);
                        DecodeState5.index = index + 1;
                    }
                    return new String(decoded);
                }
                char[] decoded = new char[DecodeState5.length = cipherIntArray.length];
                DecodeState5.index = 0;
                while (DecodeState5.index < DecodeState5.length) {
                    int index = DecodeState5.index;
                    decoded[index] = (char) (chars[cipherIntArray[DecodeState5.length - 1 - index] - shift_by] - offset);
                    DecodeState5.index = index + 1;
                }
                result = new String(decoded);
            }
            return result;
        } catch (Throwable th) {
            // rethrow lets any throwable, checked ones included, leave this method unwrapped and
            // undeclared.
            throw rethrow(th);
        }
    }

    /**
     * The cast to T is erased at run time, so the original throwable is thrown unchanged. The
     * RuntimeException return type exists only so callers can write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
