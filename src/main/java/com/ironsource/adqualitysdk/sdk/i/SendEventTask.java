/*
 * Turns one named event into enriched JSON on EventDispatcher's handler thread. It advances countA
 * for one decoded event name, then takes a sequence number from countB by reading it before
 * incrementing. It copies the caller's data and adds the name, the number, a label, an initial
 * label and an optional detail. Finally it calls buildInfo with device info included and passes
 * the result to a DeliverEventTask through TaskRunner.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import org.json.JSONObject;

final class SendEventTask extends Task2 {
    private static int flagB;
    private static int flagA = 1;
    private static long xorKey = -1043968294105785616L;
    private String eventName;
    private JSONObject data;
    private JSONObject extra;
    private boolean flag;
    private EventDispatcher dispatcher;

    final EventDispatcher.OnEventListener listener;

    SendEventTask(EventDispatcher eventDispatcher, String name, JSONObject data, JSONObject extra, boolean flag, EventDispatcher.OnEventListener item) {
        this.dispatcher = eventDispatcher;
        this.eventName = name;
        this.data = data;
        this.extra = extra;
        this.flag = flag;
        this.listener = item;
    }

    // Decodes an obfuscated string with a rolling XOR.
    private static String decodeXor(String encoded, int offset) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        synchronized (XorCipherState.lock) {
            char[] result = XorCipherState.prepare(xorKey, chars, offset);
            XorCipherState.index = 4;
            while (XorCipherState.index < result.length) {
                XorCipherState.step = XorCipherState.index - 4;
                int index = XorCipherState.index;
                result[index] = (char) (result[index] ^ result[index % 4] ^ XorCipherState.step * xorKey);
                XorCipherState.index++;
            }
            return new String(result, 4, result.length - 4);
        }
    }

    @Override
    public final void doWork() throws Exception {
        String name = this.eventName;
        int zero = 0;
        // Only events with this one name advance countA, which buildInfo reports through
        // currentCount.
        if (name.equals(decodeXor("",
                KeyEvent.normalizeMetaState(0)).intern())) {
            EventDispatcher.postIncrementCountA(this.dispatcher);
            int i = flagA + 9;
            flagB = i % 128;
            int i2 = i % 2;
        }
        // The number stamped on this event is the value before the increment.
        int count = EventDispatcher.getCountB(this.dispatcher);
        EventDispatcher.postIncrementCountB(this.dispatcher);
        JSONObject jSONObject = JsonUtils.copy(this.data);
        jSONObject.put(decodeXor("", android.os.Process.myPid() >> 22).intern(),
                this.eventName);
        jSONObject.put(decodeXor("", ExpandableListView.getPackedPositionGroup(0L)).intern(),
                count);
        String str = decodeXor("",
                View.resolveSize(0, 0)).intern();
        // optString returns an empty string for a missing label. A missing detail becomes null,
        // and org.json's put removes the key for a null value.
        JSONObject extraData = this.extra;
        if (extraData != null) {
            int i = flagB + 99;
            flagA = i % 128;
            int i2 = i % 2;
            str = extraData.optString(EventKeys.EXTRA_LABEL);
            String str2 = EventKeys.EXTRA_DETAIL;
            jSONObject.put(str2, this.extra.optString(str2, null));
        }
        // An empty label falls back to one of two decoded defaults, chosen by the parity of the
        // counters.
        if ((TextUtils.isEmpty(str) ? 15 : 98) == 15) {
            int i = flagA + 7;
            flagB = i % 128;
            if ((i % 2 == 0 ? 1 : zero) != 1) {
                str = decodeXor("", 108 % AndroidCharacter.getMirror('3'))
                        .intern();
            } else {
                str = decodeXor("", 48 - AndroidCharacter.getMirror('0'))
                        .intern();
            }
        }
        jSONObject.put(EventKeys.LABEL, str);
        // An initial label already present in the data is kept; otherwise it is set to the current
        // label.
        if ((!jSONObject.has(EventKeys.INITIAL_LABEL) ? 69 : 67) == 69) {
            jSONObject.put(EventKeys.INITIAL_LABEL, str);
        }
        // The last argument is true only when the event name equals another decoded string.
        JSONObject result = this.dispatcher.buildInfo(jSONObject, this.flag, true,
                this.eventName.equals(decodeXor("",
                MotionEvent.axisFromString("") + 1).intern()));
        // As in SendArrayTask, delivery is passed to TaskRunner together with this task.
        TaskRunner.execute(new DeliverEventTask(this, result));
    }
}
