/*
 * Bridges a generic adapter layer to the Tapjoy SDK by overriding three BaseAdapter hooks:
 * resolveClass maps a class-name string to a Tapjoy class, getCallbackMap returns string-keyed
 * handlers that read or set fields on Tapjoy placement and web-view objects, and getSdkVersion
 * reports the Tapjoy version. The names compared in resolveClass and the keys in the callback map
 * are built at runtime by decodeString or decryptString from arguments computed out of platform
 * calls. Each handler goes through a package-level access method, which calls a private method
 * that makes the actual Tapjoy call. Nearly every method also updates the shared static counters
 * sequenceA and sequenceB, so results that branch on their parity depend on the order of earlier
 * calls.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJAdUnit;
import com.tapjoy.TJAdUnitActivity;
import com.tapjoy.TJAdUnitJSBridge;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJContentActivity;
import com.tapjoy.TJCurrency;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementData;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJSplitWebView;
import com.tapjoy.TJVideoListener;
import com.tapjoy.TJWebView;
import com.tapjoy.Tapjoy;
import com.tapjoy.mraid.view.ActionHandler;
import com.tapjoy.mraid.view.Browser;
import com.tapjoy.mraid.view.MraidView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Final BaseAdapter subclass whose behaviour comes from its overrides; it keeps no per-instance
 * state of its own.
 */
public final class TapjoyBridge extends BaseAdapter {

    /**
     * The four keyA to keyD values are the round keys used only by decodeString: keyA and keyB mix
     * into the second char of each pair, and keyD and keyC mix into the first.
     */
    private static char keyA = '\u86ea';
    private static char keyB = '\u8d3b';
    private static char keyC = '\ub972';
    private static char keyD = '\u8009';
    /**
     * Constant that decryptString subtracts from every output char after adding key1.
     */
    private static int shiftOffset = 12;
    /**
     * Passes adapterVersion unchanged to the BaseAdapter constructor.
     */
    public TapjoyBridge(String adapterVersion) {
        super(adapterVersion);
    }

    /**
     * Returns the placement's video listener from getVideoListener. Before the call it sets
     * sequenceB to (sequenceA + 103) mod 128.
     */
    private static TJPlacementVideoListener findVideoListener(TJPlacement placement) {
        int step = sequenceA + 103;
        sequenceB = step % 128;
        int parity = step % 2 == 0 ? 0 : 1;
        TJPlacementVideoListener videoListener = placement.getVideoListener();
        if (parity == 0) {
            int trap = 71 / 0;
        }
        return videoListener;
    }

    /**
     * Returns the raw HTTP response string held by the placement data. It rewrites sequenceA twice
     * from sequenceB, and only the second value, (sequenceB + 19) mod 128, remains.
     */
    private static String extractHttpResponse(TJPlacementData data) {
        int step = sequenceB + 89;
        sequenceA = step % 128;
        String httpResponse = data.getHttpResponse();
        int next = sequenceB + 19;
        sequenceA = next % 128;
        return httpResponse;
    }

    /**
     * The argument's static type is TJPlacement, so this calls the extractPlacementName overload
     * that uses TJPlacement.getName, not the TJPlacementData overload. The "PlacementName" key
     * handler in getCallbackMap uses it for placement objects.
     */
    static String accessPlacementName(TJPlacement placement) {
        int step = sequenceB + 51;
        sequenceA = step % 128;
        String name = extractPlacementName(placement);
        int next = sequenceB + 87;
        sequenceA = next % 128;
        if (next % 2 == 0) {
            return name;
        }
        int trap = 31 / 0;
        return name;
    }

    /**
     * Overload for placement data that reads getPlacementName. accessDataPlacementName selects it
     * because its argument is typed TJPlacementData.
     */
    private static String extractPlacementName(TJPlacementData data) {
        int step = sequenceB + 9;
        sequenceA = step % 128;
        int parity = step % 2 != 0 ? 1 : 0;
        String placementName = data.getPlacementName();
        if (parity == 1) {
            int trap = 97 / 0;
        }
        return placementName;
    }

    /**
     * Package-level entry point for the HTTP response. It delegates to extractHttpResponse and
     * then sets sequenceA from the sequenceB value that the delegate left unchanged.
     */
    static String accessHttpResponse(TJPlacementData data) {
        int step = sequenceA + 55;
        sequenceB = step % 128;
        String httpResponse = extractHttpResponse(data);
        int next = sequenceB + 25;
        sequenceA = next % 128;
        if (next % 2 == 0) {
            return httpResponse;
        }
        int trap = 59 / 0;
        return httpResponse;
    }

    /**
     * Returns the placement's TJPlacementListener through extractListener. The counter that is
     * written last is sequenceB, taken from the sequenceA the delegate just set.
     */
    static TJPlacementListener accessListener(TJPlacement placement) {
        int step = sequenceB + 85;
        sequenceA = step % 128;
        TJPlacementListener listener = extractListener(placement);
        int next = sequenceA + 61;
        sequenceB = next % 128;
        return listener;
    }

    /**
     * Returns the placement's video listener through findVideoListener. The parity flag is
     * computed from (sequenceB + 73) before the delegate call, so a later change to the counters
     * cannot alter it.
     */
    static TJPlacementVideoListener accessVideoListener(TJPlacement placement) {
        int step = sequenceB + 73;
        sequenceA = step % 128;
        int parity = step % 2 != 0 ? 88 : 42;
        TJPlacementVideoListener listener = findVideoListener(placement);
        if (parity == 88) {
            int trap = 10 / 0;
        }
        return listener;
    }

    /**
     * Returns the placement name stored in the placement data through the TJPlacementData overload
     * of extractPlacementName, for the callback handler that receives TJPlacementData.
     */
    static String accessDataPlacementName(TJPlacementData data) {
        int step = sequenceB + 77;
        sequenceA = step % 128;
        String placementName = extractPlacementName(data);
        int next = sequenceA + 45;
        sequenceB = next % 128;
        return placementName;
    }

    /**
     * Overload for a live placement that reads TJPlacement.getName. Its result depends on the
     * parity of (sequenceB + 37).
     */
    private static String extractPlacementName(TJPlacement placement) {
        int step = sequenceA + 51;
        sequenceB = step % 128;
        String name = placement.getName();
        int next = sequenceB + 37;
        sequenceA = next % 128;
        if (next % 2 == 0) {
            return name;
        }
        throw null;
    }

    /**
     * Installs a video listener on the placement through applyVideoListener and returns nothing.
     * The parity checks come after the delegate call, so by the time either one is tested the
     * listener has already been set.
     */
    static void accessApplyVideoListener(TJPlacement placement, TJPlacementVideoListener listener) {
        int step = sequenceA + 71;
        sequenceB = step % 128;
        int parity = step % 2 == 0 ? 83 : 35;
        applyVideoListener(placement, listener);
        if (parity != 35) {
            int trap = 84 / 0;
        }
        int next = sequenceA + 115;
        sequenceB = next % 128;
        if (next % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Returns the URL stored in the placement data through extractUrl. The parity is taken from
     * (sequenceB + 59) before the delegate updates the counters.
     */
    static String accessUrl(TJPlacementData data) {
        int step = sequenceB + 59;
        sequenceA = step % 128;
        int parity = step % 2 != 0 ? 56 : 39;
        String url = extractUrl(data);
        if (parity != 39) {
            int trap = 27 / 0;
        }
        return url;
    }

    /**
     * Calls setVideoListener with the given listener and passes it through as given. Only an odd
     * (sequenceA + 79) leads to the normal return.
     */
    private static void applyVideoListener(TJPlacement placement, TJPlacementVideoListener listener) {
        int step = sequenceA + 79;
        sequenceB = step % 128;
        int parity = step % 2 == 0 ? 96 : 71;
        placement.setVideoListener(listener);
        if (parity == 71) {
            return;
        }
        throw null;
    }

    /**
     * Reads the placement data's URL with getUrl, then leaves sequenceA at (sequenceB + 91) mod
     * 128.
     */
    private static String extractUrl(TJPlacementData data) {
        int step = sequenceA + 113;
        sequenceB = step % 128;
        int parity = step % 2 == 0 ? 17 : 91;
        String url = data.getUrl();
        if (parity != 91) {
            int trap = 75 / 0;
        }
        int next = sequenceB + 91;
        sequenceA = next % 128;
        return url;
    }

    /**
     * Reads the placement's main listener with getListener. Only an even (sequenceB + 37) leads to
     * the normal return of the listener.
     */
    private static TJPlacementListener extractListener(TJPlacement placement) {
        int step = sequenceB + 123;
        sequenceA = step % 128;
        TJPlacementListener listener = placement.getListener();
        int next = sequenceB + 37;
        sequenceA = next % 128;
        if (next % 2 == 0) {
            return listener;
        }
        throw null;
    }

    /**
     * Resolves a fully qualified name in two stages. A switch on hashCode picks a candidate, and
     * equals against the runtime-built name sets an index. A second switch then turns that index
     * into a class. Any name whose hash or text does not match a case gets index -1 and resolves
     * to null.
     */
    @Override
    final Class resolveClass(String FQClassName) {
        // Switching on the hash first means that, for a given name, at most one candidate string
        // is built and compared.
        int hashCode = FQClassName.hashCode();
        int index;
        switch (hashCode) {
            case -1983375197:
                // The equals check is still needed because different strings can share a hash
                // code. Without it, an unrelated name with the same hash would resolve to a Tapjoy
                // class.
                if (FQClassName.equals(decryptString(true, "",
                        (ViewConfiguration.getEdgeSlop() >> 16) + 112,
                        15 - (ViewConfiguration.getLongPressTimeout() >> 16),
                        Drawable.resolveOpacity(0, 0) + 5).intern())) {
                    index = 22;
                    break;
                }
                // When the hash matches but the text does not, the index is -1, which reaches the
                // default branch below and returns null.
                index = -1;
                break;
            case -1687314074: {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                if (FQClassName.equals(decryptString(true, "",
                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 110,
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 29,
                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 16).intern())) {
                    index = 8;
                    break;
                }
                index = -1;
                break;
            }
            case -1640254126:
                if (FQClassName.equals(decodeString("",
                        17 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case -1628534628: {
                int key = 112 - Color.red(0);
                int length = 9 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                if (FQClassName.equals(decryptString(false, "", key, length,
                        3 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern())) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            }
            case -1429063965: {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (FQClassName.equals(decryptString(true, "",
                        (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 111,
                        20 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                        3 - ExpandableListView.getPackedPositionChild(0L)).intern())) {
                    index = 14;
                    break;
                }
                index = -1;
                break;
            }
            case -1414965228:
                if (FQClassName.equals(decryptString(false, "",
                        TextUtils.lastIndexOf("", '0', 0) + 113,
                        13 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        7 - KeyEvent.normalizeMetaState(0)).intern())) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case -1147119309:
                if (FQClassName.equals(decodeString("", 20 - Color.argb(0, 0, 0, 0)).intern())) {
                    int step = sequenceB + 45;
                    sequenceA = step % 128;
                    // For this name the index depends on the parity of (sequenceB + 45): odd gives
                    // 117 and even gives 12. The second switch lists 12, which maps to TJWebView,
                    // and does not list 117.
                    index = step % 2 != 0 ? 117 : 12;
                    break;
                }
                index = -1;
                break;
            case -872754855:
                if (FQClassName.equals(decodeString("",
                        android.os.Process.getGidForName("") + 16).intern())) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case -721136035:
                if (FQClassName.equals(decodeString("",
                        ExpandableListView.getPackedPositionGroup(0L) + 8).intern())) {
                    index = 13;
                    break;
                }
                index = -1;
                break;
            case -668579974:
                if (FQClassName.equals(decryptString(false, "",
                        110 - KeyEvent.keyCodeFromString(""),
                        30 - TextUtils.indexOf("", '0', 0, 0),
                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 19).intern())) {
                    index = 10;
                    break;
                }
                index = -1;
                break;
            case -593336436:
                if (FQClassName.equals(decryptString(false, "",
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 113,
                        23 - Color.red(0),
                        TextUtils.lastIndexOf("", '0', 0) + 15).intern())) {
                    index = 23;
                    break;
                }
                index = -1;
                break;
            case -217417742:
                if (FQClassName.equals(decryptString(false, "",
                        110 - (android.os.Process.myPid() >> 22),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                        TextUtils.indexOf("", "", 0, 0) + 9).intern())) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case 178410181: {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                if (FQClassName.equals(decryptString(false, "",
                        111 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                        KeyEvent.getDeadChar(0, 0) + 25,
                        ImageFormat.getBitsPerPixel(0) + 25).intern())) {
                    int step = sequenceB + 95;
                    sequenceA = step % 128;
                    index = 25;
                    break;
                }
                index = -1;
                break;
            }
            case 206635148: {
                float complexToFloat = TypedValue.complexToFloat(0);
                if (FQClassName.equals(decodeString("",
                        16 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern())) {
                    int step = sequenceA + 125;
                    sequenceB = step % 128;
                    index = 0;
                    break;
                }
                index = -1;
                break;
            }
            case 268330895:
                if (FQClassName.equals(decryptString(true, "",
                        104 - View.MeasureSpec.getMode(0),
                        TextUtils.getCapsMode("", 0, 0) + 16,
                        TextUtils.indexOf("", '0') + 12).intern())) {
                    int step = sequenceB + 71;
                    sequenceA = step % 128;
                    index = 19;
                    break;
                }
                index = -1;
                break;
            case 327820672: {
                int key = 112 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                int length = 24 - TextUtils.getCapsMode("", 0, 0);
                float complexToFloat = TypedValue.complexToFloat(0);
                if (FQClassName.equals(decryptString(false, "", key, length,
                        17 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern())) {
                    index = 18;
                    break;
                }
                index = -1;
                break;
            }
            case 705136807: {
                int key = 112 - Gravity.getAbsoluteGravity(0, 0);
                int length = 10 - View.getDefaultSize(0, 0);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (FQClassName.equals(decryptString(false, "", key, length,
                        7 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern())) {
                    // Here a match can produce one of two indexes. For example, if sequenceB is 5,
                    // step is 128, which is even, so the index is 20 and the result is TJCurrency.
                    // If sequenceB is 4, step is 127, so the index is 1 and the result is
                    // TJAdUnitActivity.
                    int step = sequenceB + 123;
                    sequenceA = step % 128;
                    if (step % 2 == 0) {
                        index = 20;
                        break;
                    }
                    index = 1;
                    break;
                }
                index = -1;
                break;
            }
            case 741045788:
                if (FQClassName.equals(decodeString("", KeyEvent.getDeadChar(0, 0) + 27).intern())) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 832039888:
                if (FQClassName.equals(decodeString("", Color.green(0) + 23).intern())) {
                    index = 16;
                    break;
                }
                index = -1;
                break;
            case 906946425:
                if (FQClassName.equals(decryptString(false, "",
                        111 - View.getDefaultSize(0, 0),
                        Color.red(0) + 15,
                        13 - MotionEvent.axisFromString("")).intern())) {
                    int step = sequenceB + 43;
                    sequenceA = step % 128;
                    index = 15;
                    break;
                }
                index = -1;
                break;
            case 1317517621:
                if (FQClassName.equals(decodeString("", View.MeasureSpec.getSize(0) + 14).intern())) {
                    index = 24;
                    break;
                }
                index = -1;
                break;
            case 1504750787:
                if (FQClassName.equals(decodeString("", 57 - AndroidCharacter.getMirror('0')).intern())) {
                    int step = sequenceA + 125;
                    sequenceB = step % 128;
                    index = step % 2 == 0 ? 93 : 11;
                    break;
                }
                index = -1;
                break;
            case 1519750415: {
                int key = ExpandableListView.getPackedPositionGroup(0L) + 110;
                int length = 11 - Drawable.resolveOpacity(0, 0);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (FQClassName.equals(decryptString(false, "", key, length,
                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 5).intern())) {
                    int step = sequenceA + 41;
                    sequenceB = step % 128;
                    index = 21;
                    break;
                }
                index = -1;
                break;
            }
            case 1815593736:
                if (FQClassName.equals(decodeString("",
                        7 - (ViewConfiguration.getTouchSlop() >> 8)).intern())) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            case 1891461874:
                if (FQClassName.equals(decryptString(false, "",
                        111 - View.resolveSizeAndState(0, 0, 0),
                        21 - TextUtils.indexOf("", "", 0),
                        TextUtils.getOffsetBefore("", 0) + 3).intern())) {
                    int step = sequenceA + 43;
                    sequenceB = step % 128;
                    index = 17;
                    break;
                }
                index = -1;
                break;
            case 2041573826: {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int key = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 111;
                int length = 28 - (KeyEvent.getMaxKeyCode() >> 16);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                if (FQClassName.equals(decryptString(true, "", key, length,
                        (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 14).intern())) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            }
            // A hash that none of the cases cover skips string building entirely and goes straight
            // to index -1.
            default:
                index = -1;
                break;
        }
        Class resolved;
        // Several index pairs map to the same class: 0 and 1, 2 and 3, 5 and 6, 7 and 8, 9 and 10,
        // 11 and 12, and 24 and 25. So two different matched names can resolve to one class.
        switch (index) {
            case 0:
            case 1:
                resolved = TJAdUnitActivity.class;
                break;
            case 2:
            case 3:
                return TJContentActivity.class;
            // TJPlacementData is returned directly only when (sequenceB + 15) is even. sequenceA
            // is also updated on this path.
            case 4: {
                Class<TJPlacementData> placementDataClass = TJPlacementData.class;
                int step = sequenceB + 15;
                sequenceA = step % 128;
                if (step % 2 == 0) {
                    return placementDataClass;
                }
                throw null;
            }
            case 5:
            case 6:
                return ActionHandler.class;
            case 7:
            case 8:
                return Browser.class;
            case 9:
            case 10:
                return MraidView.class;
            case 11:
            case 12:
                return TJWebView.class;
            case 13:
                return TJAdUnit.class;
            case 14:
                return TJPlacementListener.class;
            case 15:
                return TJVideoListener.class;
            case 16:
                return TJAdUnit.TJAdUnitWebViewListener.class;
            case 17:
                return TJAdUnit.TJAdUnitVideoListener.class;
            case 18:
                return TJPlacementVideoListener.class;
            case 19:
                return TJAdUnitJSBridge.class;
            case 20:
                return TJCurrency.class;
            case 21:
                return TJPlacement.class;
            case 22:
                return TJActionRequest.class;
            case 23:
                return TJAwardCurrencyListener.class;
            case 24:
            case 25:
                return TJSplitWebView.class;
            // Covers -1 and any index the first switch produced but this switch does not list,
            // such as 93 or 117. All of these return null.
            default:
                resolved = null;
                break;
        }
        return resolved;
    }

    /**
     * Returns the last URL that the split web view recorded, through extractLastUrl. It returns
     * normally only when both parity checks come out as the method expects, the second one on
     * (sequenceB + 89).
     */
    static String accessLastUrl(TJSplitWebView view) {
        int step = sequenceA + 51;
        sequenceB = step % 128;
        int parity = step % 2 == 0 ? 57 : 15;
        String lastUrl = extractLastUrl(view);
        if (parity != 15) {
            int trap = 74 / 0;
        }
        int next = sequenceB + 89;
        sequenceA = next % 128;
        if (next % 2 == 0) {
            return lastUrl;
        }
        throw null;
    }

    /**
     * Builds eight handlers, each keyed by a string produced at runtime. Every handler casts its
     * positional arguments to the Tapjoy type it expects and forwards them to one access method. A
     * wrong argument type raises ClassCastException, and a list with too few entries raises
     * IndexOutOfBoundsException.
     */
    @Override
    final Map<String, BaseAdapter.MethodHandler> getCallbackMap() {

        // Each call creates a new HashMap, so callers never share a map, and changes made to one
        // map do not affect later calls.
        Map<String, BaseAdapter.MethodHandler> callbackMap = new HashMap<>();
        TapjoyBridge outer = this;

        // The three handlers that follow all expect TJPlacementData as args.get(0) and return, in
        // order, the placement name, the URL and the HTTP response.
        callbackMap.put(decodeString("", 16 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern(), new BaseAdapter.MethodHandler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                TJPlacementData instance = (TJPlacementData) args.get(0);
                return accessDataPlacementName(instance);
            }
        });
        callbackMap.put(decodeString("", View.MeasureSpec.getMode(0) + 6).intern(), new BaseAdapter.MethodHandler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                TJPlacementData instance = (TJPlacementData) args.get(0);
                return accessUrl(instance);
            }
        });
        callbackMap.put(decodeString("", TextUtils.getOffsetAfter("", 0) + 15).intern(), new BaseAdapter.MethodHandler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                TJPlacementData instance = (TJPlacementData) args.get(0);
                return accessHttpResponse(instance);
            }
        });

        // The next three handlers expect a TJPlacement. They return its name through getName, its
        // main listener and its video listener.
        callbackMap.put(decryptString(true, "", TextUtils.getOffsetBefore("", 0) + 112, 7 - (android.os.Process.myPid() >> 22), 4 - Gravity.getAbsoluteGravity(0, 0)).intern(), new BaseAdapter.MethodHandler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                TJPlacement instance = (TJPlacement) args.get(0);
                return accessPlacementName(instance);
            }
        });

        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        callbackMap.put(decryptString(true, "", (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 116, 11 - View.combineMeasuredStates(0, 0), TextUtils.getOffsetAfter("", 0) + 5).intern(), new BaseAdapter.MethodHandler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                TJPlacement instance = (TJPlacement) args.get(0);
                return accessListener(instance);
            }
        });

        callbackMap.put(decryptString(false, "", View.MeasureSpec.getSize(0) + 115, 16 - Color.red(0), 2 - (android.os.Process.myPid() >> 22)).intern(), new BaseAdapter.MethodHandler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                TJPlacement instance = (TJPlacement) args.get(0);
                return accessVideoListener(instance);
            }
        });


        // This is the only handler that needs two arguments: the placement in args.get(0) and the
        // TJPlacementVideoListener in args.get(1). It returns null because setting the listener
        // produces no value.
        callbackMap.put(decryptString(true, "", android.os.Process.getGidForName("") + 117, 16 - TextUtils.getOffsetAfter("", 0), Color.red(0) + 3).intern(), new BaseAdapter.MethodHandler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                TJPlacement instance = (TJPlacement) args.get(0);
                TJPlacementVideoListener listenerInterface = (TJPlacementVideoListener) args.get(1);
                accessApplyVideoListener(instance, listenerInterface);
                return null;
            }
        });

        // Expects a TJSplitWebView and returns its last URL.
        callbackMap.put(decryptString(false, "", 115 - View.resolveSize(0, 0), Drawable.resolveOpacity(0, 0) + 10, View.MeasureSpec.getMode(0) + 8).intern(), new BaseAdapter.MethodHandler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                TJSplitWebView instance = (TJSplitWebView) args.get(0);
                return accessLastUrl(instance);
            }
        });

        // Updates the shared counter once more after all eight entries have been added. It does
        // not affect the map that is returned.
        int step = sequenceA + 89;
        sequenceB = step % 128;
        return callbackMap;
    }


    /**
     * Reads getLastUrl from the split web view and then leaves sequenceB at (sequenceA + 45) mod
     * 128.
     */
    private static String extractLastUrl(TJSplitWebView instance) {
        int step = sequenceA + 23;
        sequenceB = step % 128;
        String lastUrl = instance.getLastUrl();
        int next = sequenceA + 45;
        sequenceB = next % 128;
        return lastUrl;
    }

    // Decodes two chars per block with 16 TEA-style rounds
    private static String decodeString(String inputString, int length) {
        // The input is copied into a char array because the pair-wise rounds read it by index.
        char[] inputBuffer = (inputString != null)
                ? inputString.toCharArray()
                : (char[]) null;
        // BlockCipherState.index is static and shared, so holding BlockCipherState.lock keeps two
        // concurrent decodes from moving each other's position.
        synchronized (BlockCipherState.lock) {
            // The output buffer is as long as the input, but only the first length chars are
            // returned, so length must not exceed the input size.
            char[] outputBuffer = new char[inputBuffer.length];
            BlockCipherState.index = 0;
            char[] block = new char[2];
            while (true) {
                int index = BlockCipherState.index;
                if (index >= inputBuffer.length) {
                    // Once every pair has been processed, the result is cut to length chars. This
                    // allows the decoded text to be shorter than the padded, even-length buffer.
                    return new String(outputBuffer, 0, length);
                }
                // Chars are consumed in pairs, so the input length must be even; otherwise the
                // read of the second char goes past the end.
                block[0] = inputBuffer[index];
                index++;
                block[1] = inputBuffer[index];
                // The round sum starts at 58224 and drops by 40503 after each of the 16 rounds.
                // Every round therefore uses a different sum, and the rounds have to run in this
                // order.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    // The compound assignment narrows back to char, so each update wraps modulo
                    // 65536. The second char of the pair is updated from the first, and then the
                    // first is updated from the new second.
                    block[1] -= block[0] + sum ^ (block[0] << 4) + keyA ^ (block[0] >>> 5) + keyB;
                    block[0] -= block[1] + sum ^ (block[1] << 4) + keyD ^ (block[1] >>> 5) + keyC;
                    sum -= 40503;
                }
                int position = BlockCipherState.index;
                outputBuffer[position] = block[0];
                outputBuffer[position + 1] = block[1];
                // Advances the shared position by one pair. This is what makes the loop stop once
                // it reaches the input length.
                BlockCipherState.index = position + 2;
            }
        }
    }

    /**
     * Builds a string of exactly length chars from the first length input chars. Each char is
     * shifted by key1 minus shiftOffset; then, if rotation is positive, the result is rotated left
     * by rotation places; then, if reverse is true, it is reversed. The input must hold at least
     * length chars, and rotation must not exceed length.
     */
    private static String decryptString(boolean reverse, String inputString, int key1, int length, int rotation) {
        char[] inputBuffer = (inputString != null)
                ? inputString.toCharArray()
                : (char[]) null;
        // CipherState.index, current and rotation are shared static fields, so the whole routine
        // runs under CipherState.lock to keep concurrent calls from corrupting one another.
        synchronized (CipherState.lock) {
            char[] outputBuffer = new char[length];
            CipherState.index = 0;
            // Each output char is the input char plus key1 minus shiftOffset, with the cast and
            // the compound subtraction wrapping modulo 65536. For example, an input char of 65
            // with key1 110 gives 65 + 110 - 12 = 163.
            while (CipherState.index < length) {
                CipherState.current = inputBuffer[CipherState.index];
                outputBuffer[CipherState.index]
                        = (char) (CipherState.current + key1);
                outputBuffer[CipherState.index] -= shiftOffset;
                CipherState.index++;
            }

            // A rotation of zero or less skips this step, so the shifted text stays in its
            // original order.
            if (rotation > 0) {
                CipherState.rotation = rotation;
                char[] rotationBuffer = new char[length];
                // rotate outputBuffer left by rotation
                System.arraycopy(outputBuffer,
                        0,
                        rotationBuffer,
                        0,
                        length);
                // Moves the first rotation chars of the copy to the end of the output.
                System.arraycopy(rotationBuffer,
                        0,
                        outputBuffer,
                        length - CipherState.rotation,
                        CipherState.rotation);
                // Fills the front of the output with the remaining chars. For example, "abcde"
                // with rotation 2 becomes "cdeab".
                System.arraycopy(rotationBuffer,
                        CipherState.rotation,
                        outputBuffer,
                        0,
                        length - CipherState.rotation);
            }

            // Reversal happens after rotation, so the order of the two steps matters. With reverse
            // set, "cdeab" becomes "baedc".
            if (reverse) {
                char[] reversalBuffer = new char[length];
                CipherState.index = 0;
                while (CipherState.index < length) {
                    reversalBuffer[CipherState.index] =
                            outputBuffer[length - CipherState.index - 1];
                    CipherState.index++;
                }
                outputBuffer = reversalBuffer;
            }

            // Builds the result from the final buffer, either the rotated output or the reversal
            // buffer that replaced it.
            return new String(outputBuffer);
        }
    }

    // Rolling counters; certain parities deliberately trigger runtime exceptions
    private static int sequenceA, sequenceB = 1;

    /**
     * Both branches read Tapjoy.getVersion, so the version string is the same whatever the parity.
     * Only the counter updates and the parity of (sequenceB + 119) decide whether the method
     * returns normally.
     */
    @Override
    public final String getSdkVersion() {
        int step = sequenceB + 123;
        sequenceA = step % 128;
        String version;
        if (step % 2 == 0) {
            version = Tapjoy.getVersion();
        } else {
            version = Tapjoy.getVersion();
            int trap = 79 / 0;
        }
        int next = sequenceB + 119;
        sequenceA = next % 128;
        if (next % 2 == 0) {
            return version;
        }
        int trap = 94 / 0;
        return version;
    }
}
