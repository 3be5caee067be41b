package com.ironsource.adqualitysdk.sdk.webview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private AdQualityManager manager;

    CrashHandler(AdQualityManager manager) {
        this.manager = manager;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        ErrorReporter.report(decodeString(
                "\u0000\u0000\u0000\u0000",
                "",
                "",
                -18888247 - (ViewConfiguration.getGlobalActionKeyTimeout() < 0L ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0L ? 0 : 1)),
                (char) (TextUtils.lastIndexOf("", '0') + 1)).intern(),
                decodeString(
                        "\u0000\u0000\u0000\u0000",
                        "",
                        "",
                        0 + View.resolveSize(0, 0),
                        (char) (35595 - TextUtils.getOffsetBefore("", 0))).intern(),
                decodeString(
                        "\u0000\u0000\u0000\u0000",
                        "",
                        "",
                        -1390488941 - (ViewConfiguration.getPressedStateDuration() >> 16),
                        (char) View.MeasureSpec.getMode(0)).intern(),
                e);
        manager.flush();
        AdQualityManager.access$32400(manager).uncaughtException(t, e);
    }

    private static char keyChar;
    private static long keyLong;
    private static int keyValue = 1950123647;

    // Decodes an obfuscated string with a keyed pseudo-random stream.
    private static String decodeString(
            String seedString,
            String data,
            String xorString,
            int keyValue,
            char keyChar) {
        char[] xor = xorString != null ? xorString.toCharArray() : null;
        char[] chars = data != null ? data.toCharArray() : null;
        char[] seed = seedString != null ? seedString.toCharArray() : null;
        synchronized (CipherState3.lock) {
            char[] xorCopy = (char[]) xor.clone();
            char[] seedCopy = (char[]) seed.clone();
            xorCopy[0] = (char) (xorCopy[0] ^ keyChar);
            seedCopy[2] += (char) keyValue;
            char[] byteResult = new char[chars.length];
            CipherState3.index = 0;
            while (CipherState3.index < byteResult.length) {
                int a = (CipherState3.index + 2) % 4;
                int b = (CipherState3.index + 3) % 4;
                CipherState3.current = (char) ((xorCopy[CipherState3.index % 4] * 32718
                        + seedCopy[a]) % 65535);
                seedCopy[b] = (char) ((xorCopy[b] * 32718 + seedCopy[a]) / 65535);
                xorCopy[b] = CipherState3.current;
                byteResult[CipherState3.index] = (char) (chars[CipherState3.index]
                        ^ xorCopy[b] ^ keyLong ^ CrashHandler.keyValue ^ (CrashHandler.keyChar));
                CipherState3.index++;
            }
            return new String(byteResult);
        }
    }
}
