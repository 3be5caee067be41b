package com.galvevex.incolor.presenter;

import android.os.Parcelable;

import com.galvevex.incolor.bean.TemplateGroup;
import com.galvevex.incolor.bean.daily.DailyItem;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.manager.UserManager2;

import java.util.ArrayList;
import java.util.List;

import app.beautify.ColorBookRepository;
import app.listeners.ResultCallback;

/**
 * Loads the daily pictures: the first page of the library group named "Daily" (the group the
 * daily task sends the player to), newest first as the server orders it, so the first is today's.
 * It also keeps the daily grid's scroll state while the grid's view is gone.
 */
public class DataLoader {
    public static final String DAILY_GROUP = "Daily";

    private Parcelable state;

    public Parcelable getState() {
        return state;
    }

    public void setState(Parcelable state) {
        this.state = state;
    }

    /** Today's card, then the earlier pictures; null when there are no daily pictures. */
    public void load(final ResultCallback<ArrayList<Object>> callback) {
        loadPictures(new ResultCallback<List<SourceItemEntity>>() {
            @Override
            public void onResult(List<SourceItemEntity> pictures) {
                if (pictures == null || pictures.isEmpty()) {
                    callback.onResult(null);
                    return;
                }
                UserManager2 user = UserManager2.get();
                DailyItem today = new DailyItem();
                today.setDay(user.getDay());
                today.setMonth(user.getMonth());
                today.setYear(user.getYear());
                today.setMonthStr(user.getMonthStr());
                today.setSourceItemEntity(pictures.get(0));
                ArrayList<Object> rows = new ArrayList<>();
                rows.add(today);
                rows.addAll(pictures.subList(1, pictures.size()));
                callback.onResult(rows);
            }
        });
    }

    /** The daily group's pictures on the main thread; null when the library has no such group. */
    public void loadPictures(final ResultCallback<List<SourceItemEntity>> callback) {
        ColorBookRepository.getInstance().loadGroupSummaries(new ResultCallback<List<TemplateGroup>>() {
            @Override
            public void onResult(List<TemplateGroup> groups) {
                if (groups != null) {
                    for (TemplateGroup group : groups) {
                        if (DAILY_GROUP.equals(group.groupName)) {
                            ColorBookRepository.getInstance().loadMaterialPage(group.groupId, 1, callback);
                            return;
                        }
                    }
                }
                callback.onResult(null);
            }
        });
    }
}
