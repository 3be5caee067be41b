package ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.daltalor.AdCommonParams;

/**
 * Sends the ad events (named events with a map of values) to the ads report server, with the
 * game's state at the time of the event.
 */
public class EventReporter {

    private static final int BATCH_SIZE = 10;
    private static volatile EventReporter instance;

    private final List<Map<String, Object>> pending = new ArrayList<>();

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public HashMap<String, Object> getGameParam() {
        return AdCommonParams.getInstance().getGameInfo();
    }

    public HashMap<String, Object> getGameParam(String adzCode) {
        HashMap<String, Object> params = getGameParam();
        params.put("adzCode", adzCode);
        return params;
    }

    /**
     * The game parameters for a shown ad, with the game's difficulty when one is set.
     */
    public HashMap<String, Object> getGameValueParam(String adzCode) {
        HashMap<String, Object> params = getGameParam(adzCode);
        if (AdCommonParams.getInstance().getModeDifficulty() != -1) {
            params.put("mode_difficulty", AdCommonParams.getInstance().getModeDifficulty());
        }
        return params;
    }

    /**
     * Queues the event and sends the queue once it holds BATCH_SIZE events. Reports only for the
     * users that the online ratio AdReportRatio selects.
     */
    public void reportEventSever(Map<String, Object> params) {
        if (!AdCommonParams.getInstance().isAdReportEnabled()) {
            return;
        }
        List<Map<String, Object>> batch = null;
        synchronized (pending) {
            pending.add(params);
            if (pending.size() >= BATCH_SIZE) {
                batch = new ArrayList<>(pending);
                pending.clear();
            }
        }
        send(batch);
    }

    /**
     * Sends the event at once, with whatever events are queued.
     */
    public void reportEventSeverRealTime(HashMap<String, Object> params) {
        if (!AdCommonParams.getInstance().isAdReportEnabled()) {
            return;
        }
        List<Map<String, Object>> batch;
        synchronized (pending) {
            pending.add(params);
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        send(batch);
    }

    private void send(List<Map<String, Object>> batch) {
        if (batch == null) {
            return;
        }
        for (Map<String, Object> event : batch) {
            ServerReporter.getInstance().reportSever("event=1&" + ServerReporter.getInstance().getParam(event));
        }
    }
}
