/*
 * Runs the array variant of an event on EventDispatcher's handler thread. It builds base info
 * without the device snapshot, attaches the caller's array under a decoded key and hands the
 * result to a DeliverArrayTask through TaskRunner. Keys and log text come from decodeTable, which
 * XORs entries of a static char table.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SendArrayTask extends Task2 {
    private static int flagB;
    private static int flagA = 1;
    private static char[] cipherTable = {};
    private static long xorKey = -1632652314227581782L;
    private JSONArray array;
    private EventDispatcher dispatcher;
    private boolean flag;

    final EventDispatcher.OnEventListener listener;

    SendArrayTask(EventDispatcher eventDispatcher, boolean flag, JSONArray collect, EventDispatcher.OnEventListener item) {
        this.dispatcher = eventDispatcher;
        this.flag = flag;
        this.array = collect;
        this.listener = item;
    }

    // Decodes an obfuscated string from the cipher table.
    private static String decodeTable(char key, int length, int offset) {
        synchronized (TableCipherState.lock) {
            char[] result = new char[length];
            TableCipherState.index = 0;
            while (TableCipherState.index < length) {
                int index = TableCipherState.index;
                result[index] = (char) (cipherTable[offset + index] ^ index * xorKey ^ key);
                TableCipherState.index = index + 1;
            }
            return new String(result);
        }
    }

    @Override
    public final void doWork() throws Exception {
        int i = flagB + 63;
        flagA = i % 128;
        int i2 = i % 2;
        // No input object and no device info; this is not a special event.
        JSONObject jSONObject = this.dispatcher.buildInfo(null, this.flag, false, false);
        try {
            // getThreadPriority returns -20 to 19, so adding 20 and shifting right by 6 gives 0,
            // and the key is 41171.
            char key = (char) (41171 - ((android.os.Process.getThreadPriority(0) + 20) >> 6));
            float length = PointF.length(0.0F, 0.0F);
            jSONObject.put(decodeTable(key, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 6, TextUtils.getTrimmedLength(""))
                    .intern(), this.array);
            int i3 = flagB + 13;
            flagA = i3 % 128;
            int i4 = i3 % 2;
        } catch (JSONException e) {
            String tag = decodeTable((char) Color.alpha(0), MotionEvent.axisFromString("") + 24,
                    TextUtils.lastIndexOf("", '0', 0, 0) + 7).intern();
            char key = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 47081);
            float length = PointF.length(0.0F, 0.0F);
            float complexToFloat = TypedValue.complexToFloat(0);
            SdkLogger.logError(tag,
                    decodeTable(key, 24 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                    (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 29).intern(), e);
        }
        // Delivery is handed off through TaskRunner rather than the dispatcher's handler.
        TaskRunner.execute(new DeliverArrayTask(this, jSONObject));
    }
}
