package com.ironsource.adqualitysdk.sdk.webview;

import android.text.TextUtils;

final class EncodedSendTask
        extends Task2 {
    private static int counter = 1;
    private static int scratch;
    private static int[] keys = new int[0];
    final ConditionalSendTask sendTask;

    EncodedSendTask(ConditionalSendTask conditionalSendTask) {
        this.sendTask = conditionalSendTask;
    }

    // Decodes an obfuscated string literal with a 16-round Feistel cipher, two ints per block.
    private static String decode(int[] data, int length) {
        // Every piece of cipher state (index, left, right) is static in CipherState2, so the lock
        // must cover the whole decode.
        synchronized (CipherState2.lock) {
            char[] block = new char[4];
            char[] out = new char[data.length << 1];
            // Working on a clone means CipherState2.init receives a per-call copy, never the
            // static keys array itself.
            int[] roundKeys = keys.clone();
            CipherState2.index = 0;
            while (true) {
                int pos = CipherState2.index;
                // data must hold an even number of ints, because each block also reads data[pos +
                // 1].
                if (pos >= data.length) {
                    return new String(out, 0, length);
                }
                // Each int splits into its high and low 16-bit chars, and two ints form one 64-bit
                // block held as left and right halves.
                block[0] = ((char) (data[pos] >> 16));
                block[1] = ((char) data[pos]);
                block[2] = ((char) (data[pos + 1] >> 16));
                pos++;
                block[3] = ((char) data[pos]);
                CipherState2.left = ((block[0] << 16) + block[1]);
                CipherState2.right = ((block[2] << 16) + block[3]);
                CipherState2.init(roundKeys);
                int i = 0;
                while (i < 16) {
                    // One round XORs the round key into left, feeds the result to the round
                    // function, XORs that into right, then swaps the halves.
                    CipherState2.right = CipherState2.round(CipherState2.left ^= roundKeys[i]) ^ CipherState2.right;
                    int swap = CipherState2.left;
                    CipherState2.left = CipherState2.right;
                    CipherState2.right = swap;
                    i += 1;
                }
                // This swap undoes the last round's swap, and round keys 16 and 17 are then XORed
                // onto the halves as a final whitening step.
                int swap = CipherState2.left;
                CipherState2.left = CipherState2.right;
                CipherState2.right = swap;
                CipherState2.right = swap ^ roundKeys[16];
                CipherState2.left ^= roundKeys[17];
                int j = CipherState2.right;
                int k = CipherState2.left;
                block[0] = ((char) (k >>> 16));
                block[1] = ((char) k);
                k = CipherState2.right;
                block[2] = ((char) (k >>> 16));
                block[3] = ((char) k);
                CipherState2.init(roundKeys);
                // index advances by two ints while output advances by four chars, which is why out
                // has twice as many slots as data.
                int next = CipherState2.index;
                out[(next << 1)] = block[0];
                out[((next << 1) + 1)] = block[1];
                out[((next << 1) + 2)] = block[2];
                out[((next << 1) + 3)] = block[3];
                CipherState2.index = next + 2;
            }
        }
    }

    @Override
    public final void doWork() {
        AdQualitySession.access$31300(this.sendTask.request.session).dispatchCallback(decode(new int[0], TextUtils.lastIndexOf("", '0') + 15).intern(), new R2Closure4x1x4x4(this));
        int i = counter + 103;
        scratch = i % 128;
        int k = i % 2;
    }
}
