package com.galvevex.incolor.manager;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.presenter.DataLoader;
import com.weltaria.app.base.AppBaseApp;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.beautify.ChenjiuTaskManager;
import app.beautify.DiamondStore;
import app.listeners.ResultCallback;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

/**
 * The player's side of the daily picture: today's date, today's picture handed to each listener
 * whenever it is loaded, its unlock with diamonds, and whether an achievement reward waits.
 */
public class UserManager2 {
    private static final UserManager2 INSTANCE = new UserManager2();
    private final ArrayList<ResultCallback<SourceItemEntity>> listeners = new ArrayList<>();

    public static UserManager2 get() {
        return INSTANCE;
    }

    /** Keeps the listener and loads today's picture for every listener kept so far. */
    public void addListener(ResultCallback<SourceItemEntity> listener) {
        listeners.add(listener);
        new DataLoader().loadPictures(new ResultCallback<List<SourceItemEntity>>() {
            @Override
            public void onResult(List<SourceItemEntity> pictures) {
                if (pictures == null || pictures.isEmpty()) {
                    return;
                }
                for (ResultCallback<SourceItemEntity> each : new ArrayList<>(listeners)) {
                    each.onResult(pictures.get(0));
                }
            }
        });
    }

    public int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 1 for January. */
    public int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The month's short name in the device's language. */
    public String getMonthStr() {
        return new DateFormatSymbols().getShortMonths()[getMonth() - 1];
    }

    /** Unlocked by a video, by diamonds here, or for a VIP player. */
    public boolean isUnlocked(int id) {
        return UnlockManager2.getInstance().isUnlocked(id + "", 1);
    }

    /**
     * Pays the cost and unlocks the picture when the player has enough diamonds; otherwise opens
     * the diamond store, as DiamondUnlockDialog does, and keeps the balance. True when unlocked.
     */
    public boolean unlockWithCost(int cost, int id) {
        if (DiamondStore.getInstance().getDiamondCount() < cost) {
            NavHelper.navigateToDiamondStore();
            ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_280);
            return false;
        }
        DiamondStore.getInstance().spendDiamonds(cost);
        UnlockManager2.getInstance().unlock(null, id + "", "daily");
        return true;
    }

    public boolean hasNewReward() {
        return ChenjiuTaskManager.getInstance().isRewardPending();
    }
}
