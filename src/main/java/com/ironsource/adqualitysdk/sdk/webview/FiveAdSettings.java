/*
 * Supplies one ad network's settings to the AdRequest2 interface: an app name, a credential pair,
 * a version string and a config adapter, each decoded from text at call time, plus the network's
 * entry-point class. Each method steps the static counters attrCharsIndex and initAttrs by fixed
 * amounts modulo 128, so their values depend on the order of calls across all instances. decode
 * serializes on CipherState.lock because its loop position lives in the static CipherState.index.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.elvovia.ad.FiveAd;

public final class FiveAdSettings implements AdRequest2 {

    // Key words of the block cipher used by decode(...)
    private static char stringDecodeCache = '\u936b';
    private static char stringDecodeIndex = '\u74e6';
    private static char stringDecodeLock = '\u3f16';
    /**
     * Stepped modulo 128 together with initAttrs; it starts at 0 while initAttrs starts at 1.
     */
    private static int attrCharsIndex;
    private static char onSetupMraid = '\ufaf9';
    private static int initAttrs = 1;

    @Override
    public final String getAppName() {
        initAttrs = (attrCharsIndex + 97) % 128;
        int parity = (attrCharsIndex + 97) % 2;
        // The length is 23 minus the thread id shifted right by 22, so any thread id below 4194304
        // gives 23.
        String appName = decode("", 23 - (android.os.Process.myTid() >> 22)).intern();
        attrCharsIndex = (initAttrs + 41) % 128;
        int nextParity = (initAttrs + 41) % 2;
        if (nextParity != 0) {
            int trap = 49 / 0;
        }
        return appName;
    }

    @Override
    public final Tuples.StringPair getCredentials() {
        // The first length is 16 minus the indexOf result, which is -1 when the char is absent and
        // gives 17; the second is 3 while the scroll delay is below 65536.
        Tuples.StringPair result = new Tuples.StringPair(decode("", 16 - TextUtils.indexOf("", '0', 0)).intern(),
                decode("", 3 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern());
        attrCharsIndex = (initAttrs + 41) % 128;
        int parity = (initAttrs + 41) % 2;
        return result;
    }

    @Override
    public final Class getAdClass() {
        initAttrs = (attrCharsIndex + 69) % 128;
        if ((attrCharsIndex + 69) % 2 == 0) {
            int trap = 98 / 0;
        }
        attrCharsIndex = (initAttrs + 53) % 128;
        int parity = (initAttrs + 53) % 2;
        return FiveAd.class;
    }

    @Override
    public final String getVersion() {
        initAttrs = (attrCharsIndex + 49) % 128;
        int parity = (attrCharsIndex + 49) % 2;
        // Tap timeouts below 65536 shift to 0, so the decoded length is 6.
        String version = decode("", 6 - (ViewConfiguration.getTapTimeout() >> 16)).intern();
        initAttrs = (attrCharsIndex + 9) % 128;
        int nextParity = (attrCharsIndex + 9) % 2;
        return version;
    }

    @Override
    public final VungleBaseAdapter getConfig() {
        // getGidForName returns -1 for a name it cannot resolve, which makes the length 6.
        RalneNorAdapter ralneNorAdapter = new RalneNorAdapter(decode("", 5 - android.os.Process.getGidForName("")).intern());
        initAttrs = (attrCharsIndex + 35) % 128;
        int parity = (attrCharsIndex + 35) % 2;
        return ralneNorAdapter;
    }

    // Decrypts an encoded string two chars at a time with 16 block-cipher rounds
    private static String decode(String encoded, int length) {
        // A null encoded string leaves input null, and the input.length read below then throws
        // NullPointerException, so callers must pass text.
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        synchronized (CipherState.lock) {
            // Output is sized to the whole input, but only the first length chars become the
            // result, so length must not exceed input.length.
            char[] output = new char[input.length];
            CipherState.index = 0;
            char[] block = new char[2];
            while (true) {
                int index = CipherState.index;
                if (index >= input.length) {
                    return new String(output, 0, length);
                }
                block[0] = input[index];
                index++;
                // Reading the second char of each pair requires an even input length; an odd
                // length runs past the end on the last block.
                block[1] = input[index];
                // sum starts at 58224 and drops by 40503 per round (58224, 17721, -22782, ...);
                // each round updates the second word from the first, then the first from the new
                // second, and char compound assignment wraps results modulo 65536.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    block[1] -= block[0] + sum ^ (block[0] << 4) + stringDecodeLock ^ (block[0] >>> 5) + stringDecodeIndex;
                    block[0] -= block[1] + sum ^ (block[1] << 4) + stringDecodeCache ^ (block[1] >>> 5) + onSetupMraid;
                    sum -= 40503;
                }
                int position = CipherState.index;
                output[position] = block[0];
                output[position + 1] = block[1];
                // Advancing the shared index by 2 is what ends the loop once every pair has been
                // written.
                CipherState.index = position + 2;
            }
        }
    }
}
