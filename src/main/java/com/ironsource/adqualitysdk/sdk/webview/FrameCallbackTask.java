/*
 * Bridges the Choreographer frame clock to the task framework. Each frame callback runs one
 * wrapped ErrorReportingTask through TaskRunner.run, and any throwable it raises is logged instead
 * of thrown back into the frame loop. The log texts come from a private decoder. It copies a slice
 * of the static key table and passes it through up to four steps, holding the shared DecodeState2
 * lock, whose index field serves as the loop counter.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.view.Choreographer;

final class FrameCallbackTask implements Choreographer.FrameCallback {
    private static char[] keyChars = {};
    /**
     * Task run on each frame this callback is posted for; FrameFlushTask passes itself here, so
     * each frame repeats the flush pass.
     */
    private ErrorReportingTask task;

    FrameCallbackTask(ErrorReportingTask errorReportingTask) {
        this.task = errorReportingTask;
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(String str, boolean reverse, int[] spec) {
        try {
            byte[] bits = str != null ? str.getBytes("") : null;
            String result;
            synchronized (DecodeState2.lock) {
                // spec holds start, length, offset and rotation in that order; start and length
                // select the slice of keyChars, so start + length must stay within it or arraycopy
                // throws.
                int start = spec[0];
                int length = spec[1];
                int offset = spec[2];
                int rotation = spec[3];
                char[] source = keyChars;
                char[] chars = new char[length];
                System.arraycopy(source, start, chars, 0, length);
                if (bits != null) {
                    char[] decoded = new char[length];
                    DecodeState2.index = 0;
                    char previous = 0;
                    while (true) {
                        int position = DecodeState2.index;
                        if (position >= length) {
                            break;
                        }
                        // Each output char is twice the input char plus the flag byte, minus the
                        // previous output; e.g. inputs 10 and 15 with flags 1 and 0 give 21, then
                        // 30 - 21 = 9.
                        if (bits[position] == 1) {
                            decoded[position] = (char) (((chars[position] << 1) + 1) - previous);
                        } else {
                            decoded[position] = (char) ((chars[position] << 1) - previous);
                        }
                        previous = decoded[position];
                        DecodeState2.index = position + 1;
                    }
                    chars = decoded;
                }
                // Rotates left by rotation places: abcde with rotation 2 becomes cdeab; rotation
                // must not exceed length.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    DecodeState2.index = 0;
                    while (true) {
                        int position = DecodeState2.index;
                        if (position >= length) {
                            break;
                        }
                        reversed[position] = chars[(length - position) - 1];
                        DecodeState2.index = position + 1;
                    }
                    chars = reversed;
                }
                if (offset > 0) {
                    DecodeState2.index = 0;
                    while (true) {
                        int position = DecodeState2.index;
                        if (position >= length) {
                            break;
                        }
                        chars[position] -= spec[2];
                        DecodeState2.index = position + 1;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        try {
            TaskRunner.run(this.task);
        } catch (Throwable th) {
            // Any throwable is passed to Logger2.log with two decoded texts and false, and is not
            // rethrown, so it never reaches the Choreographer.
            Logger2.log(decodeChars("", true, new int[]{}).intern(), decodeChars("", false, new int[]{}).intern(), th, false);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
