/*
 * ClassConfig is a rule that carries a target class, an integer mode, an active flag and a list of
 * classes, on top of the option, flag and option-value fields it inherits. Its Builder owns one
 * ClassConfig from the moment it is created. Both the public setters and the string-keyed invoke
 * entry point write straight into that instance and return the builder for chaining. build hands
 * back that same instance, so the config keeps sharing state with its builder. The Builder also
 * keeps static counters that every call rewrites modulo 128; all builders share them without
 * locking.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ClassConfig extends BaseRule {
    /**
     * Created once per instance and only ever cleared in place, never replaced, so the list
     * returned by getClasses stays the live one across resets.
     */
    private List<Class> classes = new ArrayList<>();
    private Class targetClass;
    private int mode;
    private boolean active;

    /**
     * Sets the same defaults as resetDefaults: no target class, mode 0, active true and an empty
     * class list.
     */
    public ClassConfig() {
        super.resetDefaults();
        this.targetClass = null;
        this.mode = 0;
        this.active = true;
        this.classes.clear();
    }

    public final int getMode() {
        return this.mode;
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Returns the internal list itself rather than a copy, so any change the caller makes alters
     * this config.
     */
    public final List<Class> getClasses() {
        return this.classes;
    }

    public final Class getTargetClass() {
        return this.targetClass;
    }

    @Override // com.ironsource.adqualitysdk.sdk.webview.BaseRule
    protected final void resetDefaults() {
        super.resetDefaults();
        this.targetClass = null;
        this.mode = 0;
        this.active = true;
        this.classes.clear();
    }

    public final void setTargetClass(Class cls) {
        this.targetClass = cls;
    }

    /**
     * Each method mutates the single config created with the builder and returns this so calls
     * chain; none of the setters validate their input.
     */
    public static final class Builder extends BaseRule.Builder implements Accessible {
        // Counters that steer the obfuscated control flow
        private static int flowCounter = 1;
        /**
         * flowCounter and flowIndex are static, so every Builder reads and rewrites the same pair;
         * each update keeps them in 0..127 by taking a sum modulo 128.
         */
        private static int flowIndex;
        /**
         * Cloned at the start of each decode call, so the work done on the copy leaves this shared
         * array untouched.
         */
        private static int[] keySchedule = {};

        /**
         * The one instance this builder fills and later returns from build.
         */
        private ClassConfig config = new ClassConfig();

        /**
         * Stores both option values at once; invoke passes -1 as the value when the caller
         * supplied only the boolean.
         */
        private Builder setOptions(boolean enabled, int i) {
            flowIndex = (flowCounter + 1) % 128;
            this.config.optionEnabled = enabled;
            this.config.optionValue = i;
            flowCounter = (flowIndex + 21) % 128;
            return this;
        }

        private Builder reset() {
            int i = flowCounter + 3;
            flowIndex = i % 128;
            this.config.resetDefaults();
            if (i % 2 != 0) {
                throw null;
            }
            return this;
        }

        private Builder setActive(boolean z) {
            int i = flowCounter + 67;
            flowIndex = i % 128;
            this.config.active = z;
            if (i % 2 != 0) {
                // always throws ArithmeticException
                int zero = 0 / 0;
            }
            return this;
        }

        public final Builder targetClass(Class cls) {
            flowCounter = (flowIndex + 15) % 128;
            this.config.targetClass = cls;
            int i = flowCounter + 73;
            flowIndex = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            return this;
        }

        /**
         * ORs bits in, so flags accumulate across calls: with flags at 1, addFlags(4) leaves 5,
         * and repeating a bit changes nothing.
         */
        public final Builder addFlags(int i) {
            flowIndex = (flowCounter + 35) % 128;
            this.config.flags |= i;
            flowCounter = (flowIndex + 73) % 128;
            return this;
        }

        private Builder setMode(int i) {
            int i1 = flowCounter + 13;
            flowIndex = i1 % 128;
            this.config.mode = i;
            if (i1 % 2 != 0) {
                throw null;
            }
            flowCounter = (flowIndex + 33) % 128;
            return this;
        }

        @Override // com.ironsource.adqualitysdk.sdk.webview.BaseRule.Builder, com.ironsource.adqualitysdk.sdk.webview.Accessible
        public final Object invoke(String str, List<Object> list, CallContext callContext) {
            flowIndex = (flowCounter + 37) % 128;
            // Starts at 6 because the one case that matches without assigning c relies on this
            // value to reach addClass.
            int c = 6;
            switch (str.hashCode()) {
                case -1347544616:
                    if (str.equals(decodeString(new int[0], 17 - MotionEvent.axisFromString("")).intern())) {
                        flowIndex = (flowCounter + 7) % 128;
                        c = 2;
                        break;
                    }
                    c = -1;
                    break;
                case -923635536:
                    if (str.equals(decodeString(new int[0], ImageFormat.getBitsPerPixel(0) + 14).intern())) {
                        c = 0;
                        break;
                    }
                    c = -1;
                    break;
                case -216533736:
                    if (str.equals(decodeString(new int[0], 10 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())) {
                        flowCounter = (flowIndex + 79) % 128;
                        c = 1;
                        break;
                    }
                    c = -1;
                    break;
                case 94094958:
                    if (str.equals(decodeString(new int[0], TextUtils.indexOf("", '0') + 6).intern())) {
                        c = 8;
                        break;
                    }
                    c = -1;
                    break;
                case 108404047:
                    if (str.equals(decodeString(new int[0], TextUtils.getOffsetAfter("", 0) + 5).intern())) {
                        flowCounter = (flowIndex + 97) % 128;
                        c = 7;
                        break;
                    }
                    c = -1;
                    break;
                case 387034026: {
                    float length = PointF.length(0.0F, 0.0F);
                    if (str.equals(decodeString(new int[0], 18 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern())) {
                        c = 5;
                        break;
                    }
                    c = -1;
                    break;
                }
                case 391966482:
                    if (str.equals(decodeString(new int[0], 69 - AndroidCharacter.getMirror('0')).intern())) {
                        flowIndex = (flowCounter + 29) % 128;
                        c = 3;
                        break;
                    }
                    c = -1;
                    break;
                // On a match c keeps its initial 6, which selects addClass below.
                case 1067445448:
                    if (str.equals(decodeString(new int[0], Color.red(0) + 15).intern())) {
                        flowIndex = (flowCounter + 5) % 128;
                        break;
                    }
                    c = -1;
                    break;
                case 1423210564:
                    if (str.equals(decodeString(new int[0], 21 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())) {
                        c = 4;
                        break;
                    }
                    c = -1;
                    break;
                default:
                    c = -1;
                    break;
            }
            // Every branch except the default returns either the Builder or, for code 8, the built
            // ClassConfig, which is why the method returns Object.
            switch (c) {
                case 0:
                    return targetClass(Arguments.get(list, 0, Class.class));
                case 1:
                    return setMode(Arguments.get(list, 0, Integer.class).intValue());
                case 2:
                    return setActive(Arguments.get(list, 0, Boolean.class).booleanValue());
                case 3:
                    return addFlags(Arguments.get(list, 0, Integer.class).intValue());
                case 4:
                    return addOptions(Arguments.get(list, 0, Integer.class).intValue());
                // The integer is optional: a list of size one yields setOptions(flag, -1), while a
                // second element, when present, is read as an Integer.
                case 5: {
                    boolean booleanValue = Arguments.get(list, 0, Boolean.class).booleanValue();
                    int intValue;
                    if (list.size() > 1) {
                        flowIndex = (flowCounter + 47) % 128;
                        intValue = Arguments.get(list, 1, Integer.class).intValue();
                    } else {
                        intValue = -1;
                    }
                    return setOptions(booleanValue, intValue);
                }
                case 6:
                    return addClass(Arguments.get(list, 0, Class.class));
                case 7:
                    return reset();
                case 8:
                    return build();
                default:
                    return null;
            }
        }

        // Decodes an obfuscated string with a 16-round Feistel cipher
        private static String decodeString(int[] iArr, int i) {
            String str;
            synchronized (CipherState2.lock) {
                char[] cArr = new char[4];
                char[] cArr2 = new char[(iArr.length << 1)];
                int[] iArr2 = (int[]) keySchedule.clone();
                CipherState2.index = 0;
                // Each pass consumes two ints as one 64-bit block and writes four chars starting
                // at index*2: index 0 fills slots 0..3, then index 2 fills slots 4..7.
                while (CipherState2.index < iArr.length) {
                    // Splits each int into its high and low 16-bit chars, then rebuilds the left
                    // and right 32-bit halves from them.
                    cArr[0] = (char) (iArr[CipherState2.index] >> 16);
                    cArr[1] = (char) iArr[CipherState2.index];
                    cArr[2] = (char) (iArr[CipherState2.index + 1] >> 16);
                    cArr[3] = (char) iArr[CipherState2.index + 1];
                    CipherState2.left = (cArr[0] << 16) + cArr[1];
                    CipherState2.right = (cArr[2] << 16) + cArr[3];
                    CipherState2.expandKeys(iArr2);
                    for (int i2 = 0; i2 < 16; i2++) {
                        // One round: left is XORed with subkey i2, right becomes mix(left) XOR its
                        // old value, then the halves swap.
                        CipherState2.right = CipherState2.mix(CipherState2.left ^= iArr2[i2]) ^ CipherState2.right;
                        int swap = CipherState2.left;
                        CipherState2.left = CipherState2.right;
                        CipherState2.right = swap;
                    }
                    // Undoes the final round's swap and whitens the halves with subkeys 16 and 17.
                    int swap = CipherState2.left;
                    CipherState2.left = CipherState2.right;
                    CipherState2.right = swap ^ iArr2[16];
                    CipherState2.left ^= iArr2[17];
                    // Splits the finished halves back into four 16-bit chars, high part first.
                    cArr[0] = (char) (CipherState2.left >>> 16);
                    cArr[1] = (char) CipherState2.left;
                    cArr[2] = (char) (CipherState2.right >>> 16);
                    cArr[3] = (char) CipherState2.right;
                    CipherState2.expandKeys(iArr2);
                    cArr2[CipherState2.index << 1] = cArr[0];
                    cArr2[(CipherState2.index << 1) + 1] = cArr[1];
                    cArr2[(CipherState2.index << 1) + 2] = cArr[2];
                    cArr2[(CipherState2.index << 1) + 3] = cArr[3];
                    CipherState2.index += 2;
                }
                // Keeps only the first i chars, so the result can be shorter than the decoded
                // buffer.
                str = new String(cArr2, 0, i);
            }
            return str;
        }

        /**
         * ORs option bits in like addFlags, so repeated bits have no further effect and earlier
         * bits are never cleared.
         */
        public final Builder addOptions(int i) {
            int start = flowIndex;
            flowCounter = (start + 31) % 128;
            this.config.options |= i;
            int i4 = start + 29;
            flowCounter = i4 % 128;
            if (i4 % 2 == 0) {
                throw null;
            }
            return this;
        }

        /**
         * Appends without checks, so duplicates and null are kept, in call order, in the config's
         * list.
         */
        private Builder addClass(Class cls) {
            int i = flowIndex + 31;
            flowCounter = i % 128;
            this.config.classes.add(cls);
            if (i % 2 == 0) {
                throw null;
            }
            int i1 = flowCounter + 13;
            flowIndex = i1 % 128;
            if (i1 % 2 != 0) {
                throw null;
            }
            return this;
        }

        /**
         * Returns the builder's own instance without copying; later builder calls, including
         * reset, keep changing the config that was already returned.
         */
        public final ClassConfig build() {
            int start = flowIndex;
            flowCounter = (start + 81) % 128;
            ClassConfig classConfig = this.config;
            flowCounter = (start + 101) % 128;
            return classConfig;
        }
    }
}
