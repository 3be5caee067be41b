/*
 * Tracks one user's progress through leveled tasks whose definitions come from an encrypted asset
 * config. requestTaskList loads and caches the config on a background executor, then posts the
 * list to the callback; on the first load for a user it builds one TaskGroupProgress per category,
 * seeded from an older saved TaskStatus list when sizes match. Event entry points look up a
 * category in that list and call startTask or claimTask, which change per-level states and
 * counters, raise rewardPending and persist. Group and done-id caches are tied to the current user
 * id and reload when it changes. Level state 0 is not reached, 1 is reached, and 2 is set by
 * advanceGroup.
 */
package app.beautify;

import app.zalrador.FormatUtil;

import app.device.Logger2;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.media.ExecutorManager;
import app.zalrador.NavHelper;
import app.zalrador.Prefs;
import app.zalrador.TextFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.bean.TemplateGroup;
import com.galvevex.incolor.aebn.task.TaskCategory;
import com.galvevex.incolor.aebn.task.TaskGroupProgress;
import com.galvevex.incolor.aebn.task.TaskProgress;
import com.galvevex.incolor.aebn.task.TaskReward;
import com.galvevex.incolor.aebn.task.TaskStatus;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ResultCallback;
import app.bridge.AdManager;

public class ChenjiuTaskManager {
   /**
    * Created once by getInstance and shared by every caller.
    */
   private static ChenjiuTaskManager instance;
   /**
    * Set true whenever a level reaches state 1 in claimTask or progressSubTask; only
    * setRewardPending clears it.
    */
   private boolean rewardPending = false;
   /**
    * Stays null until a background load returns a non-null list; while null, every requestTaskList
    * call starts a new load.
    */
   private ArrayList<TaskCategory> taskList;
   private ArrayList<TaskGroupProgress> taskGroups;
   /**
    * Category whose level most recently reached state 1.
    */
   private TaskCategory completedTask;
   private TaskCategory currentTask;
   private ArrayList<Integer> doneIds;
   /**
    * User id the cached taskGroups belong to; compared on each getTaskGroups call.
    */
   private String taskGroupsUid;
   private String doneIdsUid;

   private ChenjiuTaskManager() {
   }

   /**
    * The second null check inside the lock stops two threads that both saw null from each building
    * an instance.
    */
   public static ChenjiuTaskManager getInstance() {
      if (instance == null) {
         synchronized (ChenjiuTaskManager.class) {
            if (instance == null) {
               instance = new ChenjiuTaskManager();
            }
         }
      }
      return instance;
   }

   // Posts the result to the callback
   private <T> void postResult(final T data, final ResultCallback<T> callback) {
      // Delivery is handed to NavHelper.runOnMain, and a null callback is checked at delivery time
      // and simply skipped.
      NavHelper.runOnMain(new Runnable() {
         @Override
         public void run() {
            if (callback != null) {
               callback.onResult(data);
            }
         }
      });
   }

   /**
    * Returns null when the decrypted config is empty, and builds groups only when the user has
    * none yet. Saved statuses are matched by index only when their count equals the category
    * count: 12 categories with 12 saved entries seed category i from entry i, while 11 entries
    * seed none.
    */
   private ArrayList<TaskCategory> loadTaskConfig(Activity activity) {
      ArrayList<TaskCategory> result = null;
      String json = readConfigJson(activity);
      if (!TextUtils.isEmpty(json)) {
         result = NavHelper.parseTaskCategoryList(json);
         ArrayList<TaskGroupProgress> groups = getTaskGroups();
         ArrayList<TaskStatus> saved = getSavedProgress();
         if (groups.isEmpty()) {
            for (int i = 0; i < result.size(); i++) {
               TaskCategory cat = result.get(i);
               TaskStatus status = null;
               if (saved != null && saved.size() == result.size()) {
                  status = saved.get(i);
               }
               TaskGroupProgress group = createGroup(cat, status);
               groups.add(group);
            }
            // Persists the freshly built groups so later loads read them instead of rebuilding.
            saveGroups();
         }
      }
      return result;
   }

   @NonNull
   private ArrayList<TaskGroupProgress> getTaskGroups() {
      // The groups are cached in memory after the first read. Switching user id later drops the
      // earlier user's cached groups and reads the new user's key.
      String uid = AccountManager.getInstance().getUserInfo().getUserId();
      if (taskGroups != null && !TextUtils.equals(uid, taskGroupsUid)) {
         taskGroups = null;
      }
      taskGroupsUid = uid;
      if (taskGroups == null) {
         String key = "CHENJIU_USER_NEW_" + uid;
         // Empty default means a missing key falls through to a new empty list below.
         String serialized = (String) Prefs.getValue(AppBaseApp.cur(), "CHENJIU", key, "");
         if (!TextUtils.isEmpty(serialized)) {
            ArrayList<TaskGroupProgress> parsed = NavHelper.parseTaskGroupProgressList(serialized);
            // A stored empty list is treated the same as no stored data.
            if (parsed != null && !parsed.isEmpty()) {
               taskGroups = parsed;
            }
         }
      }
      if (taskGroups == null) {
         taskGroups = new ArrayList<>();
      }
      return taskGroups;
   }

   /**
    * With a saved status, the current index moves to 1 when level one was already advanced (state
    * 2 or more) or level two was started; the completed count is the sum of both saved counts,
    * e.g. 5 and 3 give 8.
    */
   private TaskGroupProgress createGroup(TaskCategory taskCategory, TaskStatus status) {
      TaskGroupProgress group = new TaskGroupProgress();
      group.setName(taskCategory.getName());
      ArrayList<TaskProgress> subTasks = buildSubTasks(taskCategory, group, status);
      group.setList(subTasks);
      if (status != null) {
         if (status.getGetState() >= 2 || status.getGetState2() >= 1) {
            group.setCurIngIndex(1);
         }
         group.setCurCompleteCount(status.getCompletedCount() + status.getCompletedCount2());
      }
      return group;
   }

   /**
    * One TaskProgress per TaskReward in config order, numbered from 1 via setLeve; only the first
    * two levels take saved state, so any later level starts at state 0 with no complete time.
    */
   private ArrayList<TaskProgress> buildSubTasks(TaskCategory taskCategory, TaskGroupProgress group, TaskStatus status) {
      ArrayList<TaskProgress> subTasks = new ArrayList<>();
      for (int i = 0; i < taskCategory.getList().size(); i++) {
         TaskReward reward = taskCategory.getList().get(i);
         TaskProgress sub = newSubTask(reward.getGroupName(), reward.getCompleteCount());
         sub.setLeve(i + 1);
         if (status != null && i == 0) {
            sub.setCompleteTime(status.getCompleteTime());
            sub.setGetState(status.getGetState());
         } else if (status != null && i == 1) {
            sub.setCompleteTime(status.getCompleteTime2());
            sub.setGetState(status.getGetState2());
         }
         subTasks.add(sub);
      }
      return subTasks;
   }

   private TaskProgress newSubTask(String groupName, int totalCount) {
      TaskProgress sub = new TaskProgress();
      sub.setGname(groupName);
      sub.setCompleteTotalCount(totalCount);
      return sub;
   }

   /**
    * The parameter is only used as a Context for reading the asset.
    */
   private String readConfigJson(Context activity) {
      return NavHelper.readDecryptedAsset(activity, "chenjiu/chenjiu.json");
   }

   // Marks every level still in state 0 as reached
   public void claimTask(TaskCategory taskCategory) {
      TaskGroupProgress group = getOrCreateGroup(taskCategory);
      group.setCurCompleteCount(0);
      boolean found = false;
      for (int i = 0; i < group.getList().size(); i++) {
         TaskProgress sub = group.getList().get(i);
         if (sub.getGetState() == 0) {
            sub.setGetState(1);
            found = true;
         }
         // The count is first reset, then set to the last level's required total, e.g. totals 1,
         // 5, 10 leave it at 10.
         if (i == group.getList().size() - 1) {
            group.setCurCompleteCount(sub.getCompleteTotalCount());
         }
      }
      // Reward flags are raised only if some level actually changed, but the groups are saved
      // either way.
      if (found) {
         rewardPending = true;
         completedTask = taskCategory;
      }
      saveGroups();
   }

   /**
    * A cached list is returned synchronously on the calling thread; otherwise the callback runs
    * after the background load, via the main-thread post.
    */
   public void requestTaskList(final ResultCallback<ArrayList<TaskCategory>> callback) {
      ArrayList<TaskCategory> cached = taskList;
      if (cached == null) {
         ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
               Activity activity = (Activity) AppBaseApp.cur().getMainAct();
               // With no live main activity the callback is never called and taskList stays null,
               // so the next request retries.
               if (activity == null || activity.isFinishing()) return;
               // Calls made before the first load finishes each start their own load, and the last
               // setTaskList wins.
               ArrayList<TaskCategory> tasks = loadTasksFor(ChenjiuTaskManager.this, activity);
               setTaskList(ChenjiuTaskManager.this, tasks);
               dispatchResult(ChenjiuTaskManager.this, getTaskList(ChenjiuTaskManager.this), callback);
            }
         });
      } else {
         if (callback != null) {
            callback.onResult(cached);
         }
      }
   }

   // Counts one step of progress toward the first level still in state 0
   public void startTask(TaskCategory taskCategory) {
      // Only the first level still in state 0 receives progress; when every level is past 0
      // nothing changes and nothing is saved.
      TaskGroupProgress group = getOrCreateGroup(taskCategory);
      for (int i = 0; i < group.getList().size(); i++) {
         TaskProgress sub = group.getList().get(i);
         if (sub.getGetState() == 0) {
            progressSubTask(taskCategory, group, sub);
            break;
         }
      }
   }

   /**
    * The count is shared by the whole group, not per level, and completion uses equality: with
    * totals 1 and 5, the first call reaches 1 and marks level one, and four more calls reach 5 and
    * mark level two.
    */
   public void progressSubTask(TaskCategory taskCategory, TaskGroupProgress group, TaskProgress sub) {
      int cur = group.getCurCompleteCount() + 1;
      group.setCurCompleteCount(cur);
      if (sub.getCompleteTotalCount() == group.getCurCompleteCount()) {
         sub.setGetState(1);
         sub.setCompleteTime(System.currentTimeMillis());
         rewardPending = true;
         completedTask = taskCategory;
      }
      saveGroups();
   }

   /**
    * Moves the current index forward and marks the given level state 2. Past the end it clamps and
    * flags completeAll: with 3 levels, index 2 becomes 3, which is beyond 2, so completeAll is set
    * and the index stays 2.
    */
   public void advanceGroup(TaskGroupProgress group, TaskProgress packaged) {
      int curIngIndex = group.getCurIngIndex() + 1;
      if (curIngIndex > group.getList().size() - 1) {
         group.setCompleteAll(true);
         curIngIndex = group.getList().size() - 1;
      }
      group.setCurIngIndex(curIngIndex);
      packaged.setGetState(2);
      saveGroups();
   }

   public boolean isRewardPending() {
      return rewardPending;
   }

   public void setRewardPending(boolean pending) {
      rewardPending = pending;
   }

   public TaskCategory getCompletedTask() {
      return completedTask;
   }

   /**
    * One entry per group: the level at curIngIndex while the group is unfinished, else the one
    * before it (floored at 0); groups whose index falls outside their list are skipped.
    */
   public ArrayList<TaskProgress> getCurrentSubTasks() {
      ArrayList<TaskProgress> result = new ArrayList<>();
      for (TaskGroupProgress group : getTaskGroups()) {
         if (group == null || group.getList() == null) continue;
         int curIngIndex = group.getCurIngIndex();
         if (group.getList() != null && !group.getList().isEmpty() && curIngIndex <= group.getList().size() - 1) {
            int targetIndex = Math.max(0, curIngIndex - 1);
            if (!group.isCompleteAll()) {
               targetIndex = curIngIndex;
            }
            result.add(group.getList().get(targetIndex));
         }
      }
      return result;
   }

   public TaskCategory getCurrentTask() {
      return currentTask;
   }

   public void setCurrentTask(TaskCategory task) {
      currentTask = task;
   }

   // Localized task text formatted with the level's required count
   public String getTaskTitle(TaskCategory taskCategory, TaskProgress currentSub) {
      // The string resource name is the category's resStringName plus "_task", and that text is
      // used as a format pattern filled with the level's required count.
      String summary = AppBaseApp.cur().getString(FormatUtil.getStringId(AppBaseApp.cur(), taskCategory.getResStringName() + "_task"));
      return TextFormatter.format(summary, currentSub.getCompleteTotalCount());
   }

   public boolean hasCurrentTask() {
      return currentTask != null;
   }

   /**
    * Counts levels in any non-zero state across all groups, so reached and advanced levels both
    * count.
    */
   public int countStartedSubTasks() {
      int count = 0;
      ArrayList<TaskGroupProgress> groups = getTaskGroups();
      if (!groups.isEmpty()) {
         for (TaskGroupProgress group : groups) {
            for (TaskProgress sub : group.getList()) {
               if (sub.getGetState() != 0) {
                  count++;
               }
            }
         }
      }
      return count;
   }

   /**
    * Counts only state 1, levels reached but not yet moved to state 2 by advanceGroup.
    */
   public int countCompletedSubTasks() {
      int count = 0;
      ArrayList<TaskGroupProgress> groups = getTaskGroups();
      if (!groups.isEmpty()) {
         for (TaskGroupProgress group : groups) {
            for (TaskProgress sub : group.getList()) {
               if (sub.getGetState() == 1) {
                  count++;
               }
            }
         }
      }
      return count;
   }

   /**
    * Like the other event helpers below, this goes through requestTaskList, so on a cold cache the
    * step lands after the async load; only the first category with the matching name is touched.
    */
   public void activateHlmmTask() {
      requestTaskList(new ResultCallback<ArrayList<TaskCategory>>() {
         @Override
         public void onResult(ArrayList<TaskCategory> result) {
            if (result == null || result.size() <= 0) return;
            for (TaskCategory taskCategory : result) {
               if (!"cj10_hlmm".equals(taskCategory.getName())) continue;
               startTask(taskCategory);
               return;
            }
         }
      });
   }

   public void claimYspscjTask() {
      requestTaskList(new ResultCallback<ArrayList<TaskCategory>>() {
         @Override
         public void onResult(ArrayList<TaskCategory> result) {
            if (result == null || result.size() <= 0) return;
            for (TaskCategory taskCategory : result) {
               if (!"cj13_yspscj".equals(taskCategory.getName())) continue;
               claimTask(taskCategory);
               return;
            }
         }
      });
   }

   public void startYspscjTask() {
      requestTaskList(new ResultCallback<ArrayList<TaskCategory>>() {
         @Override
         public void onResult(ArrayList<TaskCategory> result) {
            if (result == null || result.size() <= 0) return;
            for (TaskCategory taskCategory : result) {
               if (!"cj13_yspscj".equals(taskCategory.getName())) continue;
               startTask(taskCategory);
               return;
            }
         }
      });
   }

   public void advanceByType(int type) {
      requestTaskList(new ResultCallback<ArrayList<TaskCategory>>() {
         @Override
         public void onResult(ArrayList<TaskCategory> result) {
            if (result == null || result.size() <= 0) return;
            for (TaskCategory taskCategory : result) {
               // The type is matched as ";type;" inside completeType, so that string must carry
               // leading and trailing semicolons: ";3;13;" matches 3 and 13, and type 3 cannot
               // match inside 13.
               if (!taskCategory.getCompleteType().contains(";" + type + ";")) continue;
               startTask(taskCategory);
               return;
            }
         }
      });
   }

   public void activateYztlTask() {
      requestTaskList(new ResultCallback<ArrayList<TaskCategory>>() {
         @Override
         public void onResult(ArrayList<TaskCategory> result) {
            if (result == null || result.size() <= 0) return;
            for (TaskCategory taskCategory : result) {
               if (!"cj12_yztl".equals(taskCategory.getName())) continue;
               startTask(taskCategory);
               return;
            }
         }
      });
   }

   public int getSignDays() {
      // Number of calendar-day changes seen by checkDailySignIn, stored as an Integer.
      return (Integer) Prefs.getValue(AppBaseApp.cur(), "CHENJIU", "CHENJIU_LANCHE_DAY", 0);
   }

   public void checkDailySignIn() {
      int today = AdManager.getToday();
      int lastDay = (Integer) Prefs.getValue(AppBaseApp.cur(), "CHENJIU", "CHENJIU_LANCHE_START", 0);
      // Any stored day different from today counts, including a zero value meaning never; each new
      // day adds one sign-in day and gives the hlmm task one step.
      if (lastDay == 0 || lastDay != today) {
         int days = getSignDays() + 1;
         Prefs.putValue(AppBaseApp.cur(), "CHENJIU", "CHENJIU_LANCHE_DAY", days);
         Prefs.putValue(AppBaseApp.cur(), "CHENJIU", "CHENJIU_LANCHE_START", today);
         activateHlmmTask();
      }
   }

   @NonNull
   public TaskGroupProgress getOrCreateGroup(TaskCategory taskCategory) {
      ArrayList<TaskGroupProgress> groups = getTaskGroups();
      if (!groups.isEmpty()) {
         for (TaskGroupProgress group : groups) {
            if (group.getName().equals(taskCategory.getName())) {
               return group;
            }
         }
      }
      TaskGroupProgress group = createGroup(taskCategory, null);
      groups.add(group);
      saveGroups();
      return group;
   }

   public TaskReward getCurrentStep(TaskCategory taskCategory, TaskGroupProgress group) {
      // Indexes the config list with the group's index, which works because both lists are built
      // in the same order.
      int curIngIndex = group.getCurIngIndex();
      return taskCategory.getList().get(curIngIndex);
   }

   public TaskProgress getCurrentSubTask(TaskGroupProgress group) {
      int curIngIndex = group.getCurIngIndex();
      return group.getList().get(curIngIndex);
   }

   /**
    * Always writes to the current user's key; getTaskGroups drops another user's cached groups.
    */
   public void saveGroups() {
      // Serializes the full group list with Gson, so every progress change rewrites the whole
      // stored value.
      ArrayList<TaskGroupProgress> groups = getTaskGroups();
      String uid = AccountManager.getInstance().getUserInfo().getUserId();
      String key = "CHENJIU_USER_NEW_" + uid;
      String value = new Gson().toJson(groups);
      Prefs.putValue(AppBaseApp.cur(), "CHENJIU", key, value);
   }

   public ArrayList<TaskStatus> getSavedProgress() {
      String uid = AccountManager.getInstance().getUserInfo().getUserId();
      // The key without "NEW" holds the older status list; it is only read here to seed groups on
      // first build.
      String key = "CHENJIU_USER_" + uid;
      String serialized = (String) Prefs.getValue(AppBaseApp.cur(), "CHENJIU", key, "");
      if (!TextUtils.isEmpty(serialized)) {
         return NavHelper.parseTaskStatusList(serialized);
      }
      return null;
   }

   public TemplateGroup resolveRewardItem(String taskName) {
      // Each numeric piece is looked up in turn and the first found summary wins: "a;12;40" tries
      // 12, then 40; non-digit pieces are skipped, and null means no match.
      String[] parts = taskName.split(";");
      for (String part : parts) {
         if (part.matches("[0-9]+")) {
            int id = Integer.parseInt(part);
            TemplateGroup summary = ColorBookRepository.getInstance().findGroupSummary(id);
            if (summary != null) {
               return summary;
            }
         }
      }
      return null;
   }

   /**
    * Returns true only when the id is new; each new id saves the list and gives the cj11_hhdr task
    * one step, while repeats change nothing.
    */
   public boolean addDoneTask(int donePicId) {
      List<Integer> ids = getDoneIds();
      if (!ids.contains(donePicId)) {
         ids.add(donePicId);
         saveDoneIds();
         requestTaskList(new ResultCallback<ArrayList<TaskCategory>>() {
            @Override
            public void onResult(ArrayList<TaskCategory> result) {
               if (result == null || result.size() <= 0) return;
               for (TaskCategory taskCategory : result) {
                  if (!"cj11_hhdr".equals(taskCategory.getName())) continue;
                  startTask(taskCategory);
                  return;
               }
            }
         });
         return true;
      }
      return false;
   }

   public ArrayList<Integer> getDoneIds() {
      // Loaded once per user id. An empty stored list falls through to a new empty list.
      String uid = AccountManager.getInstance().getUserInfo().getUserId();
      if (doneIds != null && !TextUtils.equals(uid, doneIdsUid)) {
         doneIds = null;
      }
      doneIdsUid = uid;
      if (doneIds == null) {
         String key = "CHENJIU_DONE_LIST_" + uid;
         String serialized = (String) Prefs.getValue(AppBaseApp.cur(), "CHENJIU", key, "");
         if (!TextUtils.isEmpty(serialized)) {
            // Gson yields a raw ArrayList, cast here to the Integer list type.
            ArrayList<Integer> parsed = (ArrayList) new Gson()
                  .fromJson(serialized, (new TypeToken<ArrayList<Integer>>(){}).getType());
            if (parsed != null && !parsed.isEmpty()) {
               doneIds = parsed;
            }
         }
      }
      if (doneIds == null) {
         doneIds = new ArrayList<>();
      }
      return doneIds;
   }

   public void saveDoneIds() {
      ArrayList<Integer> ids = getDoneIds();
      String uid = AccountManager.getInstance().getUserInfo().getUserId();
      String key = "CHENJIU_DONE_LIST_" + uid;
      // Stored as JSON under the per-user done-list key that getDoneIds reads back.
      String value = new Gson().toJson(ids);
      Prefs.putValue(AppBaseApp.cur(), "CHENJIU", key, value);
   }

   public String grayIconPath(String taskName, int level) {
      // Per-task folder with the level as suffix, e.g. task "x" and level 2 give
      // "chenjiu/x/x_gray_2.png".
      return "chenjiu/" + taskName + "/" + taskName + "_gray_" + level + ".png";
   }

   public String smallIconPath(String taskName, int level) {
      return "chenjiu/" + taskName + "/" + taskName + "_small_" + level + ".png";
   }

   public String bigIconPath(String taskName, int level) {
      return "chenjiu/" + taskName + "/" + taskName + "_big_" + level + ".png";
   }

   public String blackCoverPath(String taskName, int level) {
      // The level is ignored here; each task has one black cover.
      return "chenjiu/covers_black/" + taskName + ".png";
   }

   // Post result
   public static void dispatchResult(ChenjiuTaskManager instance, Object result, ResultCallback callback) {
      instance.postResult(result, callback);
   }

   public static ArrayList getTaskList(ChenjiuTaskManager instance) {
      return instance.taskList;
   }

   public static ArrayList setTaskList(ChenjiuTaskManager instance, ArrayList result) {
      instance.taskList = result;
      return result;
   }

   public static ArrayList loadTasksFor(ChenjiuTaskManager instance, Activity activity) {
      return instance.loadTaskConfig(activity);
   }
}
