/*
 * Wraps a single Expression as a handler. resolve evaluates it through evaluateChain and returns
 * EvalValue(null) when there is none, and getHandler exposes it. equals and hashCode depend only
 * on that expression, and toString appends a suffix from decrypt. decrypt advances a four-slot
 * state once per output char while holding the DecodeStateHolder lock, because that class keeps
 * its index and current value in static fields.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public class HandlerHolder extends BaseHandler {
    /**
     * May be null; every method here checks for null before using it.
     */
    private Expression handler;

    private static int sequenceA = 1;
    private static int sequenceB = 0;
    /**
     * ticker, mask and salt are XORed into every char decrypt emits, together with the state value
     * for that step.
     */
    private static long ticker;
    private static int mask = 0;
    private static char salt = '\uf1f1';


    public HandlerHolder(Expression handler) {
        this.handler = handler;
    }

    /**
     * uri seeds four state slots and dictA seeds four carry slots. Before any char is produced,
     * saltChar is XORed into state slot 0 and saltCount is added to carry slot 2.
     */
    private static String decrypt(String dictA, String logEmpty, String uri, char saltChar, int saltCount) {
        char[] data = logEmpty != null ? logEmpty.toCharArray() : null;
        char[] output = dictA != null ? dictA.toCharArray() : null;
        char[] dict = uri != null ? uri.toCharArray() : null;

        synchronized (DecodeStateHolder.lock) {
            // Working on clones leaves the caller's arrays untouched, so the same inputs always
            // decode to the same output.
            char[] dictCopy = dict.clone();
            char[] dictACopy = output.clone();
            dictCopy[0] ^= saltChar;
            dictACopy[2] += saltCount;
            int dataLen = data.length;
            char[] result = new char[dataLen];

            for (DecodeStateHolder.index = 0; DecodeStateHolder.index < dataLen; ++DecodeStateHolder.index) {
                // At step i, slotA = (i + 2) % 4 and slotB = (i + 3) % 4; at i = 0 that is slots 2
                // and 3, so slot 0 is read and the new state lands in slot 3.
                int slotA = (2 + DecodeStateHolder.index) % 4;
                int slotB = (3 + DecodeStateHolder.index) % 4;
                // The new state is (state[i % 4] * 32718 + carry[slotA]) mod 65535. The next carry
                // is (state[slotB] * 32718 + carry[slotA]) / 65535.
                DecodeStateHolder.current = (char) ((dictCopy[DecodeStateHolder.index % 4] * 32718 + dictACopy[slotA]) % 65535);
                dictACopy[slotB] = (char) ((dictCopy[slotB] * 32718 + dictACopy[slotA]) / 65535);
                dictCopy[slotB] = DecodeStateHolder.current;
                result[DecodeStateHolder.index] = (char) (data[DecodeStateHolder.index] ^ dictCopy[slotB] ^ ticker ^ mask ^ salt);
            }
            return new String(result);
        }
    }

    @Override
    public boolean equals(Object that) {
        int base = HandlerHolder.sequenceA;
        int next = base + 1;
        HandlerHolder.sequenceB = next % 128;
        int parity = next % 2;

        if (this == that) {
            return true;
        }
        if (that != null) {
            base += 65;
            HandlerHolder.sequenceB = base % 128;
            if (base % 2 != 0) {
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            // Because the classes are compared with getClass and this class is not final, a
            // subclass instance never equals a plain HandlerHolder, even with the same expression.
            if (getClass() == that.getClass()) {
                HandlerHolder that2 = (HandlerHolder) that;
                Expression handler = this.handler;
                Expression handler2 = that2.handler;
                // Equality rests only on the wrapped expression, and two holders with null
                // expressions are equal.
                if (handler != null) {
                    return handler.equals(handler2);
                }
                if (handler2 == null) {
                    int step = HandlerHolder.sequenceA + 75;
                    HandlerHolder.sequenceB = step % 128;
                    int stepParity = step % 2;
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int next = HandlerHolder.sequenceB + 89;
        int step = next % 128;
        HandlerHolder.sequenceA = step;
        int parity = next % 2;
        Expression handler = this.handler;
        // A null expression hashes to 0, which matches equals treating two null expressions as
        // equal.
        if (handler == null) {
            return 0;
        }
        step += 49;
        HandlerHolder.sequenceB = step % 128;
        int check = step % 2 != 0 ? 1 : 0;
        int hashCode = handler.hashCode();
        if (check != 1) {
            return hashCode;
        }
        try {
            int unused = 0 / 0;
            return hashCode;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public String toString() {
        int i = HandlerHolder.sequenceA + 115;
        HandlerHolder.sequenceB = i % 128;
        int parity = i % 2;
        // With a null handler, toString returns only the decoded text, with no "null" prefix.
        if (this.handler != null) {
            return new StringBuilder().append(this.handler)
                    .append(decrypt("\0\0\0\0", "", "",
                            (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 27144),
                            TextUtils.getOffsetAfter("", 0) + 196047839).intern())
                    .toString();
        }
        String decrypt = decrypt("\0\0\0\0", "", "", (char) (Color.alpha(0) + 27144),
                KeyEvent.keyCodeFromString("") + 196047839).intern();
        int next = HandlerHolder.sequenceB + 49;
        HandlerHolder.sequenceA = next % 128;
        int nextParity = next % 2;
        return decrypt;
    }

    @Override
    public EvalValue resolve(Environment2 env2, EvalScope evalScope) {
        int i = HandlerHolder.sequenceB + 83;
        int step = HandlerHolder.sequenceA = i % 128;
        int parity = i % 2;
        Expression handler = this.handler;
        // resolve passes env2 and evalScope straight to the expression and adds no evaluation
        // rules of its own.
        if (handler != null) {
            int next = step + 19;
            HandlerHolder.sequenceB = next % 128;
            int nextParity = next % 2;
            return handler.evaluateChain(env2, evalScope);
        }
        EvalValue evalValue = new EvalValue(null);
        int next = HandlerHolder.sequenceB + 51;
        HandlerHolder.sequenceA = next % 128;
        if ((next % 2) != 0) {
            return evalValue;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    final Expression getHandler() {
        int i = HandlerHolder.sequenceA + 109;
        int step = HandlerHolder.sequenceB = i % 128;
        int parity = i % 2;
        Expression expression = this.handler;
        int next = step + 43;
        HandlerHolder.sequenceA = next % 128;
        if ((next % 2) != 0) {
            return expression;
        }
        try {
            int unused = 41 / 0;
            return expression;
        } catch (Throwable th) {
            throw th;
        }
    }
}
