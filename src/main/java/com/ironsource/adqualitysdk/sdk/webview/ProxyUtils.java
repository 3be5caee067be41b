/*
 * Wraps an object in a java.lang.reflect dynamic proxy that reports each call to a callback before
 * forwarding it. createProxy builds the proxy over the requested interface plus ProxyMarker, and
 * isProxy uses that marker to recognize it. ProxyHandler.invoke answers one method, picked by
 * name, with the wrapped target itself. For every other method it runs the callback, reports and
 * swallows any callback failure, then invokes the method on the target. Without a target, only
 * methods declared by Object run, on the handler itself; all others return null.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic proxy helpers.
 *
 * <p>The class creates a proxy that reports every call to a callback and then forwards it to the
 * original target. It also provides the marker check for proxies created here.</p>
 */
public final class ProxyUtils {

    /** Creates a dynamic proxy that invokes {@code callback} first and then forwards the call. */
    public static Object createProxy(Class<?> clz, Object target, ProxyCallback callback) {
        // The context class loader must be able to see both clz and ProxyMarker, and clz must be
        // an interface, or Proxy.newProxyInstance throws IllegalArgumentException. Adding
        // ProxyMarker here is what lets isProxy tell these proxies apart from proxies built
        // elsewhere.
        return Proxy.newProxyInstance(
                Thread.currentThread().getContextClassLoader(),
                new Class[]{clz, ProxyMarker.class},
                new ProxyHandler(target, callback)
        );
    }

    /** Returns {@code true} for dynamic proxy instances that implement {@link ProxyMarker}. */
    public static boolean isProxy(Object object) {
        // All three checks must pass, so a proxy built by other code is rejected unless its
        // interfaces also include ProxyMarker.
        return object != null && Proxy.isProxyClass(object.getClass()) && object instanceof ProxyMarker;
    }

    /** Callback invoked before a proxied method is forwarded to the target object. */
    public interface ProxyCallback {
        /**
         * Runs before the call reaches the target. Anything it throws is caught and reported by
         * the handler, and the call is forwarded anyway.
         */
        void onInvoke(Object proxy, Method method, Object[] args);
    }

    /**
     * Forwards proxy invocations to the original object; without a target, methods declared by
     * {@link Object} run on the handler itself with proxy arguments unwrapped.
     */
    static final class ProxyHandler implements InvocationHandler {
        /**
         * cursor and slot are static, so every handler instance shares them. Each method moves
         * them forward modulo 128 and branches on the parity of the new value.
         */
        private static int cursor = 0;
        private static boolean useFirstTable = true;
        private static int slot = 1;
        private static int keyShift = 25;
        private static boolean useSecondTable = true;
        /**
         * The object calls are forwarded to. When it is null, only methods declared by Object get
         * a result.
         */
        private Object target;
        /**
         * Lookup table used by decodeString. keyShift is subtracted from every value read from it.
         */
        private static char[] table = {};
        private ProxyCallback callback;

        ProxyHandler(Object target, ProxyCallback callback) {
            this.target = target;
            this.callback = callback;
        }

        /**
         * Replaces each argument whose class is a dynamic proxy class with that proxy's
         * InvocationHandler. Equals on two handler-less proxies then compares the two handlers
         * rather than a handler with a proxy. A null array comes back unchanged.
         */
        private static Object[] unwrapProxyArgs(Object[] args) {
            int step = cursor + 17;
            slot = step % 128;
            if (step % 2 != 0) {
                if (args != null) {
                    try {
                        List<Object> list = new ArrayList<>();
                        // A null element makes arg.getClass() throw. The catch below reports it,
                        // and the original array is returned.
                        for (Object arg : args) {
                            int argStep = cursor + 89;
                            slot = argStep % 128;
                            boolean proxyClass;
                            if (argStep % 2 != 0) {
                                proxyClass = Proxy.isProxyClass(arg.getClass());
                            } else {
                                proxyClass = Proxy.isProxyClass(arg.getClass());
                                int fault = 71 / 0;
                            }
                            if (!proxyClass) {
                                list.add(arg);
                                int addStep = cursor + 31;
                                slot = addStep % 128;
                                int addParity = addStep % 2;
                            } else {
                                // Proxied arguments are replaced by their invocation handlers.
                                int handlerStep = slot + 43;
                                cursor = handlerStep % 128;
                                if (handlerStep % 2 != 0) {
                                    list.add(Proxy.getInvocationHandler(arg));
                                    int fault = 33 / 0;
                                } else {
                                    list.add(Proxy.getInvocationHandler(arg));
                                }
                            }
                        }
                        // Yields a fresh array, so the caller's args array is never changed.
                        return list.toArray();
                    } catch (Throwable th) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                        // The failure is reported, and execution falls through to return the
                        // original, unconverted args.
                        ErrorReporter.report(
                                decodeString(null, null, 127 - (complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1), "").intern(),
                                decodeString(null, null, 127 - Gravity.getAbsoluteGravity(0, 0), "").intern(),
                                th, true);
                    }
                }
                return args;
            }
            throw null;
        }

        private static boolean isForwardable(Method method) {
            int step = cursor + 91;
            slot = step % 128;
            int parity = step % 2;
            // The hash is compared first and equals confirms it, as a switch on a String does. A
            // name that only shares the hash still fails the equals test.
            String name = method.getName();
            int matchIndex = -1;
            int hashCode = name.hashCode();
            if (hashCode == 1622498214
                    && name.equals(decodeString(null, null, View.MeasureSpec.makeMeasureSpec(0, 0) + 127, "").intern())) {
                int matchStep = cursor + 99;
                slot = matchStep % 128;
                matchIndex = matchStep % 2 == 0 ? 1 : 0;
            }
            // Any name other than the single decoded method name yields false, so invoke takes the
            // callback-and-forward path.
            if (matchIndex != 0) {
                return false;
            }
            int resultStep = cursor + 121;
            slot = resultStep % 128;
            if (resultStep % 2 != 0) {
                return true;
            }
            throw null;
        }

        private Object getTarget() {
            int base = slot;
            int step = base + 121;
            cursor = step % 128;
            Object result;
            if (step % 2 == 0) {
                result = this.target;
            } else {
                result = this.target;
                int fault = 56 / 0;
            }
            base += 13;
            cursor = base % 128;
            if (base % 2 == 0) {
                return result;
            }
            throw null;
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Only the one method matched by name skips both the callback and the target
            // invocation. It gets its answer from targetFor instead.
            if (isForwardable(method)) {
                int step = slot + 109;
                cursor = step % 128;
                int parity = step % 2;
                try {
                    // targetFor applies the same name test and returns the wrapped target, which
                    // lets a holder of the proxy ask it for the object behind it.
                    return targetFor(method);
                } catch (Throwable th) {
                    String intern = decodeString(null, null, 127 - (ViewConfiguration.getKeyRepeatDelay() >> 16), "").intern();
                    String intern2 = decodeString(null, null, ExpandableListView.getPackedPositionGroup(0L) + 127, "").intern();
                    String message = intern2 + method.getName();
                    // The report message is a decoded prefix followed by the method name. The call
                    // then yields null instead of throwing.
                    ErrorReporter.report(intern, message, th, true);
                    return null;
                }
            }
            try {
                // A failing callback must not block the real call, so its throwable is only
                // reported.
                this.callback.onInvoke(proxy, method, args);
            } catch (Throwable th2) {
                String intern3 = decodeString(null, null, Color.alpha(0) + 127, "").intern();
                StringBuilder builder = new StringBuilder()
                        .append(decodeString(null, null, TextUtils.getOffsetAfter("", 0) + 127, "").intern());
                // The report names the target through its toString, or through a decoded fallback
                // text when no target is set.
                Object current = this.target;
                String description;
                if (current != null) {
                    description = current.toString();
                    int step = cursor + 21;
                    slot = step % 128;
                    int parity = step % 2;
                } else {
                    description = decodeString(null, null, 127 - View.MeasureSpec.getMode(0), "").intern();
                }
                ErrorReporter.report(intern3,
                        builder.append(description)
                                .append(decodeString(null, null, 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16), "").intern())
                                .append(method.getName())
                                .toString(), th2, true);
            }
            Object current = this.target;
            if (current != null) {
                int step = cursor + 45;
                slot = step % 128;
                int parity = step % 2;
                // An exception thrown by the target arrives wrapped in InvocationTargetException
                // and leaves invoke unchanged. A checked one not declared by the interface reaches
                // the caller as UndeclaredThrowableException.
                return method.invoke(current, args);
            }
            // With no target, hashCode, equals and toString run on the handler instance. Their
            // arguments are passed through unwrapProxyArgs first.
            if (Object.class.equals(method.getDeclaringClass())) {
                int step = slot + 25;
                cursor = step % 128;
                if (step % 2 != 0) {
                    Object result = method.invoke(this, unwrapProxyArgs(args));
                    int fault = 35 / 0;
                    return result;
                }
                return method.invoke(this, unwrapProxyArgs(args));
            }
            // Any non-Object method on a target-less proxy returns null. A primitive return type
            // then makes the proxy throw NullPointerException.
            return null;
        }

        /** Decodes an encoded string by reading it backwards through the lookup table. */
        private static String decodeString(String chars, int[] codes, int offset, String bytes) {
            // The input is read from last element to first. For length 3, decoded[0] comes from
            // element 2 and decoded[2] from element 0. Each element is shifted by offset to index
            // into table.
            try {
                byte[] byteData = bytes != null ? bytes.getBytes("") : null;
                char[] charData = chars != null ? chars.toCharArray() : null;
                String result;
                // DecodeState5.index and length are shared fields, so decoding holds the lock for
                // the whole loop.
                synchronized (DecodeState5.lock) {
                    // The two flags choose which input is read: bytes first, then chars, and codes
                    // only when both flags are false.
                    if (useFirstTable) {
                        char[] decoded = new char[DecodeState5.length = byteData.length];
                        DecodeState5.index = 0;
                        while (DecodeState5.index < DecodeState5.length) {
                            decoded[DecodeState5.index] = (char) (table[byteData[(DecodeState5.length - 1) - DecodeState5.index] + offset] - keyShift);
                            DecodeState5.index++;
                        }
                        return new String(decoded);
                    }
                    if (useSecondTable) {
                        char[] decoded = new char[DecodeState5.length = charData.length];
                        DecodeState5.index = 0;
                        while (DecodeState5.index < DecodeState5.length) {
                            decoded[DecodeState5.index] = (char) (table[charData[(DecodeState5.length - 1) - DecodeState5.index] - offset] - keyShift);
                            DecodeState5.index++;
                        }
                        return new String(decoded);
                    }
                    char[] decoded = new char[DecodeState5.length = codes.length];
                    DecodeState5.index = 0;
                    while (DecodeState5.index < DecodeState5.length) {
                        decoded[DecodeState5.index] = (char) (table[codes[(DecodeState5.length - 1) - DecodeState5.index] - offset] - keyShift);
                        DecodeState5.index++;
                    }
                    result = new String(decoded);
                }
                return result;
            } catch (Throwable th) {
                // Any failure, checked or not, leaves the method unwrapped through rethrow.
                throw rethrow(th);
            }
        }

        /**
         * Returns the wrapped target when the method's name matches the decoded name, and null for
         * any other method or for a null method.
         */
        private Object targetFor(Method method) {
            int step = cursor + 63;
            int nextSlot = step % 128;
            slot = nextSlot;
            int parity = step % 2;
            if (method != null) {
                nextSlot += 71;
                cursor = nextSlot % 128;
                int matchIndex = 0;
                String name = method.getName();
                int hashCode = name.hashCode();
                if (nextSlot % 2 != 0) {
                    int fault = 46 / 0;
                }
                // matchIndex starts at 0 and becomes -1 on a hash or equals mismatch, so 0
                // survives only for the exact name.
                if (hashCode != 1622498214) {
                    matchIndex = -1;
                } else if (name.equals(decodeString(null, null, 126 - MotionEvent.axisFromString(""), "").intern())) {
                    int matchStep = cursor + 87;
                    slot = matchStep % 128;
                    int matchParity = matchStep % 2;
                } else {
                    matchIndex = -1;
                }
                if (matchIndex == 0) {
                    // getTarget reads the instance field while moving the shared counters forward.
                    Object result = getTarget();
                    int resultStep = slot + 99;
                    cursor = resultStep % 128;
                    if (resultStep % 2 == 0) {
                        return result;
                    }
                    throw null;
                }
            }
            // Reached for a null method or a non-matching name.
            int endStep = cursor + 39;
            slot = endStep % 128;
            if (endStep % 2 != 0) {
                return null;
            }
            throw null;
        }

        /** Rethrows any throwable, checked ones included, without declaring it. */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The unchecked cast lets a checked throwable pass without a throws clause. The
            // RuntimeException return type lets callers write throw rethrow(th), so the compiler
            // sees the method end there.
            throw (T) thrown;
        }
    }
}
