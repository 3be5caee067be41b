/*
 * Keeps one shared set of task groups parsed from JSON, plus a map of per-task progress states
 * saved as JSON in the APP_TASK preferences under a key ending in the user index. loadTaskGroups
 * must run first: it restores saved states, parses the groups, applies online-config values to
 * counts and rewards, and links every task to its state through a uuid. addProgress then advances
 * the states for one task type and saves them. The query methods read receiveState, where 0 means
 * the target is not reached and 1 means it is reached.
 */
package com.com.comtask;

import android.content.Context;
import android.text.TextUtils;

import app.zalrador.FormatUtil;
import com.com.comtask.ComTaskGroup.ComTaskBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gamesdk.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaskStateManager {
    private ArrayList<ComTaskGroup> taskGroups;
    /**
     * loadTaskGroups assigns this map before taskGroups, so it is non-null whenever taskGroups is.
     */
    private Map<String, ComTaskState> taskStates;
    private static TaskStateManager instance;
    private int userIndex;

    private TaskStateManager() {
    }

    private String loadTaskStates(Context context) {
        return context.getSharedPreferences("APP_TASK", Context.MODE_PRIVATE)
                .getString("taskStateJson_" + userIndex, "");
    }

    private int readIntSetting(Context context, String onlineKeyIn, int defaultVal) {
        // A non-numeric value such as "abc" makes parseInt throw, so defaultVal is returned.
        String value = Analytics.getOnlineConfig(context, onlineKeyIn, defaultVal + "");
        int result = defaultVal;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static TaskStateManager getInstance() {
        if (instance == null) {
            synchronized (TaskStateManager.class) {
                if (instance == null) {
                    instance = new TaskStateManager();
                }
            }
        }
        return instance;
    }

    public ComTaskBean randomUnclaimedTask() {
        if (taskGroups != null) {
            ArrayList<ComTaskBean> arrayList = new ArrayList<>();
            for (ComTaskGroup taskGroup : taskGroups) {
                for (ComTaskBean comTaskBean : taskGroup.tasks) {
                    ComTaskState state = taskStates.get(comTaskBean.uuid);
                    // Candidates are tasks whose target is not yet reached, excluding the
                    // see_video type; tasks with no state entry are skipped.
                    if (state != null && state.receiveState == 0) {
                        if (!"see_video".equalsIgnoreCase(comTaskBean.taskInType)) {
                            arrayList.add(comTaskBean);
                        }
                    }
                }
            }
            int size = arrayList.size();
            if (size > 0) {
                return arrayList.get(FormatUtil.randomInt(0, size - 1));
            }
        }
        return null;
    }

    public ArrayList<ComTaskGroup> getTaskGroups() {
        return taskGroups;
    }

    public void saveTaskStates(Context context) {
        if (taskStates != null) {
            // The whole map is written each time, replacing the previous JSON under the same user
            // key, and apply() commits asynchronously.
            String taskStateJson = new Gson().toJson(taskStates);
            context.getSharedPreferences("APP_TASK", Context.MODE_PRIVATE)
                    .edit()
                    .putString("taskStateJson_" + userIndex, taskStateJson)
                    .apply();
        }
    }

    public boolean hasClaimableReward() {
        if (taskGroups != null) {
            for (ComTaskGroup taskGroup : taskGroups) {
                for (ComTaskBean comTaskBean : taskGroup.tasks) {
                    ComTaskState state = taskStates.get(comTaskBean.uuid);
                    if (state != null && state.receiveState == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasTaskGroups() {
        return taskGroups != null;
    }

    public ComTaskBean findFirstPendingTask(String taskType) {
        if (hasTaskGroups()) {
            ArrayList<ComTaskGroup> taskGroups = getTaskGroups();
            for (ComTaskGroup taskGroup : taskGroups) {
                // Only groups matching the type case-insensitively are searched, and later
                // matching groups are still checked if an earlier one has no pending task. The
                // state field set by loadTaskGroups is read here, not the map.
                if (taskGroup.taskInType.equalsIgnoreCase(taskType)) {
                    for (ComTaskBean comTaskBean : taskGroup.tasks) {
                        if (comTaskBean.state.receiveState == 0) {
                            return comTaskBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    public ArrayList<ComTaskGroup> loadTaskGroups(Context context, String jsonStr, int userIndex) {
        // userIndex is updated on every call, but states and groups load only once, so a later
        // index only changes where saveTaskStates writes.
        this.userIndex = userIndex;
        //读取已存在的任务状态
        if (taskStates == null) {
            String stateStr = loadTaskStates(context);
            if (!TextUtils.isEmpty(stateStr)) {
                taskStates = new Gson().fromJson(stateStr, new TypeToken<HashMap<String, ComTaskState>>() {
                }.getType());
            }
            if (taskStates == null) {
                taskStates = new HashMap<>();
            }
        }

        if (taskGroups == null) {
            synchronized (TaskStateManager.class) {
                if (taskGroups == null) {
                    Gson gson = new Gson();
                    // If parsing yields null, taskGroups stays null and a later call parses again.
                    taskGroups = gson.fromJson(jsonStr, new TypeToken<ArrayList<ComTaskGroup>>() {
                    }.getType());
                }
                if (taskGroups != null) {
                    for (ComTaskGroup taskGroup : taskGroups) {
                        ArrayList<ComTaskBean> tasks = taskGroup.tasks;
                        // Each group must hold at least one task, since an empty list makes
                        // get(-1) throw.
                        ComTaskBean lastTask = tasks.get(tasks.size() - 1);
                        // This is read before the loop below replaces doneCount with online
                        // values, so every task's totalDoneCount is the last task's JSON count;
                        // for draw_time, 20 minutes gives a seconds total of 1200.
                        int curMax = lastTask.doneCount;
                        int curMaxToS = 0;
                        //如果是计时任务, 需要处理成秒
                        if ("draw_time".equalsIgnoreCase(lastTask.taskInType)) {
                            curMaxToS = lastTask.doneCount * 60;
                        }
                        int preDoneCount = 0;
                        for (ComTaskBean task : taskGroup.tasks) {
                            task.taskInType = taskGroup.taskInType;
                            task.taskOutType = taskGroup.taskOutType;
                            // Start of this task's range: doneCounts 5, 10, 20 give preDoneCount
                            // 0, 5, 10 and preDoneCountToS 0, 300, 600, and the seconds form is
                            // filled for every type.
                            task.preDoneCount = preDoneCount;
                            task.preDoneCountToS = preDoneCount * 60;
                            task.doneCount = readIntSetting(context, task.onlineKeyIn, task.doneCount);
                            if ("draw_time".equalsIgnoreCase(task.taskInType)) {
                                task.doneCountToS = task.doneCount * 60;
                            }
                            preDoneCount = task.doneCount;
                            task.totalDoneCount = curMax;
                            task.totalDoneCountToS = curMaxToS;
                            task.rewardCount = readIntSetting(context, task.onlineKeyOut, task.rewardCount);

                            //使用在线参数作为key
                            String uuid = task.onlineKeyIn + task.onlineKeyOut + task.doneCount;
                            task.uuid = uuid;
                            ComTaskState taskState = taskStates.get(uuid);
                            // Tasks with no saved state get a fresh one registered in the map, so
                            // every task's state is non-null and is the same object that
                            // saveTaskStates writes.
                            if (taskState == null) {
                                taskState = new ComTaskState(uuid);
                                taskStates.put(task.uuid, taskState);
                            }
                            task.state = taskState;
                        }
                    }
                }
            }
        }
        return taskGroups;
    }

    public ArrayList<ComTaskBean> addProgress(Context context, int addCount, String type) {
        ArrayList<ComTaskBean> arrayList = new ArrayList<>();
        if (hasTaskGroups()) {
            for (ComTaskGroup taskGroup : taskGroups) {
                // Only the first group whose taskInType matches is updated, and the break after
                // its loop ends the search.
                if (!taskGroup.taskInType.equalsIgnoreCase(type)) {
                    continue;
                }
                for (ComTaskBean comTaskBean : taskGroup.tasks) {
                    if ("draw_time".equalsIgnoreCase(comTaskBean.taskInType)) {
                        // For draw_time, addCount is in seconds: 90 then 45 add up to 135, and
                        // integer division gives hadDoneCount 2.
                        comTaskBean.state.hadDoneCountToS += addCount;
                        comTaskBean.state.hadDoneCount = comTaskBean.state.hadDoneCountToS / 60;
                    } else {
                        comTaskBean.state.hadDoneCount += addCount;
                    }
                    // Progress is added to every task in the group, but only tasks moving from 0
                    // to 1 on this call are returned, so each is returned once.
                    if (comTaskBean.state.receiveState == 0 && comTaskBean.state.hadDoneCount >= comTaskBean.doneCount) {
                        comTaskBean.state.receiveState = 1;
                        arrayList.add(comTaskBean);
                    }
                }
                break;
            }
            // States are saved whenever groups exist, even when no group matched the type.
            saveTaskStates(context);
        }
        return arrayList;
    }

}
