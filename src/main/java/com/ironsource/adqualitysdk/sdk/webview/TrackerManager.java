/*
 * Keeps three registries of trackers, each keyed by a string that buildKey derives from impression
 * params: ad view trackers, session trackers that collect callbacks, and web view trackers. Each
 * register or add method queues work on TaskRunner. That work looks up the key, creates a tracker
 * if none exists or updates the existing one, then attaches the caller's handler, callbacks or
 * listener. The flush, stop and release methods queue work that snapshots one map's values, clears
 * the map and releases each tracker. Every read and write of the three maps happens inside these
 * queued tasks, never on the calling thread.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registry of trackers keyed by impression params.
 */
public final class TrackerManager {
    // State for the control-flow checks that end most methods
    private static int phase = 0;
    private static int step = 1;
    // Mixing values used by decodeString
    private static char cipherChar;
    private static long cipherLong;
    private static int cipherSeed = 493005877;
    /**
     * Ad view trackers, filled by register and emptied by releaseAll.
     */
    private Map<String, AdTracker> viewTrackers = new HashMap<>();
    /**
     * Session trackers, filled by addListener and emptied by flushAll.
     */
    private Map<String, SessionTracker> listenerTrackers = new HashMap<>();
  /**
   * Web view trackers, filled by addWebTracker and track, and emptied by stopAll.
   */
  private Map<String, WebViewTracker2> webTrackers = new HashMap<>();

  /**
   * Registers an ad view tracker and wires callbacks.
   *
   * @param params impression params JSON
   * @param handler web view event handler
   * @param callbacks activity callbacks
   * @param listener impression listener
   */
    public final void register(final JSONObject params, final WebViewEventHandler handler, final ActivityCallbacks callbacks, final ImpressionListener listener) {
        // The lookup runs later on TaskRunner, so register returns before the tracker exists; the
        // four arguments are captured as finals for the task.
        TaskRunner.execute(new ErrorReportingTask() {
            @Override
            public final void doWork() {
                String key = buildKey(params);
                AdTracker trackers = viewTrackers.get(key);
                // The first registration for a key builds a tracker with the listener. A repeat
                // registration for the same key reuses that tracker, swapping in the new listener
                // and refreshing its params.
                if (trackers == null) {
                    trackers = new AdTracker(params, listener);
                    viewTrackers.put(key, trackers);
                } else {
                    trackers.setListener(listener);
                    trackers.update(params);
                }
                // Handler and callbacks are set in both branches, so the most recent call's values
                // replace earlier ones.
                trackers.setHandler(handler);
                trackers.setActivityCallbacks(callbacks);
            }
        });
        int next = step + 63;
        phase = next % 128;
        if (next % 2 == 0) {
            return;
        }
        int fault = 28 / 0;
    }

    public final void flushAll() {
        TaskRunner.execute(new ErrorReportingTask() {
            @Override
            public final void doWork() {
                // Values are copied before the clear, so each tracker still gets released while
                // the map is left empty; a later addListener for the same key builds a new
                // tracker.
                List<SessionTracker> trackers = new ArrayList<>(listenerTrackers.values());
                listenerTrackers.clear();
                for (SessionTracker tracker : trackers) {
                    tracker.release();
                }
            }
        });
        int next = phase + 71;
        step = next % 128;
        if (next % 2 == 0) {
            int fault = 25 / 0;
        }
    }

    /**
     * Registers a web tracker without session metadata.
     *
     * @param params tracker params
     */
    public final void track(JSONObject params, ViewEventHandler listener) {
        int next = phase + 101;
        step = next % 128;
        boolean z = next % 2 == 0;
        // Same as addWebTracker with no session data, so a new web tracker is built with a null
        // session, or an existing one is updated with null.
        addWebTracker(params, listener, null);
        if (z) {
            int fault = 90 / 0;
        }
    }

    public final void stopAll() {
        TaskRunner.execute(new ErrorReportingTask() {
            @Override
            public final void doWork() {
                // Snapshot, clear, then release, so the map is empty once the task ends and later
                // registrations start new trackers.
                List<WebViewTracker2> trackers = new ArrayList<>(webTrackers.values());
                webTrackers.clear();
                for (WebViewTracker2 tracker : trackers) {
                    tracker.release();
                }
            }
        });
        int next = step + 61;
        phase = next % 128;
        if (next % 2 == 0) {
            return;
        }
        int fault = 88 / 0;
    }

  public final void releaseAll() {
        TaskRunner.execute(new ErrorReportingTask() {
            @Override
            public final void doWork() {
                // Same snapshot-then-clear order as flushAll, but each ad view tracker is finished
                // through doRelease.
                List<AdTracker> trackers = new ArrayList<>(viewTrackers.values());
                viewTrackers.clear();
                for (AdTracker tracker : trackers) {
                    tracker.doRelease();
                }
            }
        });
        int next = phase + 1;
        step = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Registers a web tracker.
     *
     * @param data tracker data
     * @param tracker web view tracker
     * @param session session metadata or null
     */
    public final void addWebTracker(final JSONObject data, final ViewEventHandler tracker, final ExtraData session) {
        TaskRunner.execute(new ErrorReportingTask() {
            @Override
            public final void doWork() {
                String key = buildKey(data);
                WebViewTracker2 trackers = webTrackers.get(key);
                // A new key builds the tracker with data and session. An existing key updates both
                // on the stored tracker, and the session may be null in either case.
                if (trackers == null) {
                    trackers = new WebViewTracker2(data, session);
                    webTrackers.put(key, trackers);
                } else {
                    trackers.update(data, session);
                }
                // Binding happens after either branch, so the handler from the latest call is
                // attached.
                trackers.bind(tracker);
            }
        });
        int next = step + 73;
        phase = next % 128;
        int parity = next % 2;
    }

    /**
     * Builds the registry key by appending the optString values of four params fields, plus one
     * fixed separator after the first, with the field names produced by decodeString. optString
     * returns a default rather than throwing for a missing field, so any JSONObject yields a key.
     * Two params objects that agree on these fields resolve to the same tracker in whichever map
     * the caller uses.
     */
    private static String buildKey(JSONObject params) {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(params.optString(decodeString(-16777216 - Color.rgb(0, 0, 0), "", (char) (32331 - (ViewConfiguration.getWindowTouchSlop() >> 8)), "\0\0\0\0", "").intern()));
        keyBuilder.append(decodeString(-618168878 - TextUtils.indexOf("", '0'), "", (char) (KeyEvent.keyCodeFromString("") + 45509), "\0\0\0\0", "").intern());
        keyBuilder.append(params.optString(decodeString(ViewConfiguration.getEdgeSlop() >> 16, "", (char) (43867 - (ViewConfiguration.getEdgeSlop() >> 16)), "\0\0\0\0", "").intern()));
        keyBuilder.append(params.optString(decodeString(1563720790 - KeyEvent.keyCodeFromString(""), "", (char) (20557 - ExpandableListView.getPackedPositionGroup(0L)), "\0\0\0\0", "").intern()));
        keyBuilder.append(params.optString(decodeString((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 847669623, "", (char) (54426 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)), "\0\0\0\0", "").intern()));
        String key = keyBuilder.toString();
        int next = phase + 45;
        step = next % 128;
        int parity = next % 2;
        return key;
    }

    /**
     * Registers a viewability listener.
     *
     * @param params impression params
     * @param listener listener
     */
    public final void addListener(final JSONObject params, final Callback4 listener) {
        TaskRunner.execute(new ErrorReportingTask() {
            @Override
            public final void doWork() {
                String key = buildKey(params);
                // Reuses the tracker for a known key after refreshing its params. addCallback runs
                // on every call, whether the tracker is new or reused.
                SessionTracker tracker = listenerTrackers.get(key);
                if (tracker == null) {
                    tracker = new SessionTracker(params);
                    listenerTrackers.put(key, tracker);
                } else {
                    tracker.update(params);
                }
                tracker.addCallback(listener);
            }
        });
        int next = step + 15;
        phase = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Produces a string of the same length as lastKey by XORing each of its chars with a generated
     * stream. It works on clones of key and cipherText, so the arguments stay unchanged. It holds
     * CipherState3.LOCK because position and lastChar are shared static fields that another thread
     * could overwrite mid-loop.
     */
    private static String decodeString(int shiftA, String lastKey, char prevKey, String key, String cipherText) {
        char[] alphabet = key != null ? key.toCharArray() : null;
        char[] blocks = cipherText != null ? cipherText.toCharArray() : null;
        char[] data = lastKey != null ? lastKey.toCharArray() : null;
        synchronized (CipherState3.LOCK) {
            char[] cipherCopy = blocks.clone();
            char[] keyCopy = alphabet.clone();
            // prevKey and shiftA seed the stream by altering the first cipher char and the third
            // key char before the loop starts.
            cipherCopy[0] = (char) (prevKey ^ cipherCopy[0]);
            keyCopy[2] += (char) shiftA;
            int length = data.length;
            char[] output = new char[length];
            CipherState3.position = 0;
            while (CipherState3.position < length) {
                // The indexes cycle over the four state slots. At position 0, add1 is 2 and add2
                // is 3, and the step reads cipherCopy[0]. At position 5, add1 is 3 and add2 is 0,
                // and the step reads cipherCopy[1].
                int add1 = (CipherState3.position + 2) % 4;
                int add2 = (CipherState3.position + 3) % 4;
                // Multiply-with-carry step: the state char times 32718 plus the carry in
                // keyCopy[add1] gives the new state value mod 65535, and the quotient from the
                // next statement becomes the carry stored in keyCopy[add2].
                char next = (char) (((cipherCopy[CipherState3.position % 4] * 32718) + keyCopy[add1]) % 65535);
                CipherState3.lastChar = next;
                keyCopy[add2] = (char) (((cipherCopy[add2] * 32718) + keyCopy[add1]) / 65535);
                cipherCopy[add2] = next;
                // Each output char is the input char XORed with the fresh state value and the
                // three static mixing fields.
                output[CipherState3.position] = (char) (data[CipherState3.position] ^ cipherCopy[add2] ^ cipherLong ^ cipherSeed ^ cipherChar);
                CipherState3.position++;
            }
            return new String(output);
        }
    }
}
