/*
 * Wraps a click listener so a callback sees every click before the wrapped listener does. onClick
 * runs the callback inside a catch of Throwable and reports any failure through ErrorReporter,
 * using two strings built by decodeString. It then forwards the click to the wrapped listener
 * whenever one exists. A failing callback therefore never blocks the original handler.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

public final class ClickListenerWrapper extends ListenerBase<View.OnClickListener> implements View.OnClickListener {
    /**
     * Source tables for decodeString; byteData is used whenever it is non-null, and shortData only
     * otherwise.
     */
    private static byte[] byteData = {};
    // Counters that only steer the obfuscated control flow
    private static int flowIndex;
    private static int flowCounter = 1;
    private static short[] shortData;
    /**
     * Fixed offsets that decodeString adds to the first char, to the table index and to the
     * length.
     */
    private static int charOffset = -643492821;
    private static int indexOffset = 972192567;
    private static int lengthOffset = 53;

    /**
     * Not null-checked; a null callback makes the handle call throw, and that failure is caught
     * and reported like any other.
     */
    private ClickCallback callback;

    public ClickListenerWrapper(View.OnClickListener onClickListener, ClickCallback clickCallback) {
        super(onClickListener);
        this.callback = clickCallback;
    }

    // Decodes an obfuscated string from the byte or short table
    private static String decodeString(int i, int i2, int i3, short s, byte b) {
        String str;
        synchronized (DecodeState4.lock) {
            StringBuilder sb = new StringBuilder();
            int i6 = i3 + lengthOffset;
            boolean z = i6 == -1;
            if (z) {
                if (byteData != null) {
                    i6 = (byte) (byteData[indexOffset + i2] + lengthOffset);
                } else {
                    i6 = (short) (shortData[indexOffset + i2] + lengthOffset);
                }
            }
            if (i6 > 0) {
                // Starts at the segment's last entry and counts down; when the length came from
                // the table it shifts one entry up, so the length entry itself is never read as
                // data.
                DecodeState4.pos = i2 + i6 - 2 + indexOffset + (z ? 1 : 0);
                DecodeState4.key = b;
                char c = (char) (i + charOffset);
                DecodeState4.current = c;
                sb.append(c);
                DecodeState4.previous = DecodeState4.current;
                DecodeState4.counter = 1;
                while (DecodeState4.counter < i6) {
                    if (byteData != null) {
                        byte b2 = byteData[DecodeState4.pos--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((byte) (b2 + s) ^ DecodeState4.key));
                    } else {
                        short s2 = shortData[DecodeState4.pos--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((short) (s2 + s) ^ DecodeState4.key));
                    }
                    sb.append(DecodeState4.current);
                    DecodeState4.previous = DecodeState4.current;
                    DecodeState4.counter++;
                }
            }
            str = sb.toString();
        }
        return str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        flowCounter = (flowIndex + 85) % 128;
        try {
            this.callback.handle(this, view);
        } catch (Throwable th) {
            long elapsedCpuTime = Process.getElapsedCpuTime();
            String intern = decodeString(MotionEvent.axisFromString("") + 643492901, TextUtils.indexOf("", '0', 0) - 972192566, -29 - ExpandableListView.getPackedPositionGroup(0L), (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 117), (byte) (-70 - KeyEvent.getDeadChar(0, 0))).intern();
            String intern2 = decodeString(643492890 - Gravity.getAbsoluteGravity(0, 0), TextUtils.getOffsetBefore("", 0) - 972192544, ExpandableListView.getPackedPositionType(0L) - 25, (short) (64 - MotionEvent.axisFromString("")), (byte) (KeyEvent.getDeadChar(0, 0) - 24)).intern();
            ErrorReporter.report(intern, intern2, th, false);
        }
        // Runs even after a reported failure.
        if (getListener() != null) {
            flowCounter = (flowIndex + 105) % 128;
            getListener().onClick(view);
        }
        flowCounter = (flowIndex + 89) % 128;
    }

    /**
     * Hook that receives the wrapper and the clicked view before the wrapped listener does.
     */
    public interface ClickCallback {
        void handle(ClickListenerWrapper clickListenerWrapper, View view);
    }
}
