/*
 * Runs a subclass task and reports any throwable it raises instead of letting it reach the thread.
 * run calls doWork. If doWork throws, the throwable goes to reportFailure, which sends one error
 * report and two log entries. Their text is built from strings produced by decodeString plus the
 * runtime class name. decodeString turns an encoded sequence into text using a static table and
 * shift, under a shared lock.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ErrorReportingTask implements Runnable {

    /**
     * Subclasses put the task body here. Anything it throws is caught in run, not by the caller of
     * run.
     */
    public abstract void doWork() throws Exception;

    @Override
    public final void run() {
        int i = nextIndex + 107;
        index = i % 128;
        try {
            doWork();
        } catch (Throwable th) {
            // Reporting has its own catch, so a throwable raised while reporting is discarded and
            // run returns without rethrowing.
            try {
                reportFailure(th);
            } catch (Throwable unused) {
            }
            return;
        }
        int i2 = nextIndex + 53;
        index = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        int unused = 13 / 0;
    }

    /**
     * Sends one ErrorReporter.report call with the throwable, then two Logger2.log calls.
     * getClass() yields the concrete subclass, so every message names the task that failed.
     * Subclasses may override this.
     */
    public void reportFailure(Throwable th) {
        ErrorReporter.report(decodeString(null, null, -16777089 - Color.rgb(0, 0, 0), "").intern(), decodeString(null, null, 126 - TextUtils.indexOf("", '0', 0, 0), "").intern() + getClass().getName(), decodeString(null, null, 127 - (ViewConfiguration.getEdgeSlop() >> 16), "").intern() + getClass().getName() + decodeString(null, null, View.MeasureSpec.getSize(0) + 127, "").intern(), th);
        Logger2.log(decodeString(null, null, 127 - TextUtils.getOffsetBefore("", 0), "").intern(), decodeString(null, null, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 127, "").intern() + getClass().getName());
        Logger2.log(decodeString(null, null, 127 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), "").intern(), decodeString(null, null, 127 - TextUtils.getOffsetBefore("", 0), "").intern(), th);
        int i = index + 93;
        nextIndex = i % 128;
        if (i % 2 == 0) {
            return;
        }
        throw null;
    }

    // Walks the encoded input from its end and maps each element through the table.
    private static String decodeString(String encodedChars, int[] encodedInts, int offset, String encodedBytes) {
        try {
            byte[] bytes = encodedBytes != null ? encodedBytes.getBytes("") : null;
            char[] chars = encodedChars != null ? encodedChars.toCharArray() : null;
            String decoded;
            // The loop counters live in the shared static DecodeState5 fields, so holding its lock
            // keeps concurrent calls from overwriting each other's position and length.
            synchronized (DecodeState5.lock) {
                char[] table = decodeTable;
                int shiftValue = shift;
                // The branch depends on the flags, checked in order: bytes, then chars, then the
                // int array. Both flags start true and are never reassigned in this class, so the
                // byte branch is the one taken.
                if (bytesMode) {
                    char[] result = new char[DecodeState5.length = bytes.length];
                    DecodeState5.position = 0;
                    while (DecodeState5.position < DecodeState5.length) {
                        int position = DecodeState5.position;
                        // The output at position reads the input at length-1-position, reversing
                        // order. For length 3, output 0 reads input 2 and output 2 reads input 0.
                        // This branch adds offset; the other two subtract it.
                        result[position] = (char) (table[bytes[DecodeState5.length - 1 - position] + offset] - shiftValue);
                        DecodeState5.position = position + 1;
                    }
                    return new String(result);
                }
                if (charsMode) {
                    char[] result = new char[DecodeState5.length = chars.length];
                    DecodeState5.position = 0;
                    while (DecodeState5.position < DecodeState5.length) {
                        int position = DecodeState5.position;
                        result[position] = (char) (table[chars[DecodeState5.length - 1 - position] - offset] - shiftValue);
                        DecodeState5.position = position + 1;
                    }
                    return new String(result);
                }
                char[] result = new char[DecodeState5.length = encodedInts.length];
                DecodeState5.position = 0;
                while (DecodeState5.position < DecodeState5.length) {
                    int position = DecodeState5.position;
                    result[position] = (char) (table[encodedInts[DecodeState5.length - 1 - position] - offset] - shiftValue);
                    DecodeState5.position = position + 1;
                }
                decoded = new String(result);
            }
            return decoded;
        } catch (Throwable th) {
            // Checked exceptions such as an unsupported charset leave unchanged and undeclared.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    private static boolean bytesMode = true;
    /**
     * Each input element, adjusted by offset, indexes this table.
     */
    private static char[] decodeTable = {};
    /**
     * Subtracted from each table entry before it becomes an output char.
     */
    private static int shift = 23;
    private static boolean charsMode = true;
    private static int nextIndex;
    private static int index = 1;
}
