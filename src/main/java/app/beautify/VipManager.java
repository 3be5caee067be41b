/*
 * Tracks a granted VIP period in preferences, using a "VIP_GIVE" flag of "1" or "0" and a
 * "VIP_GIVE_END" time in milliseconds. addVipDays writes both values, and isVipActive reads them
 * and clears the flag once the end time has passed.
 */
package app.beautify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.util.Pair;
import app.zalrador.Prefs;

public class VipManager {

    private static VipManager instance;
    private boolean vipActive = false;
    private String tag = "";
    private boolean loading = false;
    private ArrayList<String> pendingIds = new ArrayList<>();
    private boolean checking = false;
    private Map<String, Pair<String, String>> pendingCallbacks = new HashMap<>();
    private Map<String, Pair<String, String>> callbacksByKey = new HashMap<>();
    private ArrayList<Pair<String, String>> callbacks = new ArrayList<>();

    private VipManager() {
    }

    public static VipManager getInstance() {
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets vipActive only to true, so once a running grant has been seen this singleton keeps
     * returning true. An expired grant resets the stored flag to "0".
     */
    public boolean isVipActive() {
        boolean vipGive = "1".equals(Prefs.get("VIP_GIVE", "0"));
        if (vipGive) {
            long time = (long) Prefs.get("VIP_GIVE_END", 0L);
            if (time >= System.currentTimeMillis()) {
                vipActive = true;
            } else {
                Prefs.put("VIP_GIVE", "0");
            }
        }

        return vipActive;
    }

    /**
     * Grants VIP for the given days: from now, or from the end of a grant still running.
     */
    public void addVipDays(int days) {
        long end = (long) Prefs.get("VIP_GIVE_END", 0L);
        long from = "1".equals(Prefs.get("VIP_GIVE", "0")) ? Math.max(end, System.currentTimeMillis()) : System.currentTimeMillis();
        // Adding 3 days with no running grant gives an end time of now plus 259,200,000 ms. The
        // 24L factor makes the product a long before it can overflow an int.
        Prefs.put("VIP_GIVE_END", from + days * 24L * 60 * 60 * 1000);
        Prefs.put("VIP_GIVE", "1");
    }
}
