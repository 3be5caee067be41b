/*
 * Maps lookup names to myTarget SDK classes and reads values from them for the base adapter.
 * lookupClass turns a name into one of the SDK's Class objects, resolveVersion reads a static
 * field of MyTargetVersion by reflection, and buildHandlers registers one callback that returns a
 * Reward's type. Every name that is compared or read is produced at call time by one of two string
 * decoders. Each decoder keeps its loop state in static fields of a helper class and makes callers
 * wait on that helper's lock. The private counters stateIndexA and stateIndexB are rewritten in
 * rewardType, typeOf, resolveVersion, buildHandlers and lookupClass, and their parity decides the
 * tests those methods make before returning.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.my.target.ads.BaseInterstitialAd;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;
import com.my.target.common.BaseAd;
import com.my.target.common.CustomParams;
import com.my.target.common.MyTargetActivity;
import com.my.target.common.MyTargetConfig;
import com.my.target.common.MyTargetManager;
import com.my.target.common.MyTargetVersion;
import com.my.target.common.models.AudioData;
import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClassResolver extends VungleBaseAdapter {
    /**
     * Starts even. Every write in this class sets it to stateIndexB plus an odd constant modulo
     * 128, and since 128 is even this keeps it even, e.g. (1 + 41) % 128 = 42.
     */
    private static int stateIndexA = 0;
    /**
     * Starts odd. Every write sets it to stateIndexA plus an odd constant modulo 128, which keeps
     * it odd, e.g. (42 + 55) % 128 = 97.
     */
    private static int stateIndexB = 1;
    /**
     * Selects the byte source in decryptName; it is never reassigned in this class, so that branch
     * is the one taken.
     */
    private static boolean useBytesFlag = true;
    /**
     * Subtracted from each table entry that decryptName reads.
     */
    private static int charMask = 127;
    /**
     * Consulted by decryptName only when useBytesFlag is false.
     */
    private static boolean useStringFlag = true;
    private static char[] decodeTable = {};
    /**
     * XORed into every output char of decryptString together with xorKeyInt and xorKeyChar; none
     * of the three is reassigned here, so their combined XOR is the same for every character.
     */
    private static long xorKeyLong = 0L;
    private static int xorKeyInt = 0;
    private static char xorKeyChar = '\ue009';

    public ClassResolver(String str) {
        super(str);
    }

    // Rolling-key XOR decoder for embedded strings.
    private static String decryptString(String deriveKey, String cipher, String key, char scale, int salt) {
        // A null argument leaves its array null, so the clone or length call below throws
        // NullPointerException; key and deriveKey also need at least four chars, because slots 0
        // to 3 are read.
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] cipherChars = cipher != null ? cipher.toCharArray() : null;
        char[] deriveKeyChars = deriveKey != null ? deriveKey.toCharArray() : null;
        // The index and shift live in static fields of DecodeStateHolder, so this lock stops two
        // concurrent decodes from advancing each other's index.
        synchronized (DecodeStateHolder.decodeTable) {
            // Clones keep the state mixing below from writing into the arrays made from the
            // arguments.
            char[] t = keyChars.clone();
            char[] k = deriveKeyChars.clone();
            // Seeds the state: scale flips bits of slot 0 of the key state and salt shifts slot 2
            // of the derived state, so a different scale or salt gives a different keystream.
            t[0] = (char) (t[0] ^ scale);
            k[2] = (char) (k[2] + salt);
            int n = cipherChars.length;
            char[] r = new char[n];
            DecodeStateHolder.index = 0;
            while (DecodeStateHolder.index < n) {
                // Slots rotate with the position: index 0 reads t[0] and k[2] and writes slot 3,
                // index 1 reads t[1] and k[3] and writes slot 0, and the pattern repeats every
                // four characters.
                int i3 = (DecodeStateHolder.index + 2) % 4;
                int i4 = (DecodeStateHolder.index + 3) % 4;
                // The new state value is a linear step on the current t slot plus a k slot,
                // reduced modulo 65535 to fit a char; the quotient of the same kind of step
                // becomes the next carry stored in k.
                char f = (char) ((t[DecodeStateHolder.index % 4] * 32718 + k[i3]) % 65535);
                DecodeStateHolder.shift = f;
                k[i4] = (char) ((t[i4] * 32718 + k[i3]) / 65535);
                t[i4] = f;
                // The keystream depends only on the keys, not on the cipher chars, so running the
                // same keys over the output gives back the input, because XOR is its own inverse.
                r[DecodeStateHolder.index] = (char) (cipherChars[DecodeStateHolder.index] ^ t[i4] ^ xorKeyLong ^ xorKeyInt ^ xorKeyChar);
                DecodeStateHolder.index++;
            }
            return new String(r);
        }
    }

    /**
     * Called by the handler registered in buildHandlers. From the starting counters, stateIndexA
     * becomes 4, typeOf leaves stateIndexB at 31, and stateIndexA then becomes (31 + 105) % 128 =
     * 8.
     */
    static String rewardType(Reward reward) {
        stateIndexA = (stateIndexB + 3) % 128;
        boolean parity = (stateIndexB + 3) % 2 != 0;
        String type = typeOf(reward);
        stateIndexA = (stateIndexB + 105) % 128;
        // stateIndexB is odd, so stateIndexB + 105 is even, the ternary yields 27 and the type is
        // returned; the throw below needs an even stateIndexB, which the counter updates do not
        // produce.
        if (((stateIndexB + 105) % 2 != 0 ? 'Y' : (char) 27) == 27) {
            return type;
        }
        throw null;
    }

    // Table-based decoder for embedded strings; reads the source selected by the flags in reverse order.
    private static String decryptName(String masked, int[] tokenBytes, int scaledKey, String xorKey) {
        // Any failure, including a checked exception from getBytes or an index outside the table,
        // goes to rethrow and leaves as the original throwable.
        try {
            byte[] xorBytes = xorKey != null ? xorKey.getBytes("") : null;
            char[] maskedChars = masked != null ? masked.toCharArray() : null;
            // The loop index and length are static fields of DecodeState2, so callers are
            // serialised on its lock.
            synchronized (DecodeState2.lock) {
                char[] table = decodeTable;
                int mask = charMask;
                // Exactly one of three sources is decoded: the bytes of xorKey, the chars of
                // masked, or tokenBytes; the source that is not chosen is never read, so it may be
                // null.
                if (useBytesFlag) {
                    DecodeState2.length = xorBytes.length;
                    char[] decoded = new char[DecodeState2.length];

                    for (DecodeState2.index = 0; DecodeState2.index < DecodeState2.length; ++DecodeState2.index) {
                        // Reads the source backwards: with length 3, output 0 comes from source
                        // element 2 and output 2 from element 0; the byte source adds scaledKey to
                        // the index, the other two subtract it, and the table entry minus mask
                        // becomes the char.
                        decoded[DecodeState2.index] = (char) (table[xorBytes[DecodeState2.length - 1 - DecodeState2.index] + scaledKey] - mask);
                    }

                    return new String(decoded);
                } else if (useStringFlag) {
                    DecodeState2.length = maskedChars.length;
                    char[] decoded = new char[DecodeState2.length];

                    for (DecodeState2.index = 0; DecodeState2.index < DecodeState2.length; ++DecodeState2.index) {
                        decoded[DecodeState2.index] = (char) (table[maskedChars[DecodeState2.length - 1 - DecodeState2.index] - scaledKey] - mask);
                    }

                    return new String(decoded);
                } else {
                    DecodeState2.length = tokenBytes.length;
                    char[] decoded = new char[DecodeState2.length];

                    for (DecodeState2.index = 0; DecodeState2.index < DecodeState2.length; ++DecodeState2.index) {
                        decoded[DecodeState2.index] = (char) (table[tokenBytes[DecodeState2.length - 1 - DecodeState2.index] - scaledKey] - mask);
                    }

                    return new String(decoded);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the version string held in a static field of MyTargetVersion, or null when both
     * reads fail.
     */
    @Override
    public final String resolveVersion() {
        stateIndexA = (stateIndexB + 41) % 128;
        String version;
        try {
            // A missing or inaccessible field throws here and sends control to the second attempt
            // in the catch.
            version = (String) MyTargetVersion.class.getDeclaredField(decryptName(null, null, 127 - Drawable.resolveOpacity(0, 0), "").intern()).get(null);
        } catch (Exception e) {
            String fallback = null;
            try {
                // The second attempt goes through the shared ReflectionHelper accessor with a name
                // from the other decoder; if that also throws, fallback stays null.
                fallback = ReflectionHelper.getInstance().getFieldAccessor().getStaticFieldValue(MyTargetVersion.class, decryptString("\0\0\0\0", "", "", (char) (ViewConfiguration.getPressedStateDuration() >> 16), ViewConfiguration.getTapTimeout() >> 16).intern());
            } catch (Exception ignored) {
                // no version available
            }
            // This path returns before the counter update and parity check below.
            return fallback;
        }
        stateIndexB = (stateIndexA + 55) % 128;
        // stateIndexA is even, so stateIndexA + 55 is odd and the version is returned; from the
        // starting counters stateIndexA is 42 and stateIndexB becomes 97.
        if ((stateIndexA + 55) % 2 != 0) {
            return version;
        }
        throw null;
    }

    private static String typeOf(Reward reward) {
        stateIndexB = (stateIndexA + 27) % 128;
        boolean parity = (stateIndexA + 27) % 2 == 0;
        // Reads the reward's type field directly, so a null reward throws NullPointerException
        // here.
        String type = reward.type;
        stateIndexA = (stateIndexB + 9) % 128;
        // stateIndexB is odd, so stateIndexB + 9 is even, the ternary yields '3' and the type is
        // returned.
        if (((stateIndexB + 9) % 2 != 0 ? 'K' : '3') == '3') {
            return type;
        }
        throw null;
    }

    @Override
    final Map<String, AdCallback> buildHandlers() {
        // A new map on each call, holding a single entry whose key comes from decryptName.
        Map<String, AdCallback> lm = new HashMap<>();
        lm.put(decryptName(null, null, 127 - View.combineMeasuredStates(0, 0), "").intern(), new AdCallback() {
            @Override
            public final Object invoke(List<Object> params, AdCallContext ctx) {
                // The first parameter must be a Reward: any other type throws ClassCastException,
                // and an empty list throws IndexOutOfBoundsException.
                return rewardType((Reward) params.get(0));
            }
        });
        stateIndexB = (stateIndexA + 109) % 128;
        return lm;
    }

    /**
     * Resolves a name in two stages. The hash switch narrows it to one candidate, and equals
     * against a decoded name confirms it, so a different name with a colliding hash leaves i at
     * -1. The second switch then maps i to a class, and unmatched names yield null.
     */
    @Override
    final Class lookupClass(String nm) {
        stateIndexA = (stateIndexB + 51) % 128;
        // stateIndexB is odd, so stateIndexB + 51 is even and this throwing branch is skipped; a
        // null nm still throws NullPointerException at the hashCode below.
        if ((stateIndexB + 51) % 2 != 0) {
            nm.hashCode();
            throw null;
        }
        int i = -1;

        switch (nm.hashCode()) {
            case -2103294848:
                if (nm.equals(decryptName(null, null, 127 - (ViewConfiguration.getTouchSlop() >> 8), "").intern())) {
                    stateIndexB = (stateIndexA + 63) % 128;
                    i = 9;
                    break;
                }
                break;
            case -1850459313:
                if (nm.equals(decryptString("\0\0\0\0", "", "", (char) (40064 - TextUtils.indexOf("", '0')), -1 - (byte) KeyEvent.getModifierMetaStateMask()).intern())) {
                    i = 13;
                    break;
                }
                break;
            case -1766129765:
                if (nm.equals(decryptString("\0\0\0\0", "", "", (char) (52702 - ImageFormat.getBitsPerPixel(0)), 1019741960 - Gravity.getAbsoluteGravity(0, 0)).intern())) {
                    i = 2;
                    break;
                }
                break;
            case -1282477456:
                if (nm.equals(decryptName(null, null, View.MeasureSpec.getMode(0) + 127, "").intern())) {
                    i = 1;
                    break;
                }
                break;
            case -958537051:
                if (nm.equals(decryptName(null, null, Drawable.resolveOpacity(0, 0) + 127, "").intern())) {
                    stateIndexB = (stateIndexA + 89) % 128;
                    // stateIndexA is even, so stateIndexA + 89 is odd and i becomes 7.
                    if ((stateIndexA + 89) % 2 == 0) {
                        i = 126;
                        break;
                    }
                    i = 7;
                    break;
                }
                break;
            case -609786639: {
                char c = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                if (nm.equals(decryptString("\0\0\0\0", "", "", c, (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1).intern())) {
                    i = 14;
                    break;
                }
                break;
            }
            case -498709917: {
                char c = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (nm.equals(decryptString("\0\0\0\0", "", "", c, 1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern())) {
                    stateIndexB = (stateIndexA + 123) % 128;
                    boolean parity = (stateIndexA + 123) % 2 != 0;
                    i = 12;
                    break;
                }
                break;
            }
            case -393802555:
                if (nm.equals(decryptName(null, null, Color.green(0) + 127, "").intern())) {
                    stateIndexB = (stateIndexA + 73) % 128;
                    // stateIndexA is even, so stateIndexA + 73 is odd and i becomes 15; if equals
                    // fails, i stays -1.
                    if ((stateIndexA + 73) % 2 == 0) {
                        i = 14;
                    } else {
                        i = 15;
                    }
                }
                break;
            case 65555862: {
                char c = (char) ExpandableListView.getPackedPositionGroup(0L);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (nm.equals(decryptString("\0\0\0\0", "", "", c, (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1).intern())) {
                    i = 19;
                    break;
                }
                break;
            }
            case 320151695:
                if (nm.equals(decryptString("\0\0\0\0", "", "", (char) (TextUtils.indexOf("", "") + 29349), Gravity.getAbsoluteGravity(0, 0)).intern())) {
                    i = 11;
                    break;
                }
                break;
            case 421929408:
                if (nm.equals(decryptName(null, null, (ViewConfiguration.getTapTimeout() >> 16) + 127, "").intern())) {
                    i = 10;
                    break;
                }
                break;
            case 448638071:
                if (nm.equals(decryptName(null, null, 126 - TextUtils.indexOf("", '0', 0, 0), "").intern())) {
                    i = 16;
                    break;
                }
                break;
            case 487251537:
                if (nm.equals(decryptString("\0\0\0\0", "", "", (char) (34734 - AndroidCharacter.getMirror('0')), KeyEvent.normalizeMetaState(0)).intern())) {
                    stateIndexA = (stateIndexB + 81) % 128;
                    boolean parity = (stateIndexB + 81) % 2 == 0;
                    i = 5;
                    break;
                }
                break;
            case 544598087:
                if (nm.equals(decryptName(null, null, 126 - TextUtils.indexOf("", '0', 0), "").intern())) {
                    i = 4;
                    break;
                }
                break;
            case 1125320581: {
                float length = PointF.length(0.0F, 0.0F);
                if (nm.equals(decryptName(null, null, 127 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), "").intern())) {
                    stateIndexA = (stateIndexB + 21) % 128;
                    boolean parity = (stateIndexB + 21) % 2 == 0;
                    i = 8;
                    break;
                }
                break;
            }
            case 1146816194:
                if (nm.equals(decryptString("\0\0\0\0", "", "", (char) (TextUtils.lastIndexOf("", '0', 0) + 1), -1 - TextUtils.indexOf("", '0')).intern())) {
                    i = 17;
                    break;
                }
                break;
            case 1413638316:
                if (nm.equals(decryptName(null, null, Color.blue(0) + 127, "").intern())) {
                    i = 3;
                    break;
                }
                break;
            case 1955824356: {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                float length = PointF.length(0.0F, 0.0F);
                if (nm.equals(decryptString("\0\0\0\0", "", "", (char) (16663 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)), length > 0.0F ? 1 : length == 0.0F ? 0 : -1).intern())) {
                    i = 18;
                    break;
                }
                break;
            }
            case 1982630644:
                if (nm.equals(decryptString("\0\0\0\0", "", "", (char) (478 - TextUtils.getTrimmedLength("")), Gravity.getAbsoluteGravity(0, 0)).intern())) {
                    i = 6;
                    break;
                }
                break;
            case 2040577055: {
                float length = PointF.length(0.0F, 0.0F);
                if (nm.equals(decryptString("\0\0\0\0", "", "", (char) (61379 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)), Color.blue(0)).intern())) {
                    i = 0;
                    break;
                }
                break;
            }
        }
        // Indices 3 and 4 both map to MyTargetActivity, so two different names resolve to the same
        // class.
        switch (i) {
            case 0:
                return MyTargetConfig.class;
            case 1:
                return MyTargetManager.class;
            case 2:
                return MyTargetVersion.class;
            case 3:
                return MyTargetActivity.class;
            case 4:
                return MyTargetActivity.class;
            case 5:
                return MyTargetActivity.ActivityEngine.class;
            case 6:
                return BaseAd.class;
            case 7:
                return VideoData.class;
            case 8:
                return ImageData.class;
            case 9:
                return AudioData.class;
            case 10:
                return BaseInterstitialAd.class;
            case 11:
                return InterstitialAd.class;
            case 12:
                return InterstitialAd.InterstitialAdListener.class;
            case 13:
                return Reward.class;
            case 14:
                return RewardedAd.class;
            case 15:
                return RewardedAd.RewardedAdListener.class;
            case 16:
                return CustomParams.class;
            case 17:
                return MyTargetView.class;
            case 18:
                return MyTargetView.AdSize.class;
            case 19:
                return MyTargetView.MyTargetViewListener.class;
            // A name that matched no case, or failed its equals check, returns null after one more
            // counter update.
            default:
                stateIndexB = (stateIndexA + 107) % 128;
                return null;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes this cast a no-op, so the original throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(...), so the
        // compiler sees that path end.
        throw (T) thrown;
    }

}
