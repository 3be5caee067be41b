/*
 * Reads Vungle SDK internals for a reflection-driven adapter, using Vungle classes that are
 * compiled in. getKey scans the static, non-final String fields of VungleApiClient for a value
 * with one of two prefixes, caches the text before its first separator and passes it to
 * registerKey; getValue splits that cached key again and returns its second segment. getHandlers
 * builds named callbacks that unpack positional arguments and forward them to small static
 * accessors on Repository, Placement and Advertisement. classForName maps lookup names to Vungle
 * classes. The names, prefixes and separators come from two decoders that share static key fields
 * and each lock their own state holder.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.vungle.warren.AdActivity;
import com.vungle.warren.AdvertisementPresentationFactory;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.model.Advertisement;
import com.vungle.warren.model.Placement;
import com.vungle.warren.model.Report;
import com.vungle.warren.persistence.Repository;
import com.vungle.warren.ui.VungleActivity;
import com.vungle.warren.ui.VungleWebViewActivity;
import com.vungle.warren.ui.contract.AdContract;
import com.vungle.warren.ui.contract.LocalAdContract;
import com.vungle.warren.ui.contract.WebAdContract;
import com.vungle.warren.ui.presenter.LocalAdPresenter;
import com.vungle.warren.ui.presenter.MRAIDAdPresenter;
import com.vungle.warren.ui.view.LocalAdView;
import com.vungle.warren.ui.view.MRAIDAdView;
import com.vungle.warren.ui.view.VungleBannerView;
import com.vungle.warren.ui.view.VungleNativeView;
import com.vungle.warren.ui.view.VungleWebClient;
import com.vungle.warren.ui.view.WebViewAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides four hooks of BaseAdapter; the only instance state is the cached key, so the handlers
 * and class lookups behave the same on every instance.
 */
public final class VungleReflectionBridge extends BaseAdapter {

    /**
     * Stays null until a scan finds a key, and a scan that finds nothing stores null again, so the
     * next getKey call scans and registers once more.
     */
    private String cachedKey;

    /**
     * Hands the hint straight to BaseAdapter; no Vungle field is read until getKey runs.
     */
    public VungleReflectionBridge(String packageHint) {
        super(packageHint);
    }

    @Override
    public final String getKey() {
        if (cachedKey == null) {
            cachedKey = findEndpointKey();
            // Runs on the call that fills the cache, and on every call while the scan keeps
            // returning null, in which case null is what gets registered.
            registerKey(cachedKey);
        }
        return cachedKey;
    }

    @Override
    public final String getValue() {
        // Goes through getKey, so the first getValue call can itself trigger the field scan and
        // registration.
        String key = getKey();
        if (key != null) {
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            // The key is split on a decoded separator and element 1 is returned, the text between
            // the first and second separator, so the key must contain at least one separator. The
            // mask uses a three-way sign of the thread CPU time: for any time of zero or more the
            // sign is 1, giving char 25466.
            return key.split(decodeMixed("", "", "",
                    (char) (25467 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                    -753062144 - View.MeasureSpec.getMode(0)).intern())[1];
        }
        return null;
    }

    /**
     * Looks through the static String fields of VungleApiClient for a value
     * starting with one of two known prefixes and returns its first segment.
     */
    private static String findEndpointKey() {
        // Returns the class whose fields are scanned below.
        Class<?> c = getApiClientClass();

        // Only static, non-final String fields are kept, so f.get(null) can read them without an
        // instance and compile-time constants are excluded.
        List<Field> fields = SdkRegistry.getInstance().scanner().findFields(c,
                FieldScanner.create()
                        .ofType(String.class)
                        .withModifiers(Modifier.STATIC)
                        .withoutModifiers(Modifier.FINAL)
                        .build());
        // Any exception ends the whole scan with null instead of moving to the next field; a null
        // field value, for example, throws on startsWith and lands here.
        try {
            // Fields are tried in the order the scanner returns them, and the first value with
            // either prefix wins.
            for (Field f : fields) {
                String val = (String) f.get(null);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                // Both prefixes are decoded again on each iteration. The mask is 1 minus the sign
                // of the scroll friction, so any positive friction gives a mask of 0.
                if (val.startsWith(decodeMixed("", "", "",
                        (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                        Color.rgb(0, 0, 0) + 16777216).intern())
                        || val.startsWith(decodeMixed("", "", "",
                        (char) (-16777216 - Color.rgb(0, 0, 0)),
                        TextUtils.indexOf("", '0', 0, 0) - 1848031533).intern())) {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    // With globalActionKeyTimeout above zero the step is 51719. Segment 0 is the
                    // text before the first separator; a value with no separator comes back whole.
                    String[] cfgParts = val.split(decodeXor("",
                            51720 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern());
                    return cfgParts[0];
                }
            }
        } catch (Exception e) {
            // any failure while reading the fields means no key
        }
        return null;
    }

    private static Class<?> getApiClientClass() {
        return VungleApiClient.class;
    }

    /**
     * Key material shared by the decoders: the first three are XORed into every decodeMixed output
     * char and xorKey into every decodeXor char. cipherIntKey and cipherCharKey are never assigned
     * in this class.
     */
    private static long cipherLongKey = -3485986758628193988L;
    private static int cipherIntKey;
    private static char cipherCharKey;
    private static long xorKey = 3689524512343898053L;

    // Decodes an obfuscated string from a seed, the encoded data and a key.
    private static String decodeMixed(String seed, String data, String key, char keyMask, int seedShift) {
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] seedChars = seed != null ? seed.toCharArray() : null;
        // CipherState3.index and lastChar are static, so the lock keeps two decodes from
        // interleaving their updates to them.
        synchronized (CipherState3.lock) {
            // The key and seed copies are overwritten per character, and the modulo-4 indexing
            // below needs each to hold at least four chars; seedShift also writes slot 2 of the
            // seed.
            char[] keyState = keyChars.clone();
            char[] seedState = seedChars.clone();
            // keyMask changes only the first key char and seedShift only the third seed char,
            // which is how calls that pass the same seed, data and key still get different
            // streams.
            keyState[0] ^= keyMask;
            seedState[2] += (char) seedShift;

            char[] out = new char[dataChars.length];
            CipherState3.index = 0;
            while (CipherState3.index < out.length) {
                int pos = CipherState3.index;
                // Each step is a multiply-with-carry: the sum modulo 65535 becomes the new key
                // char. At pos 0 this is (seed[2] + 32718 * key[0]) % 65535.
                char mixed = CipherState3.lastChar = (char) ((seedState[(pos + 2) % 4] + (32718 * keyState[pos % 4])) % 65535);
                // The carry, the same kind of sum divided by 65535, goes to the seed slot three
                // ahead. It reads the old key slot three ahead, which is why it runs before the
                // next line overwrites that slot.
                seedState[(pos + 3) % 4] = (char) ((seedState[(pos + 2) % 4] + (32718 * keyState[(pos + 3) % 4])) / 65535);
                keyState[(pos + 3) % 4] = mixed;
                // The data char is XORed with the fresh key char and the three static keys. The
                // XOR is done in long arithmetic and the char cast keeps only the low 16 bits.
                out[pos] = (char) (dataChars[pos] ^ keyState[(pos + 3) % 4] ^ cipherLongKey ^ cipherIntKey ^ cipherCharKey);
                CipherState3.index = pos + 1;
            }
            return new String(out);
        }
    }

    // Decodes an obfuscated string with a position-dependent XOR.
    private static String decodeXor(String data, int step) {
        char[] dataChars = data != null ? data.toCharArray() : null;
        // DecodeState.key and position are static and shared, so the whole loop runs under
        // DecodeState.lock.
        synchronized (DecodeState.lock) {
            DecodeState.key = step;
            char[] out = new char[dataChars.length];
            DecodeState.position = 0;
            while (DecodeState.position < dataChars.length) {
                // Each char is XORed with step times its position and with xorKey, then cut to 16
                // bits. Position 0 gets xorKey alone; with step 607 at position 2 the product term
                // is 1214.
                out[DecodeState.position] = (char) (dataChars[DecodeState.position] ^ (DecodeState.key * DecodeState.position) ^ xorKey);
                ++DecodeState.position;
            }
            return new String(out);
        }

    }

    /**
     * A fresh map is built on every call. If two decoded names were equal, the later put would
     * replace the earlier handler.
     */
    @Override
    final java.util.Map<String, Handler2> getHandlers() {
        java.util.Map<String, Handler2> handlers = new java.util.HashMap<>();

        // Expects p[0] to be a Repository and p[1] a placement id String; arguments of another
        // type fail with ClassCastException at the cast, and ctx is not used by any handler here.
        handlers.put(decodeXor("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 607).intern(), new Handler2() {
            @Override
            public final Object handle(java.util.List<Object> p, CallContext ctx) {
                Repository repo = (Repository) p.get(0);
                String placementId = (String) p.get(1);
                return loadPlacement(repo, placementId);
            }
        });

        // Expects p[0] to be a Placement and returns its incentivized flag boxed as a Boolean.
        handlers.put(decodeMixed("", "", "", (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 8729), Color.blue(0)).intern(), new Handler2() {
            @Override
            public final Object handle(java.util.List<Object> p, CallContext ctx) {
                return isPlacementIncentivized((Placement) p.get(0));
            }
        });

        // Expects p[0] to be an Advertisement and returns its ad market id.
        handlers.put(decodeMixed("", "", "", (char) (23341 - View.getDefaultSize(0, 0)), 2017281153 - Color.alpha(0)).intern(), new Handler2() {
            @Override
            public final Object handle(java.util.List<Object> p, CallContext ctx) {
                return extractMarketId((Advertisement) p.get(0));
            }
        });

        // getModifierMetaStateMask is cast to byte before the subtraction, so only its low eight
        // bits, taken as a signed value, shift the step.
        handlers.put(decodeXor("", 28386 - (byte) KeyEvent.getModifierMetaStateMask()).intern(), new Handler2() {
            @Override
            public final Object handle(java.util.List<Object> p, CallContext ctx) {
                return extractCampaign((Advertisement) p.get(0));
            }
        });

        // The mask and the shift are worked out before the put; for any non-negative thread time
        // the shift is 1044830398.
        char c = (char) (15810 - TextUtils.getCapsMode("", 0, 0));
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        handlers.put(decodeMixed("", "", "", c, 1044830399 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)).intern(), new Handler2() {
            @Override
            public final Object handle(java.util.List<Object> p, CallContext ctx) {
                // Returns the advertisement's downloadable URL map, typed by the accessor below.
                return extractDownloadUrls((Advertisement) p.get(0));
            }
        });

        return handlers;
    }

    // Resolves a lookup key to one of the bundled Vungle classes; unknown keys give null.
    @Override
    final Class<?> classForName(String name) {
        // The hash only picks a candidate case and equals then confirms the exact name, since
        // different strings can share a hash; a matching hash with a different name breaks out and
        // yields null. A null name throws on hashCode.
        switch (name.hashCode()) {
            case -2075872274:
                if (name.equals(decodeMixed("", "", "", (char) (TextUtils.indexOf("", '0') + 10721), TextUtils.getCapsMode("", 0, 0)).intern())) {
                    return MRAIDAdPresenter.class;
                }
                break;
            // Several classes sit under two cases with different hashes: VungleNativeView,
            // VungleBannerView, VungleWebViewActivity, VungleActivity and VungleBanner. Either
            // name therefore resolves to the same class.
            case -2012803321:
                if (name.equals(decodeMixed("", "", "", (char) ((android.os.Process.myTid() >> 22) + 58438), KeyEvent.normalizeMetaState(0)).intern())) {
                    return VungleNativeView.class;
                }
                break;
            case -1853707364:
                if (name.equals(decodeMixed("", "", "", (char) (34319 - View.MeasureSpec.getSize(0)), ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                    return VungleBannerView.class;
                }
                break;
            case -1850654380:
                if (name.equals(decodeXor("", 34415 - AndroidCharacter.getMirror('0')).intern())) {
                    return Report.class;
                }
                break;
            case -1836618638:
                if (name.equals(decodeXor("", 53377 - Drawable.resolveOpacity(0, 0)).intern())) {
                    return AdActivity.class;
                }
                break;
            case -1740904301:
                if (name.equals(decodeXor("", KeyEvent.keyCodeFromString("") + 63353).intern())) {
                    return LocalAdView.class;
                }
                break;
            // Cases that declare a local are wrapped in braces, so each local is scoped to its
            // case; the two cases declaring elapsedCpuTime would not compile otherwise.
            case -1721428911: {
                float maxVolume = AudioTrack.getMaxVolume();
                if (name.equals(decodeXor("", 18398 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)).intern())) {
                    return Vungle.class;
                }
                break;
            }
            case -1057659822:
                if (name.equals(decodeXor("", 62742 - ExpandableListView.getPackedPositionChild(0L)).intern())) {
                    return AdContract.AdvertisementPresenter.EventListener.class;
                }
                break;
            case -965507231:
                if (name.equals(decodeXor("", View.MeasureSpec.getSize(0) + 52511).intern())) {
                    return WebViewAPI.class;
                }
                break;
            case -899612152:
                if (name.equals(decodeXor("", 22807 - View.combineMeasuredStates(0, 0)).intern())) {
                    return VungleWebViewActivity.class;
                }
                break;
            case -828205665: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                // With a positive zoom controls timeout the sign is 1 and the mask is 0.
                if (name.equals(decodeMixed("", "", "", (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)), 2108700908 - Color.red(0)).intern())) {
                    return MRAIDAdView.class;
                }
                break;
            }
            case -747599243:
                if (name.equals(decodeXor("", View.resolveSize(0, 0) + 45659).intern())) {
                    return AdContract.class;
                }
                break;
            case -498060603: {
                long uptimeMillis = SystemClock.uptimeMillis();
                // With uptime above zero the sign is 1, so the mask is 1 - 1 = 0.
                if (name.equals(decodeMixed("", "", "", (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1), Color.blue(0) + 1998646067).intern())) {
                    return Placement.class;
                }
                break;
            }
            case -350701718:
                if (name.equals(decodeMixed("", "", "", (char) (ViewConfiguration.getScrollDefaultDelay() >> 16), -1 - ExpandableListView.getPackedPositionChild(0L)).intern())) {
                    return Repository.class;
                }
                break;
            case -92732536:
                if (name.equals(decodeMixed("", "", "", (char) ((android.os.Process.myTid() >> 22) + 21847), ExpandableListView.getPackedPositionType(0L)).intern())) {
                    return VungleBanner.class;
                }
                break;
            case 156342925:
                if (name.equals(decodeMixed("", "", "", (char) (38962 - KeyEvent.getDeadChar(0, 0)), Color.argb(0, 0, 0, 0)).intern())) {
                    return VungleNativeView.class;
                }
                break;
            case 315438882:
                if (name.equals(decodeXor("", 15227 - Color.green(0)).intern())) {
                    return VungleBannerView.class;
                }
                break;
            case 332396988:
                if (name.equals(decodeXor("", 8999 - Color.blue(0)).intern())) {
                    return WebAdContract.WebAdView.class;
                }
                break;
            case 505165239:
                if (name.equals(decodeMixed("", "", "", (char) KeyEvent.normalizeMetaState(0), TextUtils.indexOf("", '0') + 2136122149).intern())) {
                    return VungleWebViewActivity.class;
                }
                break;
            case 670892517: {
                float minVolume = AudioTrack.getMinVolume();
                if (name.equals(decodeMixed("", "", "", (char) (34553 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)), AndroidCharacter.getMirror('0') - 1700482387).intern())) {
                    return Advertisement.class;
                }
                break;
            }
            case 746354589:
                if (name.equals(decodeXor("", Gravity.getAbsoluteGravity(0, 0) + 30211).intern())) {
                    return LocalAdContract.LocalPresenter.class;
                }
                break;
            case 798818448: {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                if (name.equals(decodeXor("", 18308 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern())) {
                    return LocalAdContract.LocalView.class;
                }
                break;
            }
            case 1033471823:
                if (name.equals(decodeMixed("", "", "", (char) (-16777216 - Color.rgb(0, 0, 0)), (ViewConfiguration.getFadingEdgeLength() >> 16) + 643245363).intern())) {
                    return VungleActivity.class;
                }
                break;
            case 1110462460: {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                if (name.equals(decodeXor("", 43178 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern())) {
                    return WebViewAPI.MRAIDDelegate.class;
                }
                break;
            }
            case 1205766784:
                if (name.equals(decodeXor("", (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 8627).intern())) {
                    return VungleActivity.class;
                }
                break;
            case 1208038126:
                if (name.equals(decodeMixed("", "", "", (char) ((byte) KeyEvent.getModifierMetaStateMask() + 7215), View.getDefaultSize(0, 0) + 1447012439).intern())) {
                    return VungleWebClient.class;
                }
                break;
            case 1230133745: {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (name.equals(decodeMixed("", "", "", (char) (923 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)), KeyEvent.normalizeMetaState(0)).intern())) {
                    return WebAdContract.WebAdPresenter.class;
                }
                break;
            }
            case 1461477995:
                if (name.equals(decodeMixed("", "", "", (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 54655), ViewConfiguration.getScrollBarFadeDuration() >> 16).intern())) {
                    return AdvertisementPresentationFactory.class;
                }
                break;
            case 1611471226: {
                float length = PointF.length(0.0F, 0.0F);
                if (name.equals(decodeXor("", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 60209).intern())) {
                    return LocalAdPresenter.class;
                }
                break;
            }
            case 1731532800:
                if (name.equals(decodeXor("", 40693 - View.MeasureSpec.getMode(0)).intern())) {
                    return LocalAdContract.class;
                }
                break;
            case 1766407901:
                if (name.equals(decodeMixed("", "", "", (char) (ViewConfiguration.getPressedStateDuration() >> 16), View.getDefaultSize(0, 0)).intern())) {
                    return VungleBanner.class;
                }
                break;
            case 1777696764:
                if (name.equals(decodeXor("", 53860 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                    return PlayAdCallback.class;
                }
                break;
            case 1861686093:
                if (name.equals(decodeMixed("", "", "", (char) (-1 - TextUtils.lastIndexOf("", '0')), -112938326 - Drawable.resolveOpacity(0, 0)).intern())) {
                    return AdContract.AdvertisementPresenter.class;
                }
                break;
            // Names whose hash matches no case also end with null.
            default:
                break;
        }

        return null;
    }

    /**
     * Loads the placement with the given id from the repository and unwraps the result with get()
     * before casting it to Placement.
     */
    private static Placement loadPlacement(Repository repository, String id) {
        Placement p = (Placement) repository.load(id, Placement.class).get();
        return p;
    }

    /**
     * Reads the incentivized flag directly, so a null placement throws here rather than returning
     * false.
     */
    private static boolean isPlacementIncentivized(Placement placement) {
        return placement.isIncentivized();
    }

    private static String extractMarketId(Advertisement ad) {
        String marketId = ad.getAdMarketId();
        return marketId;
    }

    /**
     * getDownloadableUrls is taken as a raw Map and returned as Map<String, String> with no check
     * on its entries.
     */
    private static Map<String, String> extractDownloadUrls(Advertisement ad) {
        Map urls = ad.getDownloadableUrls();
        return urls;
    }

    /**
     * Returns the campaign string unchanged; a null ad throws NullPointerException.
     */
    private static String extractCampaign(Advertisement ad) {
        String campaign = ad.getCampaign();
        return campaign;
    }

}
