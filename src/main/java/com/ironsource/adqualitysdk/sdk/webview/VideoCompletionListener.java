/*
 * Wraps a MediaPlayer completion listener so that, when playback ends, the event is logged, passed
 * to CreativeInfoManager, handed to a CompletionCallback and then forwarded to the wrapped
 * listener. Failures inside the callback are reported through ErrorReporter and do not stop
 * forwarding, while any other throwable leaves handleCompletion unchecked through sneakyThrow.
 * decode builds the report tag and message under DecodeState.lock.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

public final class VideoCompletionListener extends ListenerWrapper<MediaPlayer.OnCompletionListener> implements MediaPlayer.OnCompletionListener {

    private static long xorKey = 7574792012191626665L;
    private static int stateIndex;
    private static int stateCounter = 1;

    private CompletionCallback callback;

    public interface CompletionCallback {
        void onCompleted(VideoCompletionListener listener, MediaPlayer mediaPlayer);
    }

    public VideoCompletionListener(MediaPlayer.OnCompletionListener componentImpl, CompletionCallback completionCallback) {
        super(componentImpl);
        callback = completionCallback;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        Logger.d("IronSource|SafeDK: Execution> Lcom/ironsource/adqualitysdk/sdk/i/gx;->onCompletion(Landroid/media/MediaPlayer;)V");
        CreativeInfoManager.onVideoCompleted("com.supersonicads", mediaPlayer);
        handleCompletion(mediaPlayer);
    }

    public void handleCompletion(MediaPlayer mediaPlayer) {
        try {
            stateCounter = (stateIndex + 27) % 128;
            int parity = (stateIndex + 27) % 2;

            try {
                // A null callback makes this call throw NullPointerException, which the catch
                // below reports like any other callback failure.
                callback.onCompleted(this, mediaPlayer);
            } catch (Throwable ex) {
                // Minimum fling velocities below 65536 shift to 0, so the tag key is 50087.
                String tag = decode("", 50087 + (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern();
                long t = SystemClock.elapsedRealtime();
                // elapsedRealtime counts up from boot, so its sign is 1 and the message key is
                // 53813.
                ErrorReporter.report(tag, decode("", 53814 - (t < 0L ? -1 : (t == 0L ? 0 : 1))).intern(), ex, false);
            }

            // Forwarding comes after the callback, so the wrapped listener still sees completion
            // when the callback failed; with no wrapped listener only the callback runs.
            if (getListener() != null) {
                getListener().onCompletion(mediaPlayer);
                stateIndex = (stateCounter + 67) % 128;
                int nextParity = (stateCounter + 67) % 2;
            }
            stateCounter = (stateIndex + 103) % 128;
            int lastParity = (stateIndex + 103) % 2;
            if (lastParity != 0) {
                return;
            }
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // XORs each char with a position-dependent key and the static long key
    private static String decode(String encoded, int key) {
        char[] output;
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        synchronized (DecodeState.lock) {
            DecodeState.key = key;
            output = new char[input.length];
            DecodeState.index = 0;
            while (DecodeState.index < input.length) {
                int index = DecodeState.index;
                output[index] = (char) (input[index] ^ DecodeState.key * index ^ xorKey);
                DecodeState.index++;
            }
        }
        return new String(output);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at run time, so the original throwable is
        // thrown unchanged while callers need no throws clause.
        throw (T) thrown;
    }
}
