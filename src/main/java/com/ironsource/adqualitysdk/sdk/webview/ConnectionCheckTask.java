package com.ironsource.adqualitysdk.sdk.webview;

import android.view.ViewConfiguration;

final class ConnectionCheckTask
        implements ReadyListener {
    private static int counter;
    private static int scratch = 1;
    private static char keyRightA = '\ufb66';
    private static char keyLeftA = '\uf160';
    private static char keyRightB = '\u6751';
    private static char keyLeftB = '\u74fc';
    private SessionListener owner;
    private String value;

    ConnectionCheckTask(SessionListener sessionListener, String value) {
        this.owner = sessionListener;
        this.value = value;
    }

    // Decodes an obfuscated string literal, two chars per block.
    private static String decode(String encoded, int length) {
        char[] input = encoded != null ? encoded.toCharArray() : null;
        synchronized (TeaDecodeState.lock) {
            char[] output = new char[input.length];
            TeaDecodeState.index = 0;
            char[] block = new char[2];
            while (true) {
                int pos = TeaDecodeState.index;
                if (pos >= input.length) {
                    // The output is cut to length, and the input must have an even length, because
                    // each step also reads input[pos + 1].
                    return new String(output, 0, length);
                }
                block[0] = input[pos];
                pos++;
                block[1] = input[pos];
                // sum starts at 58224 and drops by 40503 after each of the sixteen rounds; all
                // arithmetic wraps modulo 65536 because the blocks are chars.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    block[1] -= (block[0] + sum) ^ ((block[0] << 4) + keyLeftA) ^ ((block[0] >>> 5) + keyRightA);
                    block[0] -= (block[1] + sum) ^ ((block[1] << 4) + keyLeftB) ^ ((block[1] >>> 5) + keyRightB);
                    sum -= 40503;
                }
                int next = TeaDecodeState.index;
                output[next] = block[0];
                output[next + 1] = block[1];
                TeaDecodeState.index = next + 2;
            }
        }
    }

    @Override
    public final void run() {
        int j = counter + 111;
        scratch = j % 128;
        int k = j % 2;
        boolean bool;
        // For any long-press timeout below 65536 the shift yields 0, so six chars are kept.
        if (!ConfigLoader.getInstance().verify(decode("", 6 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern(), this.value)) {
            bool = true;
        } else {
            bool = false;
        }
        if (bool) {
            AdQualitySession.access$33500(this.owner.session);
        }
        // counter is private and never written, so it stays 0: j is 103, which is odd, so this
        // method always returns here.
        j = counter + 103;
        scratch = j % 128;
        if (j % 2 != 0) {
            return;
        }
        throw null;
    }
}
