/*
 * Holds an ordered array of child expressions and evaluates them into one list value. The
 * constructor copies the given list into an array once. evaluate runs each child's evaluateChain
 * with the same environment and scope, unwraps each result with getValue, and wraps the collected
 * list in a new EvalValue. equals and hashCode look only at the child array, so composites with
 * equal children in the same order match. toString places the output of Expression.formatArgs for
 * the children between two decoded pieces of text.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CompositeExpression extends Expression {
    // State for the opaque branch checks below.
    private static int flowIndex;
    private static int flowState = 1;
    private static long serialKey = 2121770131662100731L;
    /**
     * Children are kept in the order the list gave them, and that order decides both the order of
     * the evaluated values and equality.
     */
    private Expression[] children;

    public CompositeExpression(List<Expression> list, EvalContext evalContext) {
        super(evalContext);
        // The array is sized to the list, so toArray fills this array rather than allocating a new
        // one.
        this.children = new Expression[list.size()];
        list.toArray(this.children);
    }

    // Decodes an obfuscated string literal with an index-dependent XOR key.
    private static String decryptString(String cipherString, int pass_from_super) {
        // Each output char is the input char XORed with key times its position and then with
        // serialKey, keeping the low 16 bits. At position 0 the key term is zero, so only
        // serialKey applies. A null input fails when its length is read. The DecodeState fields
        // are shared with EvalValue, so they are used only under DecodeState.lock.
        char[] cipherChars = cipherString != null ? cipherString.toCharArray() : null;
        synchronized (DecodeState.lock) {
            DecodeState.key = pass_from_super;
            char[] decoded = new char[cipherChars.length];
            DecodeState.index = 0;
            while (true) {
                int index = DecodeState.index;
                if (index >= cipherChars.length) {
                    return new String(decoded);
                }
                decoded[index] = (char) (int) (cipherChars[index] ^ DecodeState.key * index ^ serialKey);
                DecodeState.index++;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        int i = 1;
        // A call with the same object returns true at once. Null, and any object whose exact
        // runtime class differs, gives false.
        if ((this == obj ? 25 : 62) != 25) {
            if ((obj != null ? 95 : 12) == 95) {
                int i1 = flowIndex + 27;
                flowState = i1 % 128;
                if (i1 % 2 == 0) {
                    obj.getClass();
                    throw null;
                }
                Class<?> c = obj.getClass();
                if ((CompositeExpression.class != c ? 0 : i) != 0) {
                    CompositeExpression compositeExpression = (CompositeExpression) obj;
                    // Arrays.equals checks the lengths and then each pair of children with their
                    // own equals, so the same children in another order are not equal.
                    return Arrays.equals(this.children, compositeExpression.children);
                }
            }
            return false;
        }
        int i1 = flowIndex + 13;
        flowState = i1 % 128;
        return true;
    }

    @Override
    public final int hashCode() {
        int i = flowState + 51;
        flowIndex = i % 128;
        // This hashes the same array content that equals compares, so equal composites get equal
        // hash codes.
        int hashCode = Arrays.hashCode(this.children);
        int i2 = flowState + 113;
        flowIndex = i2 % 128;
        if ((i2 % 2 != 0 ? 93 : 92) != 93) {
            return hashCode;
        }
        throw null;
    }

    @Override
    public final String toString() {
        String str = new StringBuilder().append(decryptString("", Color.rgb(0, 0, 0) + 16798529).intern()).append(Expression.formatArgs(this.children))
                .append(decryptString("", (ViewConfiguration.getScrollDefaultDelay() >> 16) + 44971).intern()).toString();
        int i = flowIndex + 81;
        flowState = i % 128;
        return str;
    }

    @Override
    public final EvalValue evaluate(Environment2 environment2, EvalScope evalScope) {
        // The list holds raw objects taken out of their EvalValue holders. An empty child array
        // gives an empty list.
        List<Object> values = new ArrayList<>();
        Expression[] expressions = this.children;
        int length = expressions.length;
        int i = 0;
        int i1 = 0;
        while (true) {
            if ((i1 < length ? 0 : 1) != 0) {
                EvalValue result = new EvalValue(values);
                int i2 = flowIndex + 7;
                flowState = i2 % 128;
                if ((i2 % 2 != 0 ? 1 : i) != 0) {
                    return result;
                }
                throw null;
            }
            // Children run left to right with the same environment and scope, so an effect one
            // child has on them is visible to the next. An exception from a child ends the loop.
            values.add(expressions[i1].evaluateChain(environment2, evalScope).getValue());
            i1++;
            int i2 = flowIndex + 73;
            flowState = i2 % 128;
        }
    }
}
