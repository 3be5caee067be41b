/*
 * Keeps the player's diamond balance, a map of unlocked item ids and a gift countdown timer, all
 * persisted through Prefs, and builds three fixed lists of CardItem offers for the shop screens.
 * The balance and unlock counters are read from storage on every call and written straight back,
 * so add and spend are plain read-modify-write steps with no cached total. The unlock map is
 * loaded once from a JSON string and then held in memory, and unlockItem writes the whole map back
 * each time. The gift timer stores a duration in seconds plus an elapsed-realtime stamp, and the
 * remaining time is derived from the two.
 */
package app.beautify;

import app.zalrador.FeatureFlags;
import app.zalrador.Prefs;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import app.model.CardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

 public class DiamondStore {

    private static DiamondStore instance;
    private ArrayList<CardItem> diamondProducts;
    private ArrayList<CardItem> diamondShopItems;
    private ArrayList<CardItem> giftItems;
    /**
     * Filled lazily by getUnlockedItems, and null means not loaded yet. After loading it is the
     * same map that unlockItem mutates and serializes.
     */
    public Map<String, Integer> unlockedDiamonds;                       // 解锁的钻


    private DiamondStore() {
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops a caller
     * that also saw null from creating another instance.
     */
    public static DiamondStore getInstance() {
        if (instance == null) {
            //线程安全
            synchronized (DiamondStore.class) {
                if (instance == null) {
                    instance = new DiamondStore();
                }
            }
        }
        return instance;
    }


    /**
     * Subtracts with no floor: with a balance of 30, spending 50 stores and returns -20.
     */
    public int spendDiamonds(int amount) {
        int newDiamonds = getDiamondCount() - amount;
        saveDiamondCount(newDiamonds);
        return newDiamonds;
    }

    /**
     * Sets the id to 1 in the cached map and rewrites the whole map as JSON under UNLOCK_DIAM. A
     * duplicate id just overwrites its own entry.
     */
    public void unlockItem(String itemId) {
        final Map<String, Integer> diamUnlocks = getUnlockedItems();
        diamUnlocks.put(itemId, 1);
        Prefs.put("UNLOCK_DIAM", new Gson().toJson(diamUnlocks));
    }

    /**
     * Built on the first call and cached, so later changes to the feature flags don't alter the
     * list for the life of this instance. The ad entry comes first and is left out when ads are
     * hidden. The two gem entries appear only when the gem shop flag is on, so the list can be
     * empty.
     */
    public ArrayList<CardItem> getGiftItems() {
        if (giftItems == null) {
            giftItems = new ArrayList<>();

            int adDisplayCount = FeatureFlags.getAdDisplayCount();
            if (!FeatureFlags.isAdsHidden()) {
                giftItems.add(new CardItem("AD", R.mipmap.qw01814787848, 10, adDisplayCount, 0, 0));
            }
            if (FeatureFlags.isGemShopEnabled()) {
                giftItems.add(new CardItem("com.paint.bynumber.color.coloringgames.gem1", R.mipmap.qw01813864327, 100, 300, 0.99f, 0));
                giftItems.add(new CardItem("com.paint.bynumber.color.coloringgames.gem2", R.mipmap.qw01812940806, 500, 1200, 2.99f, 0));
            }
        }
        return giftItems;
    }

    @SuppressLint("SuspiciousIndentation")
    public ArrayList<CardItem> getDiamondProducts() {
        if (diamondProducts == null) {
            diamondProducts = new ArrayList<>();
            if (!FeatureFlags.isAdsHidden()) {
                diamondProducts.add(new CardItem("AD", R.mipmap.qw0955400507, 0, 1, 0, 1));
            }
            diamondProducts.add(new CardItem("DIAM", R.mipmap.qw0955400507, 0, 5, 100, 1));
            diamondProducts.add(new CardItem("DIAM", R.mipmap.qw0955400507, 0, 10, 180, 1));
        }

        return diamondProducts;
    }

    /**
     * Always three DIAM entries, cached after the first call. The same list object is returned
     * each time, so a caller that modifies it changes it for every other caller.
     */
    public ArrayList<CardItem> getDiamondShopItems() {
        if (diamondShopItems == null) {
            diamondShopItems = new ArrayList<>();

            diamondShopItems.add(new CardItem("DIAM", R.mipmap.qw71780288, 0, 1, 40, 2));
            diamondShopItems.add(new CardItem("DIAM", R.mipmap.qw71780288, 0, 5, 180, 2));
            diamondShopItems.add(new CardItem("DIAM", R.mipmap.qw71780288, 0, 10, 350, 2));
        }
        return diamondShopItems;
    }

    /**
     * Re-bases the timer by storing the currently remaining seconds as a new duration with a fresh
     * start stamp. For example, 3600 stored 600 s ago becomes 3000 from now.
     */
    public void refreshGiftCountdown() {
        long remainingSeconds = getGiftRemainingSeconds();
        setGiftCountdown(remainingSeconds);
    }

    /**
     * A positive value stores the duration and the current elapsed-realtime stamp together. Zero
     * or a negative value clears both to 0, which getGiftRemainingSeconds reads as no timer.
     */
    public void setGiftCountdown(long remainingSeconds) {
        if (remainingSeconds > 0) {
            Prefs.putValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_GIFT_COUNTDOWN", remainingSeconds);
            Prefs.putValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_GIFT_COUNT_TEMP", SystemClock.elapsedRealtime());
        } else {
            Prefs.putValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_GIFT_COUNTDOWN", 0);
            Prefs.putValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_GIFT_COUNT_TEMP", 0);
        }
    }

    /**
     * Read-modify-write on the stored count. The first call on a fresh store returns 1.
     */
    public int incrementGiftLaunchTimes() {
        int newTimes = getGiftLaunchTimes() + 1;
        saveGiftLaunchTimes(newTimes);
        return newTimes;
    }

    public int getGiftLaunchTimes() {
        return (int) Prefs.getValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_GIFT_LAUNCH_TIMES", 0);
    }

    private void saveGiftLaunchTimes(int newTimes) {
        Prefs.putValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_GIFT_LAUNCH_TIMES", newTimes);
    }

    /**
     * Returns the duration minus the elapsed seconds, clamped at 0: 3600 stored with 4000 elapsed
     * gives 0. If elapsed comes out negative, which happens when the stored stamp is ahead of the
     * since-boot clock (as after a reboot), the full stored duration is returned.
     */
    public long getGiftRemainingSeconds() {
        long giftInitTime = (int) Prefs.getValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_GIFT_COUNTDOWN", 0);
        if (giftInitTime > 0) {
            long runTime = getGiftElapsedSeconds();
            if (runTime >= 0) {
                int remaining = (int) (giftInitTime - runTime);
                return remaining > 0 ? remaining : 0;
            } else {
                return giftInitTime;
            }
        }
        return 0;
    }

    /**
     * The stored stamp defaults to the current clock, so with nothing saved this yields 0. Integer
     * division by 1000 drops partial seconds, so 2500 ms gives 2.
     */
    public long getGiftElapsedSeconds() {
        long giftStartTime = (long) Prefs.getValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_GIFT_COUNT_TEMP", SystemClock.elapsedRealtime());
        return (SystemClock.elapsedRealtime() - giftStartTime) / 1000;
    }

    /**
     * Splits the seconds into hours, minutes and seconds and zero-pads each part below 10, so 3725
     * gives 01:02:05. Hours are not capped, so 36000 gives 10:00:00.
     */
    public String formatDuration(long seconds) {
        int asHour = (int) (seconds / 60 / 60);
        seconds = (seconds - (asHour * 60 * 60));
        int asMinute = (int) (seconds / 60);
        seconds = (seconds - (asMinute * 60));
        int asSecond = (int) (seconds);
        return (asHour >= 10 ? asHour : "0" + asHour) + ":" + (asMinute >= 10 ? asMinute : "0" + asMinute) + ":" + (asSecond >= 10 ? asSecond : "0" + asSecond);
    }

    /**
     * Adds to a separate running total under its own key. It doesn't touch the balance read by
     * getDiamondCount.
     */
    public void addUnlockedDiamonds(int diamonds) {
        int currentUnlocks = (int) Prefs.getValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_DIAM_UNLOCKED_COUNT", 0);
        int newUnlocks = currentUnlocks + diamonds;
        Prefs.putValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_DIAM_UNLOCKED_COUNT", newUnlocks);
    }

    public int addDiamonds(int diamonds) {
        int newDiamonds = getDiamondCount() + diamonds;
        saveDiamondCount(newDiamonds);
        return newDiamonds;
    }


    /**
     * The balance defaults to 0 when it has never been saved.
     */
    public int getDiamondCount() {
        return (int) Prefs.getValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_DIAMOND_COUNT", 0);
    }

    private void saveDiamondCount(int newDiamonds) {
        Prefs.putValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", "SP_KEY_DIAMOND_COUNT", newDiamonds);
    }

    /**
     * Loads the map only on the first call. A non-empty JSON string under UNLOCK_DIAM is parsed
     * with Gson; otherwise an empty HashMap is used. Either result is cached in unlockedDiamonds
     * and returned by reference.
     */
    public Map<String, Integer> getUnlockedItems() {
        if (unlockedDiamonds != null) {
            return unlockedDiamonds;
        }

        String unlockedFlame = (String) Prefs.get("UNLOCK_DIAM", "");
        if (!TextUtils.isEmpty(unlockedFlame)) {
            return unlockedDiamonds = new Gson().fromJson(unlockedFlame, new TypeToken<Map<String, Integer>>() {
            }.getType());
        } else {
            return unlockedDiamonds = new HashMap<>();
        }
    }


    /**
     * Only the presence of the key counts; the stored value is not checked.
     */
    public boolean isItemUnlocked(String itemId) {
        final Map<String, Integer> deluxeUnlocks = getUnlockedItems();
        if (deluxeUnlocks.containsKey(itemId)) {
            return true;
        }
        return false;
    }
}
