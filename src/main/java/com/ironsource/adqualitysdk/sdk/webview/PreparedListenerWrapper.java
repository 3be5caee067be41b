/*
 * Wraps a MediaPlayer prepared listener so that a callback runs first. Anything the callback
 * throws is caught and reported through ErrorReporter, using strings built by decodeString. The
 * wrapped listener, if any, then receives the same prepared event.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.ViewConfiguration;

public final class PreparedListenerWrapper extends ListenerBase<MediaPlayer.OnPreparedListener> implements MediaPlayer.OnPreparedListener {
    /**
     * Constant mixed into every char that decodeString produces.
     */
    private static long xorKey = 323003608089019283L;
    // Counters that only steer the obfuscated control flow
    private static int flowCounter = 1;
    private static int flowIndex;

    private PreparedCallback callback;

    public PreparedListenerWrapper(MediaPlayer.OnPreparedListener onPreparedListener, PreparedCallback preparedCallback) {
        super(onPreparedListener);
        this.callback = preparedCallback;
    }

    // Decodes an obfuscated string by XOR with a position-dependent key
    private static String decodeString(String str, int i) {
        char[] charArray = str != null ? str.toCharArray() : null;
        synchronized (DecodeState.lock) {
            DecodeState.key = i;
            char[] cArr = new char[charArray.length];
            DecodeState.pos = 0;
            while (DecodeState.pos < charArray.length) {
                cArr[DecodeState.pos] = (char) (charArray[DecodeState.pos] ^ DecodeState.key * DecodeState.pos ^ xorKey);
                DecodeState.pos++;
            }
            return new String(cArr);
        }
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int i = flowIndex + 71;
        flowCounter = i % 128;
        boolean z = i % 2 == 0;
        try {
            // Either branch calls the callback exactly once within the try.
            if (z) {
                this.callback.handle(this, mediaPlayer);
                throw null;
            }
            this.callback.handle(this, mediaPlayer);
        } catch (Throwable th) {
            String intern = decodeString("", (ViewConfiguration.getWindowTouchSlop() >> 8) + 2999).intern();
            String intern2 = decodeString("", 34122 - TextUtils.indexOf("", '0')).intern();
            ErrorReporter.report(intern, intern2, th, false);
        }
        // Runs whether or not the callback failed; without a wrapped listener the event stops
        // here.
        if (getListener() != null) {
            flowIndex = (flowCounter + 69) % 128;
            getListener().onPrepared(mediaPlayer);
        }
        flowCounter = (flowIndex + 71) % 128;
    }

    public interface PreparedCallback {
        void handle(PreparedListenerWrapper preparedListenerWrapper, MediaPlayer mediaPlayer);
    }
}
