package com.galvevex.incolor.manager;

import com.common.common.utils.CommonUtil;
import com.galvevex.incolor.bean.bonus.SignInAward;
import com.galvevex.incolor.bean.bonus.SignInDay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.zalrador.Prefs;

/**
 * The monthly sign-in calendar of the bonus page. Each month starts empty: the player signs once a
 * day, may make up a missed day of this month a few times, and collects the cumulative rewards as
 * the month's signed days reach their thresholds. The signed days, the make-ups used and the
 * cumulative rewards collected are stored per player and month ("yyyyMM"), on the server clock.
 */
public class BonusManager {
    /** Make-ups allowed per month. */
    public static final int MAKEUP_PER_MONTH = 3;

    private static BonusManager instance;

    private final Gson gson = new Gson();
    private String monthKey;
    private ArrayList<SignInDay> days;
    private ArrayList<SignInAward> accumulateList;

    public static BonusManager getInstance() {
        if (instance == null) {
            synchronized (BonusManager.class) {
                if (instance == null) {
                    instance = new BonusManager();
                }
            }
        }
        return instance;
    }

    private Calendar now() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(CommonUtil.getServerTime());
        return cal;
    }

    private String uid() {
        return UserManager.getInstance().getUserInfo().getUserId();
    }

    /**
     * Reloads the month's state when the month (or the player) changed since the last call, and
     * moves each day's date state on with the clock while the month's list is kept.
     */
    private void ensureMonth() {
        String key = uid() + "_" + new SimpleDateFormat("yyyyMM", Locale.ENGLISH).format(now().getTime());
        int today = now().get(Calendar.DAY_OF_MONTH);
        if (key.equals(monthKey) && days != null) {
            for (SignInDay day : days) {
                day.setDateState(dateState(day.getDay(), today));
            }
            return;
        }
        monthKey = key;
        ArrayList<Integer> signed = readIntList("BONUS_SIGN_DAYS_" + key);
        int max = now().getActualMaximum(Calendar.DAY_OF_MONTH);
        days = new ArrayList<>();
        for (int d = 1; d <= max; d++) {
            SignInDay day = new SignInDay();
            day.setDay(d);
            day.setSignState(signed.contains(d));
            day.setDateState(dateState(d, today));
            days.add(day);
        }
        ArrayList<Integer> claimed = readIntList("BONUS_SIGN_ACC_" + key);
        accumulateList = new ArrayList<>();
        accumulateList.add(award(7, "Diam", 20, claimed));
        accumulateList.add(award(15, "Diam", 50, claimed));
        accumulateList.add(award(max, "Vip", 3, claimed));
    }

    /** 0 a past day, 1 today, 2 a day still to come. */
    private static int dateState(int day, int today) {
        return day < today ? 0 : (day == today ? 1 : 2);
    }

    private SignInAward award(int accCount, String type, int count, ArrayList<Integer> claimed) {
        SignInAward award = new SignInAward();
        award.setAccCount(accCount);
        award.setAwardType(type);
        award.setAwardCount(count);
        award.setSignState(claimed.contains(accCount));
        return award;
    }

    private ArrayList<Integer> readIntList(String key) {
        String json = (String) Prefs.get(key, "");
        ArrayList<Integer> list = null;
        if (json != null && !json.isEmpty()) {
            list = gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {}.getType());
        }
        return list != null ? list : new ArrayList<Integer>();
    }

    /** The month shown above the calendar, e.g. "2026-12". */
    public String getYearMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(now().getTime());
    }

    /** The weekday of the month's first day, 1 for Sunday to 7 for Saturday. */
    public int getFirstDayOffset() {
        Calendar cal = now();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /** The month's days in order; the same objects are returned until the month changes. */
    public ArrayList<SignInDay> getSignDays() {
        ensureMonth();
        return days;
    }

    public SignInDay getTodaySign() {
        ensureMonth();
        return days.get(now().get(Calendar.DAY_OF_MONTH) - 1);
    }

    public boolean isTodaySigned() {
        return getTodaySign().isSignState();
    }

    /** Stores the month's signed days after a day's sign state changed. */
    public void saveSign(SignInDay day) {
        ensureMonth();
        ArrayList<Integer> signed = new ArrayList<>();
        for (SignInDay d : days) {
            if (d.isSignState()) {
                signed.add(d.getDay());
            }
        }
        Prefs.put("BONUS_SIGN_DAYS_" + monthKey, gson.toJson(signed));
    }

    /** The days signed this month. */
    public int getSignTotal() {
        ensureMonth();
        int total = 0;
        for (SignInDay d : days) {
            if (d.isSignState()) {
                total++;
            }
        }
        return total;
    }

    public int getMakeupCount() {
        ensureMonth();
        int used = (int) Prefs.get("BONUS_SIGN_MAKEUP_" + monthKey, 0);
        return Math.max(0, MAKEUP_PER_MONTH - used);
    }

    public boolean canMakeup() {
        return getMakeupCount() > 0;
    }

    public void consumeMakeup() {
        ensureMonth();
        int used = (int) Prefs.get("BONUS_SIGN_MAKEUP_" + monthKey, 0);
        Prefs.put("BONUS_SIGN_MAKEUP_" + monthKey, used + 1);
    }

    /** The month's cumulative rewards, by growing threshold of signed days. */
    public ArrayList<SignInAward> getAccumulateList() {
        ensureMonth();
        return accumulateList;
    }

    /** Stores which cumulative rewards have been collected this month. */
    public void saveAccumulate() {
        ensureMonth();
        ArrayList<Integer> claimed = new ArrayList<>();
        for (SignInAward a : accumulateList) {
            if (a.isSignState()) {
                claimed.add(a.getAccCount());
            }
        }
        Prefs.put("BONUS_SIGN_ACC_" + monthKey, gson.toJson(claimed));
    }
}
