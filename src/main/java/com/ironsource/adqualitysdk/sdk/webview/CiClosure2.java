/*
 * Reacts to activity resume and pause callbacks by building an event name with decrypt and passing
 * it, with the activity and the stored name list, to sendEvent. In the branch taken when its
 * counter is even, sendEvent asks EvalScope whether the activity fits the list. On a match it
 * prefixes a decoded label, records the message on the stored EvalScope and queues a CiClosure2x3
 * task. The two static counters are shared by all instances and rewritten without locking, while
 * decrypt holds CipherState2.lock because it works through CipherState2's static fields.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

final class CiClosure2 implements ActivityCallbacks2 {
    // Counters stepped on every call; their parity picks the branch taken.
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;
    // Key schedule for decrypt(): 16 round keys plus two whitening words.
    private static int[] keySchedule = new int[18];
    final EvalScope evalScope;
    private List names;

    CiClosure2(EvalScope evalScope, List list) {
        this.evalScope = evalScope;
        this.names = list;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        int i = (primaryCounter + 115) % 128;
        secondaryCounter = i;
        // Both branches decode the same 8-int array, which gives 16 chars; the counter's parity
        // only picks which length expression sets how many of them are kept.
        String intern = ((i % 2 != 0 ? '=' : '6') != '=' ? decrypt(new int[]{1249395884, 1783370556, 955085687, 265156185, 2113251896, -1132677812, 811613446, -203668684}, TextUtils.lastIndexOf("", '0', 0) + 16) : decrypt(new int[]{1249395884, 1783370556, 955085687, 265156185, 2113251896, -1132677812, 811613446, -203668684}, 107 >> TextUtils.lastIndexOf("", 'z', 0))).intern();
        sendEvent(intern, activity, this.names);
        int i2 = (primaryCounter + 55) % 128;
        secondaryCounter = i2;
        if ((i2 % 2 != 0 ? '?' : 'H') == 'H') {
        } else {
            int i3 = 17 / 0;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        int i = (secondaryCounter + 7) % 128;
        primaryCounter = i;
        int i2 = i % 2;
        // A 6-int array gives 12 chars, so the length passed must stay at 12 or below.
        String intern = decrypt(new int[]{1249395884, 1783370556, -978779605, 1885827427, 361484004, -829444556}, 11 - TextUtils.getOffsetAfter("", 0)).intern();
        sendEvent(intern, activity, this.names);
        int i3 = (secondaryCounter + 7) % 128;
        primaryCounter = i3;
        int i4 = i3 % 2;
    }

    /**
     * Uses the counter's parity to pick a branch; the even branch checks the activity against the
     * list and, only when it matches, records and queues the message.
     */
    private void sendEvent(String str, Activity activity, List<String> list) {
        int i = (primaryCounter + 37) % 128;
        secondaryCounter = i;
        if (i % 2 == 0) {
            if (EvalScope.access$30900(activity, list)) {
                // The 10-int label decodes to 20 chars; Color.alpha(0) is 0, so 17 are kept and
                // the event name is appended after them.
                String message = new StringBuilder().append(decrypt(new int[]{649614371, -1637035891, 1372116104, 1750608453, 1392328027, 998879015, -1507570901, 322985766, -846345517, -1027889941}, Color.alpha(0) + 17).intern()).append(str).toString();
                EvalScope.access$31300(this.evalScope, message, true, false, Collections.singletonList(activity));
                // Queued only after the message is recorded on the EvalScope, and it carries the
                // same message and activity.
                TaskExecutor.submit(new CiClosure2x3(this, message, activity));
                int i2 = (primaryCounter + 111) % 128;
                secondaryCounter = i2;
                int i3 = i2 % 2;
            }
            return;
        }
        EvalScope.access$30900(activity, list);
        throw null;
    }

    // Decodes an obfuscated string with a 16-round Feistel cipher over the key schedule.
    private static String decrypt(int[] iArr, int length) {
        char[] cArr;
        // The lock is needed because index, left and right live in static CipherState2 fields that
        // every decrypt call shares.
        synchronized (CipherState2.lock) {
            char[] cArr2 = new char[4];
            // Each input int becomes two chars, so n ints yield 2n chars; the array length must be
            // even because every pass reads a pair.
            cArr = new char[iArr.length << 1];
            // Works on a copy so reorderKey never rearranges the shared keySchedule.
            int[] iArr2 = (int[]) keySchedule.clone();
            CipherState2.index = 0;
            while (CipherState2.index < iArr.length) {
                cArr2[0] = (char) (iArr[CipherState2.index] >> 16);
                cArr2[1] = (char) iArr[CipherState2.index];
                cArr2[2] = (char) (iArr[CipherState2.index + 1] >> 16);
                cArr2[3] = (char) iArr[CipherState2.index + 1];
                // Splitting each int into unsigned 16-bit chars and shifting them back rebuilds
                // the original int as left or right.
                CipherState2.left = (cArr2[0] << 16) + cArr2[1];
                CipherState2.right = (cArr2[2] << 16) + cArr2[3];
                CipherState2.reorderKey(iArr2);
                for (int i2 = 0; i2 < 16; i2++) {
                    // Each round XORs left with round key i2, mixes it into right through
                    // roundFunction, then swaps the halves.
                    CipherState2.right = CipherState2.roundFunction(CipherState2.left ^= iArr2[i2]) ^ CipherState2.right;
                    int i3 = CipherState2.left;
                    CipherState2.left = CipherState2.right;
                    CipherState2.right = i3;
                }
                // Undoes the last round's swap, then applies the two whitening words at indexes 16
                // and 17.
                int i4 = CipherState2.left;
                CipherState2.left = CipherState2.right;
                CipherState2.right = i4;
                CipherState2.right = i4 ^ iArr2[16];
                CipherState2.left ^= iArr2[17];
                cArr2[0] = (char) (CipherState2.left >>> 16);
                cArr2[1] = (char) CipherState2.left;
                cArr2[2] = (char) (CipherState2.right >>> 16);
                cArr2[3] = (char) CipherState2.right;
                CipherState2.reorderKey(iArr2);
                // The index moves by two ints per block and its shift gives the char offset; for
                // example, index 2 writes chars 4 to 7.
                cArr[CipherState2.index << 1] = cArr2[0];
                cArr[(CipherState2.index << 1) + 1] = cArr2[1];
                cArr[(CipherState2.index << 1) + 2] = cArr2[2];
                cArr[(CipherState2.index << 1) + 3] = cArr2[3];
                CipherState2.index += 2;
            }
        }
        // Keeps only the first length chars, so length may not exceed twice the input array's
        // length.
        return new String(cArr, 0, length);
    }
}
