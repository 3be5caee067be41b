package sequence;

import android.content.Context;

import app.daltalor.NdStatisticHelper;

import com.android.volley.RequestQueue;
import com.common.newstatistic.StatisticSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events whose order matters (a level's steps): each is reported under its level with a "_seq"
 * number that grows through the session, so the server can put them back in order.
 */
public class SequenceEventTracker {
    private static volatile SequenceEventTracker instance;
    private static final AtomicLong sequence = new AtomicLong();

    private SequenceEventTracker() {
    }

    public static SequenceEventTracker getInstance() {
        if (instance == null) {
            synchronized (SequenceEventTracker.class) {
                if (instance == null) {
                    instance = new SequenceEventTracker();
                }
            }
        }
        return instance;
    }

    public static SequenceEventTracker init(Context application, RequestQueue queue, ExecutorService singleExecutor) {
        return getInstance();
    }

    /**
     * attrs is a JSON object of the event's properties; other text is sent as its "label".
     */
    public static void reportSequenceEvent(String level, String attrs) {
        JSONObject props;
        try {
            props = attrs == null ? new JSONObject() : new JSONObject(attrs);
        } catch (JSONException e) {
            props = new JSONObject();
            try {
                props.put("label", attrs);
            } catch (JSONException ignored) {
            }
        }
        try {
            props.put("_seq", sequence.incrementAndGet());
        } catch (JSONException ignored) {
        }
        NdStatisticHelper.reportEvent(level, props.toString());
    }

    /** Uploads what is waiting, so the sequence is not cut by the app going to the background. */
    public void flush() {
        StatisticSettings.getInstance().flush();
    }
}
