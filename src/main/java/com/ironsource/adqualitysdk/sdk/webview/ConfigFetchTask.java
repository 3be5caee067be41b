/*
 * Runs as the task ActivityDestroyTracker schedules when an activity is destroyed. The task acts
 * only when the session manager's check via access$31100 returns true. It then passes a string
 * built by decodeString2 to track on the object from access$30900, and calls access$31200 with
 * false. decodeString2 reads its input from last to first. It uses each value, moved by a shift,
 * as an index into charTable, then subtracts offset from the entry it finds.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.view.View;

import java.io.UnsupportedEncodingException;

final class ConfigFetchTask extends ErrorReportingTask {

    private ActivityDestroyTracker owner;

    ConfigFetchTask(ActivityDestroyTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void doWork() throws Exception {
        if (SessionManager.access$31100(owner.manager)) {
            // The shift is 127 minus the mode of measure spec 0, which is 0, so the shift is 127;
            // a byte of -5 then reads table index 122, and that entry minus offset 125 becomes the
            // character.
            SessionManager.access$30900(owner.manager).track(
                    decodeString2(null, null,
                            127 - View.MeasureSpec.getMode(0),
                            "").intern());
            SessionManager.access$31200(owner.manager, false);
        }
    }

    /**
     * This class never reassigns useBytes, so decodeString2 takes the byte branch; the char and
     * int branches run only if these flags change.
     */
    private static boolean useBytes = true;
    private static boolean useChars = true;
    private static int offset = 125;
    private static char[] charTable = {};

    // Decodes an obfuscated string by reversed lookups in the character table.
    private static String decodeString2(
            String charData,
            int[] intData,
            int shift,
            String byteData) throws UnsupportedEncodingException {
        byte[] bytes = (byte[]) (byteData != null ? byteData.getBytes("") : null);
        char[] chars = (char[]) (charData != null ? charData.toCharArray() : null);
        // The loop counters are static fields of DecodeState5, and this lock keeps concurrent
        // callers from overwriting each other's index and length.
        synchronized (DecodeState5.lock) {
            char[] table = charTable;
            int off = offset;
            char[] result;
            if (useBytes) {
                DecodeState5.length = bytes.length;
                result = new char[DecodeState5.length];
                DecodeState5.index = 0;
                // With length 3, result[0] comes from bytes[2] and result[2] from bytes[0].
                while (DecodeState5.index < DecodeState5.length) {
                    result[DecodeState5.index] =
                            (char) (table[bytes[DecodeState5.length - 1 - DecodeState5.index] + shift] - off);
                    DecodeState5.index++;
                }
            } else if (useChars) {
                DecodeState5.length = chars.length;
                result = new char[DecodeState5.length];
                DecodeState5.index = 0;
                while (DecodeState5.index < DecodeState5.length) {
                    result[DecodeState5.index] =
                            (char) (table[chars[DecodeState5.length - 1 - DecodeState5.index] - shift] - off);
                    DecodeState5.index++;
                }
            } else {
                DecodeState5.length = intData.length;
                result = new char[DecodeState5.length];
                DecodeState5.index = 0;
                while (DecodeState5.index < DecodeState5.length) {
                    result[DecodeState5.index] =
                            (char) (table[intData[DecodeState5.length - 1 - DecodeState5.index] - shift] - off);
                    DecodeState5.index++;
                }
            }
            return new String(result);
        }
    }
}
