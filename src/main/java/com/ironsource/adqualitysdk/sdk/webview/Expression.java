/*
 * Expression is the base for nodes that can be evaluated against an Environment2 and an EvalScope,
 * each holding an optional EvalContext used for line numbers and descriptions. evaluateChain
 * drives evaluation by calling a subclass's evaluate and following any result that is itself an
 * Expression. formatArgs and describe build text from decodeText, which keeps its loop index in
 * the shared static CipherState under CipherState.LOCK. The seedA and seedB counters are static
 * and shared by every instance.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public abstract class Expression {
    /**
     * May be null; getLine then yields -1 and describe yields an empty string.
     */
    private EvalContext location;
    private static int seedA = 1;
    private static int seedB = 0;

    public Expression(EvalContext loc)
    {
        location = loc;
    }

    static String formatArgs(Object[] arguments) {
        StringBuilder sb = new StringBuilder();

        // Flag that is 1 only for the first argument and set to 0 after each one, so decoded
        // separator text goes before every argument except the first; for {"x", 5} only 5 gets it.
        int i = 1;
        for (Object arg : arguments)
        {
            int h = seedA + 87;
            seedB = h % 128;
            if (h % 2 != 1) {
                if (i == 0) {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    // The length passed is the sign of the scroll friction plus one, so a positive
                    // friction keeps both decoded characters and zero keeps one.
                    sb.append(decodeText("\ub8a8\ude90",(int)((scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)) + 1)).intern());
                }
            } else {
                int zero = 50 / 0;
                if (i == 0) {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    sb.append(decodeText("\ub8a8\ude90",(int)((scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)) + 1)).intern());
                }
            }

            // String arguments are wrapped in decoded text on both sides; any other argument is
            // appended through its own string form, so null gives "null".
            if (arg instanceof String) {
                sb.append(decodeText("\ue612\ucfec",(int)(1 - KeyEvent.normalizeMetaState(0))).intern())
                        .append(arg)
                        .append(decodeText("\ue612\ucfec",1 - TextUtils.indexOf("", "",0,0)).intern());
			}
            else
                sb.append(arg);

            i = 0;
        }

        String result = sb.toString();
        int h = seedA + 51;
        seedB = h % 128;

        return result;
    }

    public final int getLine() {
        int h = seedA + 27;
        seedB = h % 128;
        if (h % 2 == 0) {
            if (location != null) {
                int line = location.getLine();
                int h2 = seedA + 115;
                seedB = h2 % 128;
                if (h2 % 2 == 0) {
                    return line;
                }
                throw null;
            }
            return -1;
        }
        throw null;
    }

    /**
     * Repeats evaluation while the produced value is itself an Expression, reusing the same
     * environment and scope; it stops at a null EvalValue or at the first value that is not an
     * Expression.
     */
    public final EvalValue evaluateChain(Environment2 env, EvalScope scope)
    {
        EvalValue evalValue;

        Expression expr = this;

        while (true) {
            evalValue = expr.evaluate(env, scope);

            if (evalValue == null) {
                return evalValue;
            }

            int h = seedA + 39;
            seedB = h % 128;

            if (!(evalValue.getValue() instanceof Expression)) {
                return evalValue;
            } else {
                h = seedB + 63;
                seedA = h % 128;
                expr = (Expression)evalValue.getValue();
                int h2 = seedB + 99;
                seedA = h2 % 128;
                continue;
            }
        }
    }

    public abstract EvalValue evaluate(Environment2 environment2, EvalScope scope);

    public final String describe() {
        int h = seedA + 43;
        seedB = h % 128;
        if (h % 2 == 0) {
        if (location == null) {
            return "";
        }
        } else {
            EvalContext evalContext = location;
            try {
                int i = 94 / 0;
                if (evalContext == null) return "";
            } catch (Throwable th) {
                throw th;
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(decodeText("\u6649\ud19e\u9de9\u392f\u7234\u4fcd\u59bf\u4565\u87d7\ub6cb\ueaf9\uafab",11 - TextUtils.indexOf("", "",0,0)).intern())
                .append(location);

        String result = sb.toString();
        int h1 = seedA + 53;
        seedB = h1 % 128;

        return result;
    }
    private static char keyA = '\u0a0c';
    private static char keyB = '\u1776';
    private static char keyC = '\uca27';
    private static char keyD = '\udf50';
    /**
     * Works on the input two chars at a time, running sixteen rounds per pair that mix in the four
     * key chars and a running sum, so the input length must be even; the lock is held because
     * CipherState.index is static and shared.
     */
    private static String decodeText(String str,int i) {
        char[] cArr = str != null ? str.toCharArray() : null;

        synchronized (CipherState.LOCK) {
            char[] c = new char[cArr.length];
            CipherState.index = 0;
            char[] iArr = new char[2];

            while (CipherState.index < cArr.length) {
                iArr[0] = cArr[CipherState.index];
                iArr[1] = cArr[CipherState.index + 1];

                int sum = 0x0000E370;
                int i_0 = 0;
                while (i_0 < 16) {
                    iArr[1] -= (iArr[0] + sum) ^ ((iArr[0] << 4) + keyC) ^ ((iArr[0] >>> 5) + keyB);
                    iArr[0] -= (iArr[1] + sum) ^ ((iArr[1] << 4) + keyD) ^ ((iArr[1] >>> 5) + keyA);
                    sum -= 0x00009E37;
                    i_0++;
                }
                c[CipherState.index] = iArr[0];
                c[CipherState.index + 1] = iArr[1];
                CipherState.index += 2;
            }

            // Only the first i decoded chars are returned, which lets callers cut off trailing
            // chars of the last pair.
            return new String(c, 0, i);
        }
    }
}
