/*
 * Resolves Moloco SDK classes and member handlers for the BaseAdapter parent from encoded names.
 * getHandlerMap registers three Handler2 callbacks under decoded keys: one returns
 * Moloco.INSTANCE, one reads a Banner's show listener and one replaces it. findClass maps a name
 * string to one of the Moloco publisher or renderer activity classes, and getBuildVersion looks up
 * a value for BuildConfig in the shared SdkRegistry config store. Both decoders, decryptString and
 * decodeString, write scratch state into a separate holder class and lock it for the whole call.
 * Many methods also update the shared counters flowState and flowSeed.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.moloco.sdk.BuildConfig;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdShowListener;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.FullscreenAd;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;
import com.moloco.sdk.publisher.init.MolocoInitParams;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moloco plugin: resolves Moloco SDK classes by encoded name and exposes banner listener helpers.
 */
public final class MolocoClassResolver extends BaseAdapter {
    /**
     * Shared counter written from flowSeed plus a constant, modulo 128. Both counters start
     * non-negative and only ever get positive constants added, so they stay within 0..127.
     */
    private static int flowState;
    /**
     * Partner counter to flowState. For example, from its initial 1, accessMolocoInstance computes
     * 1 + 105 = 106 and stores 106 in flowState.
     */
    private static int flowSeed = 1;
    /**
     * Base round-key array for decryptString. Each call clones it, so per-block key updates never
     * change this field.
     */
    private static int[] cipherKey = {};
    /**
     * Selects the char-array input path of decodeString, which is consulted only when useByteKey
     * is false.
     */
    private static boolean useCharArrayKey = true;
    private static boolean useByteKey = true;
    /**
     * Value subtracted from every table lookup in decodeString before the result is cast to char.
     */
    private static int xorKey = 143;
    /**
     * Lookup table that decodeString indexes with each input unit shifted by the key argument.
     */
    private static char[] charTable = {};

    /**
     * Passes the SDK type string straight to BaseAdapter.
     */
    public MolocoClassResolver(String sdkType) {
        super(sdkType);
    }

    /**
     * Package-level entry used by the first registered handler. It returns whatever
     * getMolocoInstance returns and updates both counters around the call.
     */
    static Object accessMolocoInstance() {
        int i = flowSeed + 105;
        flowState = i % 128;
        int unused = i % 2;
        Object instance = getMolocoInstance();
        int j = flowState + 95;
        flowSeed = j % 128;
        int unused2 = j % 2;
        return instance;
    }

    /**
     * Returns the Moloco singleton as a plain Object, so handler callers need no compile-time
     * Moloco type.
     */
    private static Object getMolocoInstance() {
        int i = flowSeed + 9;
        flowState = i % 128;
        Moloco moloco = Moloco.INSTANCE;
        if (i % 2 != 0) {
            int crash = 73 / 0;
        }
        int j = flowState + 105;
        flowSeed = j % 128;
        int unused = j % 2;
        return moloco;
    }

    /**
     * Entry used by the setter handler. The banner and listener are passed through unchanged to
     * setBannerListener.
     */
    static void accessSetBannerListener(Banner banner, BannerAdShowListener listener) {
        int i = flowState + 105;
        flowSeed = i % 128;
        int unused = i % 2;
        setBannerListener(banner, listener);
        int j = flowState + 51;
        flowSeed = j % 128;
        if (j % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Entry used by the getter handler. It forwards to getBannerListener, which reads the listener
     * currently installed on the given banner.
     */
    static BannerAdShowListener accessGetBannerListener(Banner banner) {
        int i = flowSeed + 81;
        flowState = i % 128;
        int unused = i % 2;
        BannerAdShowListener listener = getBannerListener(banner);
        int j = flowSeed + 105;
        flowState = j % 128;
        if (j % 2 == 0) {
            return listener;
        }
        throw null;
    }

    /**
     * Throws any Throwable, checked or not, without declaring it. The RuntimeException return type
     * lets callers write "throw rethrow(t)", so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Maps each input unit through charTable and subtracts xorKey, walking the input back to front
     * so the output comes out reversed. With a length of 3, result[0] comes from input[2] and
     * result[2] from input[0].
     */
    private static String decodeString(String encryptedStr, int[] encryptedData, int key, String subStr) {
        try {
            byte[] encryptedBytes = subStr != null ? subStr.getBytes("") : null;
            char[] encryptedChars = encryptedStr != null ? encryptedStr.toCharArray() : null;
            // DecodeState5 holds length and index as shared fields, so the whole loop runs under
            // its lock to keep concurrent calls from overwriting each other's position.
            synchronized (DecodeState5.lock) {
                char[] table = charTable;
                int k = xorKey;

                // Only one input form is used per call, chosen by the static flags in order: bytes
                // of subStr first, then chars of encryptedStr, then encryptedData.
                if (useByteKey) {
                    DecodeState5.length = encryptedBytes.length;
                    char[] result = new char[DecodeState5.length];
                    DecodeState5.index = 0;
                    while (DecodeState5.index < DecodeState5.length) {
                        // For byte input the key is added to the unit to form the table index. The
                        // two other paths subtract it instead.
                        result[DecodeState5.index] = (char) (table[encryptedBytes[(DecodeState5.length - 1) - DecodeState5.index] + key] - k);
                        DecodeState5.index++;
                    }
                    return new String(result);
                } else if (useCharArrayKey) {
                    DecodeState5.length = encryptedChars.length;
                    char[] result = new char[DecodeState5.length];
                    DecodeState5.index = 0;
                    while (DecodeState5.index < DecodeState5.length) {
                        result[DecodeState5.index] = (char) (table[encryptedChars[(DecodeState5.length - 1) - DecodeState5.index] - key] - k);
                        DecodeState5.index++;
                    }
                    return new String(result);
                } else {
                    DecodeState5.length = encryptedData.length;
                    char[] result = new char[DecodeState5.length];
                    DecodeState5.index = 0;
                    while (DecodeState5.index < DecodeState5.length) {
                        result[DecodeState5.index] = (char) (table[encryptedData[(DecodeState5.length - 1) - DecodeState5.index] - key] - k);
                        DecodeState5.index++;
                    }
                    return new String(result);
                }
            }
        } catch (Throwable t) {
            // Any failure, including a bad charset name or an index outside the table, is
            // re-thrown unchanged through rethrow.
            throw rethrow(t);
        }
    }

    /**
     * Builds a fresh map on every call. Each handler reads its arguments by position from the
     * list, and a wrong type at a position fails with ClassCastException inside the handler.
     */
    @Override
    final Map<String, Handler2> getHandlerMap() {
        Map<String, Handler2> closureRegistry = new HashMap<>();
        // Keys are interned so that equal decoded names share one String instance. The length
        // argument is computed from framework calls on constant arguments.
        closureRegistry.put(decryptString(new int[]{}, 19 - TextUtils.lastIndexOf("", '0', 0)).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                return MolocoClassResolver.accessMolocoInstance();
            }
        });
        // Getter handler: expects a Banner at list index 0 and returns its current
        // BannerAdShowListener.
        closureRegistry.put(decryptString(new int[]{},
                (byte) KeyEvent.getModifierMetaStateMask() + 24).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                return MolocoClassResolver.accessGetBannerListener((Banner) list.get(0));
            }
        });
        // Setter handler: expects a Banner at index 0 and the new BannerAdShowListener at index 1.
        // It always returns null because the operation has no result.
        closureRegistry.put(decryptString(new int[]{}, View.resolveSizeAndState(0, 0, 0) + 23)
                .intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                MolocoClassResolver.accessSetBannerListener((Banner) list.get(0), (BannerAdShowListener) list.get(1));
                return null;
            }
        });
        int i = flowState + 57;
        flowSeed = i % 128;
        int unused = i % 2;
        return closureRegistry;
    }

    /**
     * Reads the listener through the public Banner.getAdShowListener accessor.
     */
    private static BannerAdShowListener getBannerListener(Banner banner) {
        int i = flowSeed + 19;
        flowState = i % 128;
        if (i % 2 == 0) {
            return banner.getAdShowListener();
        }
        banner.getAdShowListener();
        throw null;
    }

    /**
     * Reports the value stored for BuildConfig under a decoded key. The length works out to 11
     * because View.resolveSize(0, 0) is 0, taking 11 of the 12 chars that six ints decrypt to.
     */
    @Override
    public final String getBuildVersion() {
        int i = flowSeed + 9;
        flowState = i % 128;
        int unused = i % 2;
        String version;
        try {
            version = SdkRegistry.getInstance().getConfigStore().getValue(BuildConfig.class,
                    decryptString(new int[]{-1462271490, -1786142059, -1080227145, 1707503587, -926265394, -1820767176},
                            View.resolveSize(0, 0) + 11).intern());
        } catch (Throwable ignored) {
            // Any Throwable from the registry or the decoder turns into a null version rather than
            // propagating.
            return null;
        }
        int j = flowState + 55;
        flowSeed = j % 128;
        if (j % 2 != 0) {
            return version;
        }
        throw null;
    }

    /**
     * Decrypts pairs of ints as 64-bit blocks with a 16-round Feistel network and returns the
     * first resultLength chars. Each pair yields 4 chars, so the output holds encrypted.length * 2
     * chars before trimming.
     */
    private static String decryptString(int[] encrypted, int resultLength) {
        // CipherState2 keeps counter, left and right as shared fields, so the lock makes each call
        // see only its own block state.
        synchronized (CipherState2.lock) {
            char[] block = new char[4];
            char[] result = new char[encrypted.length << 1];
            // The clone lets expandKey update keys between blocks while cipherKey itself stays as
            // loaded for the next call.
            int[] roundKeys = cipherKey.clone();
            CipherState2.counter = 0;
            while (true) {
                // Reads position + 1 on each pass, so the input is consumed two ints at a time and
                // needs an even length.
                int position = CipherState2.counter;
                if (position >= encrypted.length) {
                    return new String(result, 0, resultLength);
                }
                // Splits each int into its high and low 16-bit halves. For example, 0x00010002
                // becomes the chars 1 and 2.
                block[0] = (char) (encrypted[position] >> 16);
                block[1] = (char) encrypted[position];
                block[2] = (char) (encrypted[position + 1] >> 16);
                block[3] = (char) encrypted[position + 1];
                // Rejoins the halves into the 32-bit left and right words. Chars 1 and 2 give back
                // 0x00010002.
                CipherState2.left = (block[0] << 16) + block[1];
                CipherState2.right = (block[2] << 16) + block[3];
                // Called on the per-call copy before each block's rounds and again after the block
                // is written, so the two blocks of a pair are handled with successive states of
                // roundKeys.
                CipherState2.expandKey(roundKeys);
                // Each round mixes roundKeys[round] into left, feeds left through feistel into
                // right, then swaps the halves.
                for (int round = 0; round < 16; round++) {
                    CipherState2.left ^= roundKeys[round];
                    CipherState2.right = CipherState2.feistel(CipherState2.left) ^ CipherState2.right;
                    int tmp = CipherState2.left;
                    CipherState2.left = CipherState2.right;
                    CipherState2.right = tmp;
                }
                // Undoes the swap from the last round, then whitens with roundKeys[16] and
                // roundKeys[17]. The key array therefore needs at least 18 entries.
                int tmp = CipherState2.left;
                CipherState2.left = CipherState2.right;
                CipherState2.right = tmp;
                CipherState2.right = tmp ^ roundKeys[16];
                CipherState2.left ^= roundKeys[17];
                // Splits the output words back into four chars in the same high-then-low order
                // used on input.
                block[0] = (char) (CipherState2.left >>> 16);
                block[1] = (char) CipherState2.left;
                block[2] = (char) (CipherState2.right >>> 16);
                block[3] = (char) CipherState2.right;
                CipherState2.expandKey(roundKeys);
                int offset = CipherState2.counter;
                result[offset << 1] = block[0];
                result[(offset << 1) + 1] = block[1];
                result[(offset << 1) + 2] = block[2];
                result[(offset << 1) + 3] = block[3];
                // Advancing by 2 ints matches the 4 chars just written at offset * 2.
                CipherState2.counter = offset + 2;
            }
        }
    }

    /**
     * The first switch sets index from the name, and the second turns index into a class. Any
     * index without a case in the second switch, including -1 for unknown names, yields null.
     */
    @Override
    final Class findClass(String classNameOrPath) {
        // Resolves the encoded name to an index first, then maps the index to a class
        int index = 8;
        // The hash only narrows the candidates. Each case still compares against the decoded name
        // with equals, because different strings can share a hashCode.
        switch (classNameOrPath.hashCode()) {
            case -1984684559: {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                // Compares the decoded value with 7 minus the sign of elapsed CPU time, a sign
                // that is 1 whenever some CPU time has been used. When matched, the parity of
                // flowState + 19 chooses between MolocoInitParams (0) and Moloco (1).
                if (classNameOrPath.equals(decryptString(new int[]{}, 7 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern())) {
                    int i = flowState + 19;
                    flowSeed = i % 128;
                    index = i % 2 == 0 ? 0 : 1;
                    break;
                }
                // A hash match whose string differs is treated the same as an unknown name.
                index = -1;
                break;
            }
            case -1940439161:
                if (classNameOrPath.equals(decryptString(new int[]{}, TextUtils.getTrimmedLength("") + 16).intern())) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case -1921270373:
                if (classNameOrPath.equals(decodeString(null, null, TextUtils.indexOf("", '0', 0, 0) + 128, "").intern())) {
                    index = 18;
                    break;
                }
                index = -1;
                break;
            case -1483746188:
                if (classNameOrPath.equals(decryptString(new int[]{}, ExpandableListView.getPackedPositionChild(0L) + 13).intern())) {
                    int i = flowSeed + 83;
                    flowState = i % 128;
                    int unused = i % 2;
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case -1473265726:
                if (classNameOrPath.equals(decryptString(new int[]{}, View.getDefaultSize(0, 0) + 31).intern())) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case -1435839138: {
                // This match leaves index at its initial 8, which resolves to FullscreenAd.
                if (!classNameOrPath.equals(decryptString(new int[]{}, 60 - AndroidCharacter.getMirror('0')).intern())) {
                    index = -1;
                    break;
                }
                int i = flowSeed + 123;
                flowState = i % 128;
                int unused = i % 2;
                break;
            }
            case -1413560652: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (!classNameOrPath.equals(decryptString(new int[]{}, 15 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern())) {
                    index = -1;
                    break;
                }
                int i = flowSeed + 95;
                flowState = i % 128;
                index = i % 2 != 0 ? 3 : 4;
                break;
            }
            case -1323289850:
                // When matched, an even flowState + 9 leaves index at 8 (FullscreenAd), and an odd
                // one selects 17 (StaticAdActivity).
                if (classNameOrPath.equals(decryptString(new int[]{}, Color.red(0) + 91).intern())) {
                    int i = flowState + 9;
                    flowSeed = i % 128;
                    if (i % 2 == 0) {
                        break;
                    }
                    index = 17;
                    break;
                }
                index = -1;
                break;
            case -789262976: {
                if (!classNameOrPath.equals(decodeString(null, null, (ViewConfiguration.getTapTimeout() >> 16) + 127, "").intern())) {
                    index = -1;
                    break;
                }
                int i = flowState + 61;
                flowSeed = i % 128;
                index = i % 2 == 0 ? 7 : 16;
                break;
            }
            case -671875674:
                if (classNameOrPath.equals(decodeString(null, null, 127 - TextUtils.indexOf("", "", 0, 0), "").intern())) {
                    index = 11;
                    break;
                }
                index = -1;
                break;
            case -556413696: {
                float maxVolume = AudioTrack.getMaxVolume();
                if (!classNameOrPath.equals(decryptString(new int[]{}, 27 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)).intern())) {
                    index = -1;
                    break;
                }
                int i = flowSeed + 81;
                flowState = i % 128;
                index = i % 2 != 0 ? 56 : 10;
                break;
            }
            case -543102915:
                if (classNameOrPath.equals(decodeString(null, null, TextUtils.indexOf("", "") + 127, "").intern())) {
                    index = 12;
                    break;
                }
                index = -1;
                break;
            case -517600968:
                if (!classNameOrPath.equals(decryptString(new int[]{}, 79 - (ViewConfiguration.getEdgeSlop() >> 16)).intern())) {
                    index = -1;
                    break;
                }
                index = 15;
                break;
            case -316379660:
                if (!classNameOrPath.equals(decodeString(null, null, ImageFormat.getBitsPerPixel(0) + 128, "").intern())) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case 320151695:
                if (classNameOrPath.equals(decryptString(new int[]{}, TextUtils.indexOf("", "") + 14).intern())) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            case 664452134:
                if (classNameOrPath.equals(decryptString(new int[]{}, (ViewConfiguration.getTapTimeout() >> 16) + 77).intern())) {
                    index = 19;
                    break;
                }
                index = -1;
                break;
            case 704479150:
                if (classNameOrPath.equals(decryptString(new int[]{}, View.combineMeasuredStates(0, 0) + 34).intern())) {
                    int i = flowState + 125;
                    flowSeed = i % 128;
                    index = i % 2 == 0 ? 104 : 13;
                    break;
                }
                index = -1;
                break;
            case 1395486086:
                if (classNameOrPath.equals(decodeString(null, null, ExpandableListView.getPackedPositionType(0L) + 127, "").intern())) {
                    index = 14;
                    break;
                }
                index = -1;
                break;
            case 1928690944:
                if (classNameOrPath.equals(decryptString(new int[]{}, Color.alpha(0) + 20).intern())) {
                    int i = flowSeed + 115;
                    flowState = i % 128;
                    index = i % 2 != 0 ? 4 : 7;
                    break;
                }
                index = -1;
                break;
            case 1982491468:
                if (classNameOrPath.equals(decodeString(null, null, 127 - Color.red(0), "").intern())) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        // Some classes are reachable through two indexes: Banner by 5 and 6, MraidActivity by 14
        // and 15, StaticAdActivity by 16 and 17, VastActivity by 18 and 19.
        switch (index) {
            case 0:
                return MolocoInitParams.class;
            case 1:
                return Moloco.class;
            case 2:
                return MolocoAd.class;
            case 3:
                return AdFormatType.class;
            case 4:
                return AdShowListener.class;
            case 5:
            case 6:
                return Banner.class;
            case 7:
                return BannerAdShowListener.class;
            case 8:
                return FullscreenAd.class;
            case 9:
                return InterstitialAd.class;
            case 10:
                return InterstitialAdShowListener.class;
            case 11:
                return MediationInfo.class;
            case 12:
                return RewardedInterstitialAd.class;
            case 13:
                return RewardedInterstitialAdShowListener.class;
            case 14:
            case 15:
                return MraidActivity.class;
            case 16:
            case 17:
                return StaticAdActivity.class;
            case 18:
            case 19:
                return VastActivity.class;
            default:
                return null;
        }
    }

    /**
     * Installs the listener through the public Banner.setAdShowListener, replacing whatever
     * listener the banner held before.
     */
    private static void setBannerListener(Banner banner, BannerAdShowListener listener) {
        int i = flowState + 53;
        flowSeed = i % 128;
        int unused = i % 2;
        banner.setAdShowListener(listener);
        int j = flowState + 11;
        flowSeed = j % 128;
        if (j % 2 == 0) {
            int crash = 19 / 0;
        }
    }
}
