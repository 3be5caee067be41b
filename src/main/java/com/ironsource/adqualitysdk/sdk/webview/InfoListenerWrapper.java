/*
 * Wraps a MediaPlayer info listener. onInfo first hands the event to a callback, reporting
 * anything it throws through ErrorReporter with strings built by decodeChars. It then returns the
 * wrapped listener's answer, or false when there is none. The callback's own boolean result is
 * discarded.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.ImageFormat;
import android.media.MediaPlayer;
import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.view.View;

public final class InfoListenerWrapper extends ListenerBase<MediaPlayer.OnInfoListener> implements MediaPlayer.OnInfoListener {
    // Counters that only steer the obfuscated control flow
    private static int flowCounter = 1;
    private static int flowIndex;
    private static char[] encodedChars = {};
    private static long xorKey = 7412682427719994677L;

    private InfoCallback callback;

    public InfoListenerWrapper(MediaPlayer.OnInfoListener onInfoListener, InfoCallback infoCallback) {
        super(onInfoListener);
        this.callback = infoCallback;
    }

    // Decodes an obfuscated string from the char table
    private static String decodeChars(char c, int i, int i2) {
        String str;
        synchronized (CharDecodeState.lock) {
            char[] cArr = new char[i];
            CharDecodeState.position = 0;
            while (CharDecodeState.position < i) {
                cArr[CharDecodeState.position] = (char) (encodedChars[i2 + CharDecodeState.position] ^ CharDecodeState.position * xorKey ^ c);
                CharDecodeState.position++;
            }
            str = new String(cArr);
        }
        return str;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        try {
            this.callback.handle(this, mediaPlayer, what, extra);
        } catch (Throwable th) {
            ErrorReporter.report(decodeChars((char) KeyEvent.keyCodeFromString(""), (KeyEvent.getMaxKeyCode() >> 16) + 23, AndroidCharacter.getMirror('0') - 48).intern(), decodeChars((char) (-1 - ImageFormat.getBitsPerPixel(0)), (byte) KeyEvent.getModifierMetaStateMask() + 28, View.combineMeasuredStates(0, 0) + 23).intern(), th, false);
        }
        // Equivalent to a non-null test on the wrapped listener.
        if ((getListener() != null ? 'a' : '3') != '3') {
            flowCounter = (flowIndex + 121) % 128;
            return getListener().onInfo(mediaPlayer, what, extra);
        }
        flowIndex = (flowCounter + 119) % 128;
        // With nothing wrapped, the info event is reported to MediaPlayer as not handled.
        return false;
    }

    public interface InfoCallback {
        boolean handle(InfoListenerWrapper infoListenerWrapper, MediaPlayer mediaPlayer, int i, int i2);
    }
}
