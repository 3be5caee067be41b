/*
 * Finds the WebViewClient and WebChromeClient set on a WebView. On API 26+ it uses the platform
 * getters when the service config enables them and a one-time probe shows they return the instance
 * that was set. Otherwise it searches the WebView's fields reflectively. Before that search, a
 * one-time probe puts proxy clients on a fresh WebView and records in two ClientLocation objects
 * whether each proxy sits directly in a WebView field or one level further inside the object held
 * there. Later lookups replay that location through findMember, using the field-name lists and
 * search depths from the service config. Most methods advance two static counters, branchSeed and
 * branchStep, and the counters' parity chooses between branches.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Reads the clients attached to a WebView.
 */
public final class WebViewClientReader {
    /**
     * Shared counter paired with branchStep. Methods add a constant, keep the remainder mod 128
     * (so 0..127), and test its parity to pick a branch.
     */
    private static int branchSeed;
    /**
     * The four key chars used by decrypt. initKeys sets them from the static initializer before
     * any string is decrypted.
     */
    private static char teaKey1;
    private static char teaKey3;
    private static char teaKey0;
    private static char teaKey2;
    /**
     * initWebViewClientProbe clears this before it does any work, so the location probe is
     * attempted once per class load even when it throws.
     */
    private static boolean probeClientsPending;
    /**
     * Cleared at the start of the WebViewClient getter check. After that, webViewClientGetterWorks
     * holds the cached answer.
     */
    private static boolean webViewClientCheckPending;
    /**
     * Cleared at the start of the WebChromeClient getter check. After that,
     * chromeClientGetterWorks holds the cached answer.
     */
    private static boolean chromeClientCheckPending;
    /**
     * True only when getWebViewClient() on a probe WebView returned the very proxy instance that
     * had been set on it.
     */
    private static boolean webViewClientGetterWorks;
    private static boolean chromeClientGetterWorks;
    /**
     * Where the probe found the WebViewClient. It starts with neither flag set, so findMember
     * returns null for this client until the probe succeeds.
     */
    private static ClientLocation webViewClientLocation;
    private static ClientLocation chromeClientLocation;
    private static int branchStep;

    static {
        branchStep = 1;
        // Keys must be in place before any decrypt call. The locations start empty, so lookups
        // made before the probe succeeds find nothing.
        initKeys();
        probeClientsPending = true;
        webViewClientCheckPending = true;
        chromeClientCheckPending = true;
        webViewClientGetterWorks = false;
        chromeClientGetterWorks = false;
        webViewClientLocation = new ClientLocation((byte) 0);
        chromeClientLocation = new ClientLocation((byte) 0);
        // branchSeed is still 0 here. So seed is 125, branchStep becomes 125, and the odd parity
        // makes the test compare 8 with 8, which skips the block below.
        int seed = branchSeed + 125;
        branchStep = seed % 128;
        if ((seed % 2 == 0 ? 99 : 8) != 8) {
            try {
                int trap = 55 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Reads the service config from the ConfigLoader singleton under the class lock. Callers fetch
     * it again for each field-name list or depth they need rather than holding one copy.
     */
    private static synchronized ServiceConfig getConfig() {
        int seed = branchStep + 47;
        branchSeed = seed % 128;
        int parity = seed % 2;
        ServiceConfig config = ConfigLoader.getInstance().getServiceConfig();
        int nextSeed = branchSeed + 119;
        branchStep = nextSeed % 128;
        int nextParity = nextSeed % 2;
        return config;
    }

    /**
     * Builds a URL from a decrypted prefix, the script's bytes (platform default charset) passed
     * through StringEncoder.encode, and a decrypted suffix, then loads it. A null script throws
     * NullPointerException from getBytes().
     */
    public static void loadEncodedUrl(WebView view, String script) {
        int seed = branchSeed + 125;
        branchStep = seed % 128;
        // Only an odd seed reaches the load. For example, branchSeed 0 gives seed 125, which is
        // odd.
        if ((seed % 2 == 0 ? 32 : 55) != 32) {
            // The load runs only for a non-null view that has a handler or a root view; otherwise
            // the call does nothing but advance the counters.
            if ((view != null ? 35 : 24) == 35 && (view.getHandler() != null || view.getRootView() != null)) {
                view.loadUrl(new StringBuilder()
                        .append(decrypt("",
                        21 - TextUtils.indexOf("", '0')).intern()).append(StringEncoder.encode(script.getBytes()))
                        .append(decrypt("", Color.rgb(0, 0, 0) + 16777220).intern()).toString());
            }
            int nextSeed = branchStep + 105;
            branchSeed = nextSeed % 128;
            int nextParity = nextSeed % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * instanceof also accepts subclasses of WebViewClientProxy and is false for a null client.
     * Exceptions from getWebViewClient, such as its RuntimeException when no field is found,
     * propagate to the caller.
     */
    public static boolean isProxyClient(WebView view) {
        int seed = branchSeed + 17;
        branchStep = seed % 128;
        int parity = seed % 2;
        boolean isProxy = getWebViewClient(view) instanceof WebViewClientProxy;
        int nextSeed = branchStep + 3;
        branchSeed = nextSeed % 128;
        if ((nextSeed % 2 != 0 ? 0 : 1) != 0) {
            return isProxy;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static WebChromeClient getChromeClient(WebView view) {
        int seed = branchStep + 121;
        branchSeed = seed % 128;
        WebChromeClient webChromeClient;
        // With an odd seed the getter branch needs SDK_INT of at least 104; with an even seed, at
        // least 26. Either way it then needs the config flag and a passing one-time getter probe.
        // Short-circuiting means the probe only runs once the first two conditions hold.
        if ((seed % 2 != 0 ? (Build.VERSION.SDK_INT >= 104 ? 69 : 5) == 69 : (Build.VERSION.SDK_INT >= 26 ? 1 : 0) != 0)
                && getConfig().isChromeClientGetterEnabled() && isChromeClientGetterReliable(view.getContext())) {
            webChromeClient = view.getWebChromeClient();
        } else {
            // Reflective fallback. findChromeClientMember returns null when the probe recorded no
            // location or the search failed, and that null becomes a RuntimeException here.
            Member<WebChromeClient> member = findChromeClientMember(view);
            if (member == null) {
                throw new RuntimeException(decrypt("",
                        35 - (ViewConfiguration.getTapTimeout() >> 16)).intern());
            }
            webChromeClient = member.getValue();
        }
        int nextSeed = branchSeed + 21;
        branchStep = nextSeed % 128;
        int nextParity = nextSeed % 2;
        return webChromeClient;
    }

    private static Member<WebViewClient> findWebViewClientMember(WebView view) {
        int seed = branchSeed + 85;
        branchStep = seed % 128;
        int parity = seed % 2;
        // Runs the probe first, which does nothing after its first attempt, so
        // webViewClientLocation reflects the probe rather than its initial empty state.
        initWebViewClientProbe(view.getContext());
        Member<WebViewClient> member = findMember(view, webViewClientMatcher(), webViewClientLocation);
        int nextSeed = branchStep + 125;
        branchSeed = nextSeed % 128;
        int nextParity = nextSeed % 2;
        return member;
    }

    private static Member<WebChromeClient> findChromeClientMember(WebView view) {
        int seed = branchStep + 57;
        branchSeed = seed % 128;
        if ((seed % 2 != 0 ? 0 : 1) == 1) {
            // Same ordering as for the WebViewClient: the probe must fill chromeClientLocation
            // before findMember reads it.
            initWebViewClientProbe(view.getContext());
            Member<WebChromeClient> member = findMember(view, chromeClientMatcher(), chromeClientLocation);
            int nextSeed = branchSeed + 3;
            branchStep = nextSeed % 128;
            if ((nextSeed % 2 == 0 ? 44 : 76) != 44) {
                return member;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        initWebViewClientProbe(view.getContext());
        findMember(view, chromeClientMatcher(), chromeClientLocation);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Searches inside an object already taken from a WebView field, rather than the WebView
     * itself. Callers pass the config's client field names and client depth.
     */
    private static <T> Member<T> findMemberInObject(T target, MethodRef matcher, List<String> fieldNames, int depth) {
        int seed = branchSeed + 35;
        branchStep = seed % 128;
        if ((seed % 2 == 0 ? 1 : 0) != 1) {
            Member<T> member = scanForMember(target, matcher, fieldNames, depth);
            int nextSeed = branchStep + 81;
            branchSeed = nextSeed % 128;
            if ((nextSeed % 2 != 0 ? 11 : 34) != 11) {
                return member;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        scanForMember(target, matcher, fieldNames, depth);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Matches only fields whose declared type is exactly WebViewClient. Class.equals means a field
     * declared as a subclass, an interface or Object does not match.
     */
    private static MethodRef webViewClientMatcher() {
        MethodRef matcher = new MethodRef() {
            @Override
            public final boolean matches(Member member) {
                return WebViewClient.class.equals(member.getField().getType());
            }
        };
        int seed = branchSeed + 107;
        branchStep = seed % 128;
        int parity = seed % 2;
        return matcher;
    }

    // Records whether the client is held directly by the WebView or nested inside the held object.
    private static <T> ClientLocation locateClient(WebView view, T client, MethodRef matcher) {
        // Both flags start false. If neither comparison below succeeds, isFound() stays false and
        // later findMember calls for this client return null.
        ClientLocation location = new ClientLocation((byte) 0);
        // The search matches by declared field type, so the value found may be the probe client
        // itself or some other object stored in a field of that type.
        Member member = findMemberInView(view, matcher, getConfig().getWebViewFieldNames(), getConfig().getWebViewSearchDepth());
        if (member != null) {
            Object value = member.getValue();
            int one = 1;
            // Identity comparison: only the probe instance itself counts as a direct hit.
            if (value == client) {
                int seed = branchStep + 59;
                branchSeed = seed % 128;
                int parity = seed % 2 != 0 ? 0 : one;
                location.setDirect();
                if (parity == 0) {
                    try {
                        int trap = 51 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            } else {
                // Otherwise the search goes one level into the held value using the client field
                // names and depth. A second-level value identical to the probe client marks the
                // location nested. No deeper levels are tried here.
                Member nested = findMemberInObject(value, matcher, getConfig().getClientFieldNames(), getConfig().getClientSearchDepth());
                if ((nested != null ? 70 : 14) != 14) {
                    int seed = branchStep + 1;
                    branchSeed = seed % 128;
                    if (seed % 2 != 0) {
                        nested.getValue();
                        try {
                            throw null;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    if ((nested.getValue() == client ? 55 : 6) != 6) {
                        location.setNested();
                    }
                }
            }
        }
        return location;
    }

    public static WebViewClient getWebViewClient(WebView view) {
        WebViewClient webViewClient;
        resolved: {
            // The platform getter exists from API 26, so older devices always go to the reflective
            // search.
            if ((Build.VERSION.SDK_INT >= 26 ? 30 : 8) == 30) {
                boolean getterEnabled = getConfig().isWebViewClientGetterEnabled();
                int one = 1;
                if ((getterEnabled ? 0 : 1) == 0) {
                    int seed = branchStep + 91;
                    branchSeed = seed % 128;
                    if (seed % 2 != 0) {
                        boolean reliable = isWebViewClientGetterReliable(view.getContext());
                        int marker;
                        try {
                            int trap = 76 / 0;
                            marker = reliable ? 72 : 5;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (marker != 5) {
                            webViewClient = view.getWebViewClient();
                            break resolved;
                        }
                    } else if ((!isWebViewClientGetterReliable(view.getContext()) ? 0 : one) != 0) {
                        webViewClient = view.getWebViewClient();
                        break resolved;
                    }
                }
            }
            // Reached when the API level, the config flag or the probe rules out the getter. A
            // member whose field holds null yields a null client rather than an exception.
            Member<WebViewClient> member = findWebViewClientMember(view);
            if (member == null) {
                throw new RuntimeException(decrypt("",
                        33 - Color.red(0)).intern());
            }
            webViewClient = member.getValue();
        }
        int seed = branchSeed + 85;
        branchStep = seed % 128;
        if (seed % 2 == 0) {
            try {
                int trap = 44 / 0;
                return webViewClient;
            } catch (Throwable e) {
                throw e;
            }
        }
        return webViewClient;
    }

    // Checks once whether WebView.getWebViewClient() returns the client that was set.
    @RequiresApi(api = 26)
    private static boolean isWebViewClientGetterReliable(Context context) {
        // The probe runs once per class load; later calls return the cached
        // webViewClientGetterWorks.
        int seed = branchSeed + 41;
        branchStep = seed % 128;
        if (seed % 2 != 0) {
            checked: {
                if (webViewClientCheckPending) {
                    Throwable error;
                    failed: {
                        boolean sameClient;
                        compared: {
                            try {
                                // The flag is cleared before the WebView is built, so if
                                // construction or the comparison throws, the probe is not retried
                                // and the cached answer keeps its static default of false.
                                webViewClientCheckPending = false;
                                WebView probeView = new WebView(context);
                                // The wrapped client calls the base WebViewClient and forwards
                                // resource loads, page finishes and both request-interception
                                // forms to CreativeInfoManager. In this method the proxy is only
                                // set and read back for comparison.
                                WebViewClientProxy proxy = new WebViewClientProxy(null, new WebViewClient() {
                                    @Override
                                    public void onLoadResource(WebView view, String url) {
                                        super.onLoadResource(view, url);
                                        CreativeInfoManager.onResourceLoaded("com.supersonicads", view, url);
                                    }

                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        super.onPageFinished(view, url);
                                        CreativeInfoManager.onWebViewPageFinished("com.supersonicads", view, url);
                                    }

                                    @Override
                                    public WebResourceResponse shouldInterceptRequest(WebView view,
                                            WebResourceRequest webResourceRequest) {
                                        return CreativeInfoManager.onWebViewResponseWithHeaders("com.supersonicads",
                                                view, webResourceRequest,
                                                super.shouldInterceptRequest(view, webResourceRequest));
                                    }

                                    @Override
                                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                                        return CreativeInfoManager.onWebViewResponse("com.supersonicads", view, url,
                                                super.shouldInterceptRequest(view, url));
                                    }
                                });
                                probeView.setWebViewClient(proxy);
                                WebViewClient returnedClient = probeView.getWebViewClient();
                                sameClient = true;
                                // Reference comparison. A getter that returns a wrapper, a copy or
                                // null counts as unreliable.
                                if ((proxy == returnedClient ? 0 : 1) != 0) {
                                    sameClient = false;
                                    break compared;
                                }
                            } catch (Throwable e) {
                                error = e;
                                break failed;
                            }
                            int nextSeed = branchStep + 91;
                            branchSeed = nextSeed % 128;
                            int nextParity = nextSeed % 2;
                        }
                        try {
                            // Only the normal path stores the answer. When the probe throws, the
                            // error goes to ErrorLogger instead and the method returns the
                            // unchanged flag, so the caller falls back to reflection.
                            webViewClientGetterWorks = sameClient;
                            break checked;
                        } catch (Throwable e) {
                            error = e;
                        }
                    }
                    ErrorLogger.log(decrypt("",
                            12 - TextUtils.getCapsMode("", 0, 0)).intern(),
                            decrypt("",
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 36).intern(), error, false);
                }
            }
            return webViewClientGetterWorks;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Checks once whether WebView.getWebChromeClient() returns the client that was set.
    @RequiresApi(api = 26)
    private static boolean isChromeClientGetterReliable(Context context) {
        int seed = branchSeed + 103;
        branchStep = seed % 128;
        int parity = seed % 2;
        if (chromeClientCheckPending) {
            boolean sameClient = false;
            // Cleared before the probe runs. Unlike the WebViewClient check, nothing here catches,
            // so a failure while building the WebView propagates to getChromeClient and is not
            // retried on later calls.
            chromeClientCheckPending = false;
            WebView probeView = new WebView(context);
            WebChromeClientProxy proxy = new WebChromeClientProxy(null, new WebChromeClient() {});
            probeView.setWebChromeClient(proxy);
            // sameClient becomes true only when the identity check passes and the following seed
            // is odd. With an even seed, chromeClientGetterWorks stays false even when the getter
            // returned the same instance.
            if ((proxy == probeView.getWebChromeClient() ? 0 : 1) == 0) {
                int nextSeed = branchSeed + 7;
                branchStep = nextSeed % 128;
                if ((nextSeed % 2 == 0 ? 0 : 1) == 1) {
                    sameClient = true;
                }
            }
            chromeClientGetterWorks = sameClient;
            int nextSeed = branchSeed + 15;
            branchStep = nextSeed % 128;
            int nextParity = nextSeed % 2;
        }
        boolean result = chromeClientGetterWorks;
        int nextSeed = branchSeed + 29;
        branchStep = nextSeed % 128;
        int nextParity = nextSeed % 2;
        return result;
    }

    // Runs once: sets probe clients on a fresh WebView and records where they are held.
    private static void initWebViewClientProbe(Context context) {
        int seed = branchSeed + 29;
        branchStep = seed % 128;
        probe: {
            if ((seed % 2 == 0 ? 0 : 1) != 1) {
                boolean pending = probeClientsPending;
                try {
                    int trap = 92 / 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (!pending) {
                    break probe;
                }
            } else if (!probeClientsPending) {
                break probe;
            }
            // Cleared before the WebView is built. A failure before the assignments below leaves
            // both locations empty, and the probe is not attempted again.
            probeClientsPending = false;
            try {
                // Both proxies go on the same fresh WebView. Each locateClient call tells them
                // apart by its matcher's declared field type and by identity with its own proxy.
                WebView probeView = new WebView(context);
                WebViewClientProxy clientProxy = new WebViewClientProxy(null, new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        CreativeInfoManager.onResourceLoaded("com.supersonicads", view, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        CreativeInfoManager.onWebViewPageFinished("com.supersonicads", view, url);
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view,
                            WebResourceRequest webResourceRequest) {
                        return CreativeInfoManager.onWebViewResponseWithHeaders("com.supersonicads", view,
                                webResourceRequest, super.shouldInterceptRequest(view, webResourceRequest));
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        return CreativeInfoManager.onWebViewResponse("com.supersonicads", view, url,
                                super.shouldInterceptRequest(view, url));
                    }
                });
                probeView.setWebViewClient(clientProxy);
                WebChromeClientProxy chromeProxy = new WebChromeClientProxy(null, new WebChromeClient() {});
                probeView.setWebChromeClient(chromeProxy);
                // These are the only assignments to the locations after static initialization. The
                // WebViewClient location is written first, so a failure in the second call can
                // leave only this one filled.
                webViewClientLocation = locateClient(probeView, clientProxy, webViewClientMatcher());
                chromeClientLocation = locateClient(probeView, chromeProxy, chromeClientMatcher());
                return;
            } catch (Throwable e) {
                // The error is logged and swallowed. Lookups then find no location, and
                // getWebViewClient or getChromeClient throw their RuntimeException unless the
                // getter path applies.
                ErrorLogger.log(decrypt("",
                        11 - TextUtils.indexOf("", '0')).intern(),
                        decrypt("",
                        31 - TextUtils.indexOf("", '0', 0, 0)).intern(), e, false);
            }
        }
        int nextSeed = branchSeed + 77;
        branchStep = nextSeed % 128;
        if ((nextSeed % 2 == 0 ? 19 : 60) != 60) {
            try {
                int trap = 61 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    // Decrypts an obfuscated string two chars at a time.
    private static String decrypt(String encrypted, int length) {
        // Input chars are taken two at a time. Each pair gets 16 rounds in which + binds before ^,
        // so each step subtracts (p + sum) ^ ((p << 4) + key) ^ ((p >>> 5) + key) from the other
        // char. The compound -= narrows to char, so this arithmetic wraps mod 65536. sum starts at
        // 58224 and drops by 40503 per round; after one round it is 17721. An odd-length input
        // reads past the end and throws ArrayIndexOutOfBoundsException. A null input throws
        // NullPointerException at input.length. length must not exceed the input length.
        char[] input = (char[]) (encrypted != null ? encrypted.toCharArray() : encrypted);
        // DecryptState.position is shared static state, so the whole loop runs under
        // DecryptState.lock to keep concurrent calls from moving each other's position.
        synchronized (DecryptState.lock) {
            char[] output = new char[input.length];
            DecryptState.position = 0;
            char[] pair = new char[2];
            while (true) {
                int position = DecryptState.position;
                if (position >= input.length) {
                    return new String(output, 0, length);
                }
                pair[0] = input[position];
                position++;
                pair[1] = input[position];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    pair[1] -= pair[0] + sum ^ (pair[0] << 4) + teaKey0 ^ (pair[0] >>> 5) + teaKey1;
                    pair[0] -= pair[1] + sum ^ (pair[1] << 4) + teaKey2 ^ (pair[1] >>> 5) + teaKey3;
                    sum -= 40503;
                }
                int current = DecryptState.position;
                output[current] = pair[0];
                output[current + 1] = pair[1];
                DecryptState.position = current + 2;
            }
        }
    }

    /**
     * The registry's member finder walks from target, and the supplier lists each visited object's
     * fields via FieldScanner.scan on its runtime class, with true, -1 and the same name list. The
     * finder also receives the names and the depth limit. The member is returned on an even seed.
     */
    private static <T> Member<T> scanForMember(Object target, MethodRef matcher, List<String> fieldNames, int depth) {
        Member member = SdkRegistry.getInstance().getMemberFinder().findMember(target, matcher, new FieldsSupplier() {
            @Override
            public final Field[] getFields(Object instance) {
                SdkRegistry.getInstance().getFieldScanner();
                List list = fieldNames;
                return FieldScanner.scan(instance.getClass(), true, -1, list);
            }
        }, fieldNames, depth);
        int seed = branchStep + 35;
        branchSeed = seed % 128;
        if ((seed % 2 != 0 ? 2 : 16) != 2) {
            return member;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns null when the probe recorded no location. Otherwise it repeats the WebView-level
     * search, and for a direct location returns that member as found. Any throwable along the way
     * is logged and turned into a null result.
     */
    private static <T> Member<T> findMember(WebView view, MethodRef matcher, ClientLocation location) {
        Throwable error;
        failed: {
            try {
                if (!location.isFound()) {
                    return null;
                }
            } catch (Throwable e) {
                error = e;
                break failed;
            }
            int seed = branchSeed + 117;
            branchStep = seed % 128;
            int parity = seed % 2;
            Member member;
            found: {
                try {
                    if (parity == 0) {
                        findMemberInView(view, matcher, getConfig().getWebViewFieldNames(), getConfig().getWebViewSearchDepth());
                        location.isNested();
                        throw null;
                    }
                    member = findMemberInView(view, matcher, getConfig().getWebViewFieldNames(), getConfig().getWebViewSearchDepth());
                    // For a nested location, a missing member or a null field value is returned as
                    // is, without a deeper search.
                    if (!location.isNested()) {
                        break found;
                    }
                } catch (Throwable e) {
                    error = e;
                    break failed;
                }
                int nextSeed = branchSeed + 5;
                branchStep = nextSeed % 128;
                int nextParity = nextSeed % 2;
                noValue: {
                    Object value;
                    try {
                        if ((nextParity == 0 ? 47 : 89) != 89) {
                            throw null;
                        }
                        if ((member != null ? 1 : 0) == 0) {
                            break found;
                        }
                        value = member.getValue();
                        if ((value != null ? 0 : 1) == 1) {
                            break noValue;
                        }
                    } catch (Throwable e) {
                        error = e;
                        break failed;
                    }
                    int innerSeed = branchStep + 33;
                    branchSeed = innerSeed % 128;
                    int innerParity = innerSeed % 2;
                    try {
                        if (innerParity != 0) {
                            value.getClass().equals(member.getField().getType());
                            throw null;
                        }
                        // If the value's runtime class differs from the field's declared type, the
                        // search continues inside the value. For example, a field declared
                        // WebViewClient holding a subclass instance leads into that instance; a
                        // value of exactly the declared type returns the first-level member.
                        if ((value.getClass().equals(member.getField().getType()) ? 0 : 1) == 1) {
                            member = findMemberInObject(value, matcher, getConfig().getClientFieldNames(), getConfig().getClientSearchDepth());
                            break found;
                        }
                    } catch (Throwable e) {
                        error = e;
                        break failed;
                    }
                }
                try {
                    return member;
                } catch (Throwable e) {
                    error = e;
                    break failed;
                }
            }
            try {
                return member;
            } catch (Throwable e) {
                error = e;
            }
        }
        ErrorLogger.log(decrypt("",
                KeyEvent.keyCodeFromString("") + 12).intern(),
                decrypt("",
                TextUtils.indexOf("", '0', 0) + 27).intern(), error, false);
        return null;
    }

    /**
     * Searches starting at the WebView itself with the config's WebView field names and depth. The
     * result is returned on an odd seed.
     */
    private static <T> Member<T> findMemberInView(WebView view, MethodRef matcher, List<String> fieldNames, int depth) {
        int seed = branchSeed + 7;
        branchStep = seed % 128;
        int parity = seed % 2;
        Member<T> member = scanForMember(view, matcher, fieldNames, depth);
        int nextSeed = branchSeed + 19;
        branchStep = nextSeed % 128;
        if ((nextSeed % 2 == 0 ? 0 : 1) == 1) {
            return member;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Counterpart of webViewClientMatcher: matches only fields declared exactly as
     * WebChromeClient.
     */
    private static MethodRef chromeClientMatcher() {
        MethodRef matcher = new MethodRef() {
            @Override
            public final boolean matches(Member member) {
                return WebChromeClient.class.equals(member.getField().getType());
            }
        };
        int seed = branchSeed + 25;
        branchStep = seed % 128;
        int parity = seed % 2;
        return matcher;
    }

    /**
     * Called from the static initializer so the keys are set before decrypt first runs. decrypt
     * uses them in two pairs, one pair for each half-step of a round.
     */
    static void initKeys() {
        teaKey0 = '\u11f1';
        teaKey3 = '\u2eae';
        teaKey1 = '\u8c96';
        teaKey2 = '\u30e7';
    }

    /**
     * Result of locateClient. Its branches are exclusive, so it sets at most one flag, and
     * isFound() is true once either flag is set.
     */
    static final class ClientLocation {
        private boolean direct = false;
        private boolean nested = false;

        private ClientLocation() {}

        private boolean isDirect() {
            return direct;
        }

        final void setNested() {
            nested = true;
        }

        final boolean isFound() {
            return isDirect() || isNested();
        }

        final boolean isNested() {
            return nested;
        }

        final void setDirect() {
            direct = true;
        }

        /**
         * Constructor used by this class; the byte argument is ignored and the call delegates to
         * the private no-argument constructor.
         */
        ClientLocation(byte unused) {
            this();
        }
    }
}
