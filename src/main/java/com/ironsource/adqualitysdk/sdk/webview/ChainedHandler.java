/*
 * Runs a loop-like handler. resolve reads the primary expression as a boolean and runs the
 * fallback handler while it is true, and each fallback result decides whether the condition is
 * checked again or the loop stops. equals and hashCode compare the two parts by value, and
 * toString joins them between labels that decrypt produces under the XorKeyHolder lock.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.text.TextUtils;
import android.view.ViewConfiguration;

public final class ChainedHandler extends BaseHandler {

    private Expression primary;

    private BaseHandler fallback;
    /**
     * XOR mask applied to every output char of decrypt, along with the per-call key multiplied by
     * the index.
     */
    private static long seed = -6436339404437565125L;
    private static int counter = 0;
    private static int position = 1;

    /**
     * @param handler  the condition evaluated before each pass
     * @param fallback the handler run while the condition holds
     */
    public ChainedHandler(Expression handler, BaseHandler fallback) {
        this.primary = handler;
        this.fallback = fallback;
    }

    /**
     * Each char i becomes text[i] ^ (in * i) ^ seed, so char 0 is XORed with seed alone; the
     * result has the same length as the input.
     */
    private static String decrypt(String text, int in) {
        char[] data = text != null ? text.toCharArray() : null;

        // XorKeyHolder keeps the key and the loop index in static fields, so the whole loop runs
        // under its lock or concurrent calls would overwrite each other's index.
        synchronized (XorKeyHolder.lock) {
            XorKeyHolder.key = in;
            char[] result = new char[data.length];

            for (XorKeyHolder.index = 0; XorKeyHolder.index < data.length; XorKeyHolder.index++) {
                result[XorKeyHolder.index] = (char) (data[XorKeyHolder.index] ^ XorKeyHolder.key * XorKeyHolder.index ^ seed);
            }
            return new String(result);
        }
    }

    @Override
    public final boolean equals(Object that) {

        if (this == that) {
            int step = counter + 63;
            position = step % 128;
            boolean flag = (step % 2) == 0;

            return true;
        }

        if (that != null) {
            int step = position + 17;
            counter = step % 128;
            boolean flag = (step % 2) == 0;

            if (ChainedHandler.class == that.getClass()) {
                final ChainedHandler other = (ChainedHandler) that;

                // A null primary equals only another null primary; otherwise the primary's own
                // equals decides.
                if (this.primary != null) {
                    int next = counter + 25;
                    position = next % 128;
                    if ((next % 2) == 0) {
                        this.primary.equals(other.primary);
                        try {
                            throw null;
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    final boolean eql = this.primary.equals(other.primary);

                    if (!eql) {
                        return false;
                    }
                } else if (other.primary != null) {
                    return false;
                }

                // ChainedHandler.fallback is allowed to be NULL
                if (this.fallback != null) {
                    // Once the primaries match, the fallbacks decide: a non-null fallback is
                    // compared with other.fallback, and a null one matches only null.
                    return this.fallback.equals(other.fallback);
                } else if (other.fallback == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public final int hashCode() {
        int step = position + 85;
        int next = step % 128;
        counter = next;
        boolean flag = (step % 2) == 0;
        final int hashA;

        if (this.primary == null) {
            hashA = 0;
        } else {
            next += 99;
            position = next % 128;

            if ((next % 2) == 0) {
                hashA = this.primary.hashCode();
                try {
                    int unused = 32 / 0;
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                hashA = this.primary.hashCode();
            }
        }

        // Gives 31 * hash(primary) + hash(fallback), with 0 for a null part; for example, hashes 2
        // and 5 give 67. It uses the same two fields that equals compares.
        int result = hashA * 31;
        int hashB = 0;
        if (this.fallback == null) {
            int stepB = counter + 87;
            position = stepB % 128;
            boolean flagB = (stepB % 2) == 0;
        } else {
            hashB = this.fallback.hashCode();
        }

        return result + hashB;
    }

    /** {@inheritDoc} */
    @Override
    public final String toString() {
        // Builds label, primary, label, fallback in that order; StringBuilder.append writes a null
        // part as "null".
        String decrypt = new StringBuilder()
                    .append(decrypt("", TextUtils.getOffsetBefore("", 0) + 15187).intern())
                    .append(this.primary)
                    .append(decrypt("", (ViewConfiguration.getJumpTapTimeout() >> 16) + 27239).intern())
                    .append(this.fallback)
                    .toString();

        int step = position + 19;
        counter = step % 128;
        boolean flag = (step % 2) == 0;
        if (flag) {
            return decrypt;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final EvalValue resolve(final Environment2 env,
                                  final EvalScope evalScope) {
        // The condition is evaluated again after every pass that asks to go on.
        while (true) {
            // If the fallback neither changes what the condition reads nor returns a result that
            // stops the loop, the passes repeat without end.
            boolean e = this.primary.evaluateChain(env, evalScope).asBoolean();
            int proceed = 0;

            if (e) {
                int step = counter + 83;
                position = step % 128;
                boolean flag = (step % 2) == 0;
                final EvalValue result = this.fallback.resolve(env, evalScope);

                // Only a result whose enabled flag is false is examined further; a result with the
                // flag set ends the loop and is replaced by the empty value below.
                if (!result.getEnabledFlag()) {
                    // A false boolean value starts another pass, and a true one returns this
                    // result unchanged.
                    if (!result.getBooleanValue()) {
                        proceed = 1;
                    }
                    if (proceed != 0) {
                        continue;
                    }
                    int next = counter + 39;
                    position = next % 128;
                    boolean nextFlag = (next % 2) == 0;
                    return result;
                }
            }

            // Reached when the condition is false or the enabled flag is set, so in those cases
            // the caller gets EvalValue(null), not the fallback's result.
            return new EvalValue(null);
        }
    }
}
