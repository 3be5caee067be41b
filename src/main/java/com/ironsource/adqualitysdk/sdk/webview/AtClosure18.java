/*
 * A task that gives the current config to AdStore, then passes the context and params to AdStore
 * along with an AtClosure18x4 follow-up, and finally registers a ready listener with ConfigLoader.
 * When the config becomes ready, the listener hands the config to AdStore again. It then writes a
 * log entry whose tag and message are rebuilt from a byte table, and calls back into AdStore. The
 * config is handed over both up front and on readiness, so AdStore gets whichever config is
 * current at each point.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Map;

final class AtClosure18 extends ErrorReportingTask {
    final AdStore adStore;
    private Context context;
    private Map params;

    AtClosure18(final AdStore adStore, final Context context, final Map params) {
        this.adStore = adStore;
        this.context = context;
        this.params = params;
    }

    @Override
    public final void doWork() {
        AdStore.access$32400(this.adStore, ConfigLoader.getInstance().getConfig());
        AdStore.access$32300(this.adStore, this.context, this.params, new AtClosure18x4(this));
        ConfigLoader.getInstance().addReadyListener(new ReadyListener() {
            private static short[] shortKeys;
            // Both counters are stepped modulo 128 on each onReady call, so they stay in 0 to 127.
            private static int rotationCounter = 1;
            private static int rotationIndex;
            // keyOffset is cancelled by callers, who add 694916673 to their offsets. With a sign
            // term of 0, offset 694916673 plus keyOffset gives table index 0.
            private static int keyOffset = -694916673;
            private static int charBase = 1376236128;
            private static int lengthBase = 35;
            // Read backwards by decodeString; while this array is non-null, shortKeys is not
            // consulted.
            private static byte[] byteKeys = {-124, -11, -115, 2, -124, -101, -38, -110, -6, -96, -11, -2, -113, -10, -93,
                    55, 57, -15, 71, -10, -19, 56, -11, 68, 121, -76, -11, -31, 71, -13, 65, -16, -21, 65, -15, 59, 127,
                    -81, -17, 59, -13, 66, 55, -26, 66, 27, 0, 0};

            // Decodes an obfuscated string constant from the key table
            private static String decodeString(int first, int offset, int length, short shift, byte xorKey) {
                String decoded;
                // The lock is held for the whole decode because position, index, current and
                // previous are shared static fields that a concurrent decode would overwrite.
                synchronized (ByteDecoderState.lock) {
                    StringBuilder builder = new StringBuilder();
                    int base = lengthBase;
                    // total is the output length: for the tag, -19 minus the sign of a zero-length
                    // PointF gives -19, plus lengthBase 35, which is 16 characters.
                    int total = length + base;
                    int lengthFromTable;
                    // Only an exact total of -1 makes the length come from the table entry at the
                    // offset instead.
                    if (total == -1) {
                        lengthFromTable = 1;
                    } else {
                        lengthFromTable = 0;
                    }
                    if (lengthFromTable != 0) {
                        byte[] bytes = byteKeys;
                        if (bytes != null) {
                            total = (byte) (bytes[keyOffset + offset] + base);
                        } else {
                            total = (short) (shortKeys[keyOffset + offset] + base);
                        }
                    }
                    // A total of zero or less yields an empty string.
                    if (total > 0) {
                        // Decoding starts at the far end of the slice: offset index 0 with total
                        // 16 gives position 0 + 16 - 2 = 14, and each later character steps one
                        // entry back.
                        ByteDecoderState.position = offset + total - 2 + keyOffset + (lengthFromTable != 0 ? 1 : 0);
                        ByteDecoderState.xorKey = xorKey;
                        // The first character does not come from the table; it is the caller's
                        // first value plus charBase.
                        builder.append(ByteDecoderState.current = (char) (first + charBase));
                        ByteDecoderState.previous = ByteDecoderState.current;
                        ByteDecoderState.index = 1;
                        while (ByteDecoderState.index < total) {
                            byte[] bytes = byteKeys;
                            if (bytes != null) {
                                byte value = bytes[ByteDecoderState.position--];
                                // Each character is the previous one plus the shifted, xor-ed
                                // table entry, so a wrong entry changes every character after it.
                                ByteDecoderState.current = (char) (ByteDecoderState.previous + ((byte) (value + shift) ^ ByteDecoderState.xorKey));
                            } else {
                                short value = shortKeys[ByteDecoderState.position--];
                                ByteDecoderState.current = (char) (ByteDecoderState.previous + ((short) (value + shift) ^ ByteDecoderState.xorKey));
                            }
                            builder.append(ByteDecoderState.current);
                            ByteDecoderState.previous = ByteDecoderState.current;
                            ByteDecoderState.index++;
                        }
                    }
                    decoded = builder.toString();
                }
                return decoded;
            }

            @Override
            public final void onReady() {
                int step = rotationCounter + 125;
                rotationIndex = step % 128;
                int parity = step % 2;
                AdStore.access$32400(adStore, ConfigLoader.getInstance().getConfig());
                // Each argument mixes a constant with an Android call result, of which only the
                // sign or high bits take part.
                int tagFirst = (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 1376236061;
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                float length = PointF.length(0.0F, 0.0F);
                String tag = decodeString(tagFirst,
                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 694916673,
                        -19 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), (short) (Color.blue(0) - 67),
                        (byte) (76 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24))).intern();
                int messageFirst = -1376236060 - View.MeasureSpec.getSize(0);
                long uptimeMillis = SystemClock.uptimeMillis();
                Logger2.log(tag,
                        decodeString(messageFirst, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 694916687,
                        -3 - KeyEvent.keyCodeFromString(""), (short) (-23 - Color.red(0)), (byte) (Color.red(0) + 33))
                        .intern());
                // Runs only after the config is handed over and the log entry is written.
                AdStore.access$31300(adStore);
                int nextStep = rotationIndex + 121;
                rotationCounter = nextStep % 128;
                int nextParity = nextStep % 2;
            }
        });
    }
}
