/*
 * Describes a rule built from a target class, a list of included classes, an optional class list,
 * an enabled switch, flags and a level, together with a nested builder that fills these in when a
 * caller dispatches a method by name with a list of arguments. The builder's execute method maps
 * the name to a case number by its hash code, then confirms the match with `equals` against a
 * string produced by one of two private character-transforming routines. It then calls the
 * matching setter with arguments taken from the list by position. Each setter changes the single
 * ClassRule the builder owns and returns the builder, so calls can be chained, and build hands
 * back that same instance. Every setter and execute write static counters that all builders share,
 * and each string routine holds its own shared lock while it runs.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ClassRule extends BaseRule {

    /**
     * Class the rule is aimed at; null after reset until setTarget assigns it.
     */
    private Class target;
    /**
     * Created once and only ever cleared, so the same list object lives for the rule's whole
     * lifetime, resets included.
     */
    private List<Class> included = new ArrayList<>();
    /**
     * Null after reset, so callers of getClasses must allow for a missing list.
     */
    private List<Class> classes;
    private boolean enabled;
    /**
     * Replaced as a whole by the builder's setFlags, unlike options and mask, which are OR-ed in.
     */
    private int flags;
    /**
     * Starts at -1 after reset.
     */
    private int level;

    /**
     * Defaults come only from reset, so a new rule has target null, flags 0, enabled true, an
     * empty included list, classes null and level -1.
     */
    public ClassRule() {
        reset();
    }

    public final int getLevel() {
        return level;
    }

    public final List<Class> getClasses() {
        return classes;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getFlags() {
        return flags;
    }

    /**
     * Returns the internal list itself, so any change a caller makes is seen by the rule.
     */
    public final List<Class> getIncluded() {
        return included;
    }

    public final Class getTarget() {
        return target;
    }

    @Override
    protected final void reset() {
        // The base class restores its own state first, then this class sets its fields back to
        // their defaults.
        super.reset();
        target = null;
        flags = 0;
        enabled = true;
        // Clearing instead of reallocating keeps any reference obtained from getIncluded pointing
        // at the live list.
        included.clear();
        classes = null;
        level = -1;
    }

    /**
     * Each builder owns exactly one ClassRule, created when the field is initialised, and every
     * setter writes into it directly.
     */
    public static final class RuleBuilder extends Builder implements Accessible {
        private ClassRule rule = new ClassRule();
        // State counters whose parity selects the control-flow paths below
        private static int counter = 1;
        private static int backupCounter;
        private static char keyA = 56437;
        private static char keyC = 23286;
        private static int keyB = 144;
        private static char keyD = 15823;
        private static char keyE = 3922;

        private RuleBuilder setEnabled(boolean enabled) {
            counter = (backupCounter + 57) % 128;
            // Overwrites any earlier value; the rule starts with true after reset.
            rule.enabled = enabled;
            counter = (backupCounter + 91) % 128;
            return this;
        }

        private RuleBuilder addOptions(int options) {
            counter = (backupCounter + 99) % 128;
            // Bits accumulate with OR and this method never clears any. For example, options
            // 0b0100 followed by addOptions(0b0001) leaves 0b0101.
            rule.options = options | rule.options;
            return this;
        }

        private RuleBuilder addMask(int mask) {
            counter = (backupCounter + 103) % 128;
            // Same accumulation as addOptions: mask 0b1000 OR 0b0010 gives 0b1010.
            rule.mask = mask | rule.mask;
            counter = (backupCounter + 123) % 128;
            return this;
        }

        private RuleBuilder setLevel(int level) {
            backupCounter = (counter + 113) % 128;
            // Any int is stored as given, including the -1 that reset uses.
            rule.level = level;
            backupCounter = (counter + 63) % 128;
            return this;
        }

        private RuleBuilder setTarget(Class target) {
            backupCounter = (counter + 61) % 128;
            if (backupCounter % 2 == 0) {
                rule.target = target;
                counter = (backupCounter + 71) % 128;
                if (counter % 2 != 0) {
                    return this;
                }
                throw null;
            }
            rule.target = target;
            throw null;
        }

        private RuleBuilder setMode(boolean strict, int depth) {
            counter = (backupCounter + 67) % 128;
            // Strict and depth are always set together. execute passes -1 for depth when only one
            // argument is supplied.
            rule.strict = strict;
            rule.depth = depth;
            counter = (backupCounter + 115) % 128;
            if (counter % 2 != 0) {
                return this;
            }
            throw null;
        }

        private RuleBuilder addClass(Class cls) {
            backupCounter = (counter + 101) % 128;
            // Appends without checking for duplicates, so adding the same class twice leaves two
            // entries.
            rule.included.add(cls);
            if (backupCounter % 2 != 0) {
                int unused = 93 / 0;
            }
            return this;
        }

        private ClassRule build() {
            counter = (backupCounter + 29) % 128;
            // Returns the builder's own instance without copying it, so setters called after build
            // still change the rule that build returned.
            ClassRule rule2 = rule;
            backupCounter = (counter + 1) % 128;
            if (backupCounter % 2 != 0) {
                int unused = 94 / 0;
            }
            return rule2;
        }

        // Decodes character pairs with a 16-round TEA-style cipher
        private static String decryptString(String str, int length) {
            // Input is consumed two characters at a time; each pair is transformed independently
            // and written back to the same positions.
            char[] chars = (char[]) (str != null ? str.toCharArray() : str);
            // The position counter is a static field of the shared state object, so the lock keeps
            // concurrent calls from advancing each other's index.
            synchronized (CharPairDecodeState.lock) {
                char[] decoded = new char[chars.length];
                CharPairDecodeState.index = 0;
                char[] pair = new char[2];
                while (CharPairDecodeState.index < chars.length) {
                    pair[0] = chars[CharPairDecodeState.index];
                    // Reads index + 1 on every step, so the loop relies on the input having an
                    // even number of characters.
                    pair[1] = chars[CharPairDecodeState.index + 1];
                    // The sum starts at 58224 and drops by 40503 after each of the 16 rounds. The
                    // `char` casts keep every intermediate value within 16 bits.
                    int sum = 58224;
                    for (int round = 0; round < 16; round++) {
                        // Within a round, the second character is updated from the first, then the
                        // first is updated from the freshly changed second, so the two lines
                        // cannot swap places.
                        pair[1] = (char) (pair[1] - ((keyC + (pair[0] << 4)) ^ (pair[0] + sum) ^ (keyA + (pair[0] >>> 5))));
                        pair[0] = (char) (pair[0] - ((keyE + (pair[1] << 4)) ^ (pair[1] + sum) ^ (keyD + (pair[1] >>> 5))));
                        sum -= 40503;
                    }
                    decoded[CharPairDecodeState.index] = pair[0];
                    decoded[CharPairDecodeState.index + 1] = pair[1];
                    CharPairDecodeState.index += 2;
                }
                // Only the first length characters of the decoded buffer become the result.
                return new String(decoded, 0, length);
            }
        }

        private RuleBuilder setFlags(int flags) {
            backupCounter = (counter + 121) % 128;
            if (backupCounter % 2 == 0) {
                // Replaces the whole flag value instead of OR-ing, so earlier setFlags calls are
                // discarded.
                rule.flags = flags;
                return this;
            }
            rule.flags = flags;
            throw null;
        }

        private RuleBuilder resetRule() {
            backupCounter = (counter + 91) % 128;
            if (backupCounter % 2 != 0) {
                // Delegates to ClassRule.reset, which restores every field of the owned rule while
                // keeping the same rule instance.
                rule.reset();
                int unused = 93 / 0;
            } else {
                rule.reset();
            }
            counter = (backupCounter + 21) % 128;
            return this;
        }

        private RuleBuilder setClasses(List<Class> classes) {
            counter = (backupCounter + 63) % 128;
            if (counter % 2 != 0) {
                // Stores the caller's list reference as is, without copying it.
                rule.classes = classes;
                return this;
            }
            rule.classes = classes;
            throw null;
        }

        @Override
        public final Object execute(String methodName, List<Object> args, CallContext context) {
            // Every branch of the second switch returns or throws, so the loop body runs only
            // once.
            while (true) {
                // Starts at 9 because the 108404047 case breaks without assigning c, so a name
                // matching there reaches resetRule.
                int c = 9;
                // The hash code is a quick first filter and `equals` confirms it; an unknown name,
                // or a hash match whose string differs, sets c to -1 and the method returns null.
                switch (methodName.hashCode()) {
                    case -2020212392:
                        if (methodName.equals(decryptString("", 20 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                            c = 8;
                            break;
                        }
                        c = -1;
                        break;
                    case -600792781:
                        if (methodName.equals(decryptString("", (ViewConfiguration.getLongPressTimeout() >> 16) + 11).intern())) {
                            counter = (backupCounter + 107) % 128;
                            if (counter % 2 == 0) {
                                c = 5;
                                break;
                            }
                            c = 3;
                            break;
                        }
                        c = -1;
                        break;
                    case 94094958: {
                        // The offset, length and shift passed to decryptKeyed come from platform
                        // calls made each time this case is reached.
                        int offset = 249 - Drawable.resolveOpacity(0, 0);
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        if (methodName.equals(decryptKeyed(true, "", offset,
                                (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 4,
                                View.resolveSizeAndState(0, 0, 0) + 2).intern())) {
                            counter = (backupCounter + 87) % 128;
                            c = 10;
                            break;
                        }
                        c = -1;
                        break;
                    }
                    case 108404047:
                        if (methodName.equals(decryptString("", 5 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
                            break;
                        }
                        c = -1;
                        break;
                    case 132643084:
                        if (methodName.equals(decryptString("", 20 - (byte) KeyEvent.getModifierMetaStateMask()).intern())) {
                            c = 2;
                            break;
                        }
                        c = -1;
                        break;
                    case 200590504:
                        // Arguments for the transform are computed here from thread priority,
                        // long-press timeout and measure-spec calls, the same way as in the other
                        // keyed cases.
                        if (methodName.equals(decryptKeyed(false, "", 247 - (ViewConfiguration.getLongPressTimeout() >> 16), 24 - (android.os.Process.getThreadPriority(0) + 20 >> 6), View.MeasureSpec.getMode(0) + 1).intern())) {
                            backupCounter = (counter + 11) % 128;
                            c = 4;
                            break;
                        }
                        c = -1;
                        break;
                    case 387034026: {
                        int offset = 248 - TextUtils.indexOf("", "", 0);
                        long elapsed = SystemClock.elapsedRealtime();
                        if (methodName.equals(decryptKeyed(true, "", offset,
                                (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) + 17,
                                17 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern())) {
                            backupCounter = (counter + 115) % 128;
                            c = 7;
                            break;
                        }
                        c = -1;
                        break;
                    }
                    case 391966482:
                        if (methodName.equals(decryptKeyed(true, "", ExpandableListView.getPackedPositionGroup(0L) + 245, 21 - (ViewConfiguration.getScrollBarSize() >> 8), 6 - MotionEvent.axisFromString("")).intern())) {
                            backupCounter = (counter + 103) % 128;
                            if (backupCounter % 2 != 0) {
                                c = 2;
                                break;
                            }
                            c = 5;
                            break;
                        }
                        c = -1;
                        break;
                    case 393987200:
                        if (methodName.equals(decryptKeyed(false, "", 246 - TextUtils.lastIndexOf("", '0'), Color.argb(0, 0, 0, 0) + 19, 17 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                            c = 0;
                            break;
                        }
                        c = -1;
                        break;
                    case 1423210564:
                        if (methodName.equals(decryptString("", 21 - Gravity.getAbsoluteGravity(0, 0)).intern())) {
                            c = 6;
                            break;
                        }
                        c = -1;
                        break;
                    case 1773646829:
                        if (methodName.equals(decryptKeyed(false, "", 250 - (KeyEvent.getMaxKeyCode() >> 16), 18 - (android.os.Process.getThreadPriority(0) + 20 >> 6), 9 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern())) {
                            c = 1;
                            break;
                        }
                        c = -1;
                        break;
                    default:
                        c = -1;
                        break;
                }
                // Second phase: c selects the builder method. Arguments are read by position and
                // expected type, and Integer and Boolean values are unboxed before the call.
                switch (c) {
                    case 0:
                        // Position 0 must hold a Class; it becomes the rule's target.
                        return setTarget(BridgeBase.getArg(args, 0, Class.class));
                    case 1:
                        // The list is passed through unchanged, so the rule shares it with the
                        // caller.
                        return setClasses(BridgeBase.getArg(args, 0, List.class));
                    case 2:
                        return setLevel(BridgeBase.getArg(args, 0, Integer.class).intValue());
                    case 3:
                        return setFlags(BridgeBase.getArg(args, 0, Integer.class).intValue());
                    case 4:
                        return setEnabled(BridgeBase.getArg(args, 0, Boolean.class).booleanValue());
                    case 5:
                        return addOptions(BridgeBase.getArg(args, 0, Integer.class).intValue());
                    case 6: {
                        RuleBuilder masked = addMask(BridgeBase.getArg(args, 0, Integer.class).intValue());
                        counter = (backupCounter + 41) % 128;
                        return masked;
                    }
                    case 7:
                        // The depth argument is optional. For example, args [true] calls
                        // setMode(true, -1), and [false, 3] calls setMode(false, 3).
                        return setMode(BridgeBase.getArg(args, 0, Boolean.class).booleanValue(),
                                args.size() > 1 ? BridgeBase.getArg(args, 1, Integer.class).intValue() : -1);
                    case 8: {
                        RuleBuilder added = addClass(BridgeBase.getArg(args, 0, Class.class));
                        counter = (backupCounter + 35) % 128;
                        if (counter % 2 != 0) {
                            return added;
                        }
                        throw null;
                    }
                    case 9:
                        return resetRule();
                    case 10:
                        // Returns the ClassRule itself rather than the builder, which ends the
                        // chain of builder returns.
                        return build();
                    default:
                        // Null tells the caller that no method matched the name.
                        return null;
                }
            }
        }

        // Offsets each character, rotates the result and optionally reverses it
        private static String decryptKeyed(boolean wrap, String input, int n1, int n2, int n3) {
            // Only the first n2 characters of the input are read, so the input must be at least n2
            // long.
            char[] chars = (char[]) (input != null ? input.toCharArray() : input);
            synchronized (CipherState.lock) {
                // The output length is n2, independent of the input length.
                char[] decrypted = new char[n2];
                CipherState.index = 0;
                while (CipherState.index < n2) {
                    CipherState.current = chars[CipherState.index];
                    // Each character moves by n1 minus keyB with 16-bit wraparound. For example,
                    // with n1 = 249 and keyB = 144 the net shift is +105, so 'A' (65) becomes 170.
                    decrypted[CipherState.index] = (char) (CipherState.current + n1);
                    decrypted[CipherState.index] = (char) (decrypted[CipherState.index] - keyB);
                    CipherState.index++;
                }
                // Rotates left by n3 positions, so n3 must not exceed n2. For example, n2 = 5, n3
                // = 2 turns "abcde" into "cdeab".
                if (n3 > 0) {
                    CipherState.shift = n3;
                    char[] rotated = new char[n2];
                    System.arraycopy(decrypted, 0, rotated, 0, n2);
                    // The tail of the result receives the first n3 characters taken from the copy.
                    System.arraycopy(rotated, 0, decrypted, n2 - CipherState.shift, CipherState.shift);
                    // The remaining n2 - n3 characters move to the front, completing the rotation.
                    System.arraycopy(rotated, CipherState.shift, decrypted, 0, n2 - CipherState.shift);
                }
                // When wrap is true, the rotated text is reversed as the last step, so "cdeab"
                // becomes "baedc".
                if (wrap) {
                    char[] reversed = new char[n2];
                    CipherState.index = 0;
                    while (CipherState.index < n2) {
                        reversed[CipherState.index] = decrypted[(n2 - CipherState.index) - 1];
                        CipherState.index++;
                    }
                    decrypted = reversed;
                }
                return new String(decrypted);
            }
        }
    }
}
