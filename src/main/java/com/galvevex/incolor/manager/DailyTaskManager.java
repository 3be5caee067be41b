package com.galvevex.incolor.manager;

import com.common.common.utils.CommonUtil;
import com.galvevex.incolor.bean.bonus.DailyTask;
import com.galvevex.incolor.callback.Callback;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.presenter.DataLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.listeners.ResultCallback;
import app.zalrador.Prefs;

/**
 * The daily tasks of the bonus page. Every day (server clock) starts a fresh set: colour pictures,
 * use hints, open mystery boxes and colour the daily picture, each paying hints once done. A task's
 * state is 0 open, 1 done and waiting to be claimed, 2 claimed; the day's list is stored per player
 * ("BONUS_DAILY_TASKS_" + user id + date) whenever a state changes. ItemManager counts the
 * progress: a picture finished, a hint used, a mystery box opened (its picture started).
 */
public class DailyTaskManager {
    private static DailyTaskManager instance;

    private final Gson gson = new Gson();
    private String dayKey;
    private ArrayList<DailyTask> tasks;

    public static DailyTaskManager getInstance() {
        if (instance == null) {
            synchronized (DailyTaskManager.class) {
                if (instance == null) {
                    instance = new DailyTaskManager();
                }
            }
        }
        return instance;
    }

    /** Hands today's tasks to the callback, on the calling thread. */
    public void loadTasks(Callback<ArrayList<DailyTask>> callback) {
        ArrayList<DailyTask> list = getTasks();
        if (callback != null) {
            callback.onResult(list);
        }
    }

    /** Stores today's task states. */
    public void saveTasks() {
        getTasks();
        Prefs.put(dayKey, gson.toJson(tasks));
    }

    private ArrayList<DailyTask> getTasks() {
        String key = "BONUS_DAILY_TASKS_" + UserManager.getInstance().getUserInfo().getUserId() + "_"
                + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(CommonUtil.getServerTime()));
        if (!key.equals(dayKey) || tasks == null) {
            dayKey = key;
            tasks = null;
            String json = (String) Prefs.get(key, "");
            if (json != null && !json.isEmpty()) {
                tasks = gson.fromJson(json, new TypeToken<ArrayList<DailyTask>>() {}.getType());
            }
            if (tasks == null) {
                tasks = new ArrayList<>();
                tasks.add(task("dt_color_pictures", "All", 3, 2));
                tasks.add(task("dt_use_hints", "UseHint", 3, 1));
                tasks.add(task("dt_open_mystery_box", "MysteryBox", 1, 1));
                tasks.add(task("dt_color_daily", "DailyToday", 1, 2));
            }
        }
        return tasks;
    }

    /** Counts one more for today's open task of this completion type; it is done once the count reaches its goal. */
    public void addProgress(String completeType) {
        for (DailyTask task : getTasks()) {
            if (task.getGetState() == 0 && completeType.equals(task.getCompleteType())) {
                task.setHasDoneCount(task.getHasDoneCount() + 1);
                if (task.getHasDoneCount() >= task.getCompleteCount()) {
                    task.setGetState(1);
                }
                saveTasks();
            }
        }
    }

    /** A finished picture counts for colouring pictures, and for the daily picture when it is today's. */
    public void onPictureDone(final SourceItemEntity picture) {
        addProgress("All");
        new DataLoader().loadPictures(new ResultCallback<List<SourceItemEntity>>() {
            @Override
            public void onResult(List<SourceItemEntity> daily) {
                if (daily != null && !daily.isEmpty() && daily.get(0).id == picture.id) {
                    addProgress("DailyToday");
                }
            }
        });
    }

    private DailyTask task(String name, String completeType, int completeCount, int rewardCount) {
        DailyTask task = new DailyTask();
        task.setName(name);
        task.setCompleteType(completeType);
        task.setCompleteCount(completeCount);
        task.setRewardCount(rewardCount);
        task.setRewardType("Tip");
        return task;
    }
}
