/*
 * Holds a literal text that is unescaped once through JsonStringValue when constructed. On each
 * evaluation it hands a transformed form of that text to the scope's resolver. evaluate passes the
 * text and a decoded argument to StringUtils.transform, gives the result to
 * evalScope.getResolver().resolve, and wraps what comes back in a new EvalValue. equals, hashCode
 * and toString all use only the unescaped text. The decryptString helper follows the same scheme
 * as RemoteConfig's, reading byte input as ISO-8859-1.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.drawable.Drawable;

public final class StringExpression extends Expression {
    // State for the opaque branch checks below.
    private static int flowState = 1;
    private static int flowIndex;
    private static boolean useFirstKey = true;
    private static int keyOffset = 33;
    private static boolean useSecondKey = true;
    private static char[] charTable = {};
    /**
     * Stored in unescaped form, so equality, hashing and toString see the unescaped text rather
     * than the source literal.
     */
    private String text;

    public StringExpression(String str, EvalContext evalContext) {
        super(evalContext);
        // Unescaping happens here once, not on every evaluate call.
        this.text = JsonStringValue.unescape(str);
    }

    @Override
    public final boolean equals(Object obj) {
        int i = 0;
        if ((this == obj ? 57 : 70) != 57) {
            if (obj != null) {
                int i1 = flowState + 99;
                flowIndex = i1 % 128;
                if (i1 % 2 != 0) {
                    throw null;
                }
                Class<?> c = obj.getClass();
                // An exact class check is used rather than instanceof, so only another
                // StringExpression can match.
                if (StringExpression.class == c) {
                    StringExpression stringExpression = (StringExpression) obj;
                    String str = this.text;
                    if (str != null) {
                        int i2 = flowState + 3;
                        flowIndex = i2 % 128;
                        int i3 = i2 % 2 == 0 ? 1 : i;
                        String otherText = stringExpression.text;
                        if (i3 == 1) {
                            // String.equals compares contents, so two expressions whose literals
                            // unescape to the same text are equal.
                            return str.equals(otherText);
                        }
                        str.equals(otherText);
                        throw null;
                    }
                    if (stringExpression.text == null) {
                        int i2 = flowIndex + 9;
                        flowState = i2 % 128;
                        return (i2 % 2 == 0 ? 1 : 0) == 0;
                    }
                    return false;
                }
            }
            return false;
        }
        int i1 = flowState + 43;
        int i2 = flowIndex = i1 % 128;
        int i4 = i2 + 97;
        flowState = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 0 / 0;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = flowIndex + 65;
        flowState = i % 128;
        if ((i % 2 == 0 ? 76 : 15) != 76) {
            if (this.text == null) {
                return 0;
            }
        } else {
            String str = this.text;
            int i2 = 53 / 0;
            if (str == null) {
                return 0;
            }
        }
        // String.hashCode depends only on the characters, which keeps it consistent with the
        // content comparison in equals.
        int hashCode = this.text.hashCode();
        int i1 = flowState + 39;
        flowIndex = i1 % 128;
        return hashCode;
    }

    @Override
    public final String toString() {
        int i = flowIndex;
        int i1 = i + 95;
        flowState = i1 % 128;
        // Returns the stored text as it is, with no surrounding text added.
        String str = this.text;
        int i3 = i + 1;
        flowState = i3 % 128;
        return str;
    }

    @Override
    public final EvalValue evaluate(Environment2 environment2, EvalScope evalScope) {
        // The text is transformed with a decoded second argument before it is resolved. Each call
        // makes a new EvalValue around the resolver's result.
        EvalValue result = new EvalValue(evalScope.getResolver()
                .resolve(StringUtils.transform(this.text,
                        decryptString(null, null, 127 - Drawable.resolveOpacity(0, 0), "").intern())));
        int i = flowState + 33;
        flowIndex = i % 128;
        return result;
    }

    // Decodes an obfuscated string literal through the character table.
    private static String decryptString(String cipherString, int[] cipherIntArray, int shift_by, String cipherByteArrayString) {
        try {
            // ISO-8859-1 gives one byte per char; a char above 0xFF becomes the byte for '?'.
            byte[] cipherByteArray = cipherByteArrayString != null ? cipherByteArrayString.getBytes("ISO-8859-1") : null;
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
                        // A byte above 0x7F is negative in Java; for example, 0xE9 reads as -23
                        // before shift_by is added.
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
                        // The char and int-array forms subtract shift_by, while the byte form
                        // above adds it.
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
            // Any throwable, checked ones included, leaves this method unwrapped.
            throw rethrow(th);
        }
    }

    /**
     * The cast to T is erased at run time, so the caught throwable is rethrown unchanged without a
     * throws clause on the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
