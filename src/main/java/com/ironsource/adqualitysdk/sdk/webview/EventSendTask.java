package com.ironsource.adqualitysdk.sdk.webview;

import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collections;

final class EventSendTask
        extends Task2 {
    private static int counter = 1;
    private static int scratch;
    private static int mask = -219396870;
    private static char charMask;
    private static long longMask;
    private EventForwarder forwarder;
    private String event;

    EventSendTask(EventForwarder eventForwarder, String event) {
        this.forwarder = eventForwarder;
        this.event = event;
    }

    // Decodes an obfuscated string literal using a rolling state seeded from salt and seed.
    private static String decode(String seed, char firstMask, String data, String salt, int shift) {
        char[] saltChars = salt != null ? salt.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] seedChars = seed != null ? seed.toCharArray() : null;
        synchronized (DecodeStateHolder.lock) {
            // salt and seed need at least four chars, since slots up to index 3 are read and
            // written.
            char[] state = saltChars.clone();
            char[] carry = seedChars.clone();
            state[0] = (char) (firstMask ^ state[0]);
            carry[2] += (char) shift;
            int length = dataChars.length;
            char[] out = new char[length];
            DecodeStateHolder.index = 0;
            while (true) {
                int i = DecodeStateHolder.index;
                if (i >= length) {
                    return new String(out);
                }
                int n = (i + 2) % 4;
                int o = (i + 3) % 4;
                // For step i: next = (state[i%4] * 32718 + carry[(i+2)%4]) mod 65535, the new
                // carry is the quotient of the old state[(i+3)%4] times 32718 plus that carry,
                // divided by 65535, and next replaces state[(i+3)%4]. For example, at i = 0,
                // state[0] and carry[2] are read, and carry[3] and state[3] are written.
                char next = DecodeStateHolder.last = (char) ((state[i % 4] * 32718 + carry[n]) % 65535);
                carry[o] = (char) ((state[o] * 32718 + carry[n]) / 65535);
                state[o] = next;
                int pos = DecodeStateHolder.index;
                out[pos] = (char) (dataChars[pos] ^ state[o] ^ longMask ^ mask ^ charMask);
                DecodeStateHolder.index = pos + 1;
            }
        }
    }

    @Override
    public final void doWork() {
        int i = counter + 39;
        scratch = i % 128;
        int k = i % 2;
        AdQualitySession.access$31900(this.forwarder.listener.session).dispatch(decode("\000\000\000\000", (char) View.MeasureSpec.getMode(0), "", "", (ViewConfiguration.getTapTimeout() >> 16) + 1264525315).intern(), Collections.singletonList(this.event));
        // counter is private and never written, so it stays 1: j is 42, which is even, so this
        // method always returns here.
        int j = counter + 41;
        scratch = j % 128;
        if (j % 2 == 0) {
            return;
        }
        throw null;
    }
}
