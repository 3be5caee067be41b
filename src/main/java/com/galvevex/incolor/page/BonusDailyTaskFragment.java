/*
 * Shows the daily task list and lets the user either go to where a task is done or collect its
 * reward. onViewCreated builds the view first, creating taskList and the adapter that is given
 * that list; lazyInit then asks DailyTaskManager for the tasks and refills the same list in place.
 * A row tap is routed by the task's get state: 0 sends navigation events over EventBus, and 1
 * opens a reward dialog whose Boolean result goes to grantReward. grantReward marks the task
 * claimed, saves all tasks, adds hint items and redraws that row.
 */
package com.galvevex.incolor.page;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltaria.app.base.AppBaseApp;
import app.util2.Logger2;
import com.galvevex.incolor.callback.Callback;
import com.galvevex.incolor.R;
import app.beautify.ItemManager;
import com.galvevex.incolor.manager.DailyTaskManager;
import com.galvevex.incolor.manager.UserManager;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.bean.bonus.DailyTask;
import com.galvevex.incolor.eivmotsucw.SafeRecyclerView;
import com.galvevex.incolor.eivw.CenterLinearLayoutManager;
import com.galvevex.incolor.view.SpaceItemDecoration;
import com.galvevex.incolor.adapter.RewardTaskAdapter;
import app.zalrador.ConfigHolder;
import app.listeners.ResultCallback;
import app.model.util.StringValue;
import app.zalrador.Analytics;
import com.galvevex.incolor.dialog.TaskRewardDialog;
import com.galvevex.incolor.event.MenuUpdateEvent;
import com.galvevex.incolor.event.PageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 每日任务
 */
public class BonusDailyTaskFragment extends BaseFragment {


    //任务列表
    private ArrayList<DailyTask> taskList;


    //列表
    private SafeRecyclerView recyclerView;
    private RewardTaskAdapter adapter;

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The screen-open report runs on lazy load, when the page is first shown, not when its
        // view is inflated.
        Analytics.reportUiOpen(null, "daily_task", "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.logDebug("onCreateView:" + BonusDailyTaskFragment.class.getSimpleName());
        return inflater.inflate(R.layout.fragment_main_bonus_dialy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // The callback uses taskList and adapter, so initView must already have run. The list
        // object passed to the adapter is cleared and refilled rather than replaced, and then the
        // whole list is redrawn.
        DailyTaskManager.getInstance().loadTasks(new Callback<ArrayList<DailyTask>>() {
            @Override
            public void onResult(ArrayList<DailyTask> value) {
                taskList.clear();
                taskList.addAll(value);
                adapter.notifyDataSetChanged();
            }
        });
    }


    public void initView(View root) {
        recyclerView = root.findViewById(R.id.bonus_daily_des_rv);
        CenterLinearLayoutManager mLayoutManager = new CenterLinearLayoutManager(AppBaseApp.cur().getMainAct());
        recyclerView.setLayoutManager(mLayoutManager);
        taskList = new ArrayList<>();
        adapter = new RewardTaskAdapter(taskList);
        recyclerView.setAdapter(adapter);
        // Each row gets dp_18 of space on the left and right, dp_10 above it and none below.
        int leftright = AppBaseApp.cur().getResources().getDimensionPixelSize(R.dimen.dp_18_app_dbt);
        int topbottom = AppBaseApp.cur().getResources().getDimensionPixelSize(R.dimen.dp_10_app_dbt);
        recyclerView.addItemDecoration(new SpaceItemDecoration(new Rect(leftright, topbottom, leftright, 0)));

        // The action depends on getGetState: 0 means the task is unfinished and sends the user to
        // do it, 1 means finished and opens the claim dialog, and 2 means claimed, so the tap does
        // nothing.
        adapter.setListener(new ResultCallback<DailyTask>() {
            @Override
            public void onResult(final DailyTask task) {
                if (task.getGetState() == 0) {
                    navigateToTask(task);
                } else if (task.getGetState() == 1) {
                    claimReward(task);
                } else if (task.getGetState() == 2) {
                }
            }
        });

    }


    /**
     * Logs the claim event and shows a TaskRewardDialog. The Boolean the dialog returns is passed
     * on to grantReward as the flag that doubles the reward.
     */
    private void claimReward(final DailyTask task) {
        Analytics.logEvent(null, "daily_task_receive_rewards");
        TaskRewardDialog dialog = new TaskRewardDialog(AppBaseApp.cur().getMainAct(), task);
        dialog.setCallback(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                grantReward(task, value);
            }
        });
        dialog.show();
    }

    /**
     * Picks a destination from the task's complete type. For "All", "UseHint" and "MysteryBox" it
     * uses a StringValue of "Recommend", and for "DailyToday" one of "Daily". In those two cases
     * the StringValue is stored in ConfigHolder.extraParams under "Rarbilpmujtnevey" before it is
     * posted. Any other type posts a PageEvent("Daily") instead and stores nothing.
     */
    private void navigateToTask(DailyTask task) {
        if ("All".equals(task.getCompleteType())
                || "UseHint".equals(task.getCompleteType())
                || "MysteryBox".equals(task.getCompleteType())) {
            StringValue ev = new StringValue("Recommend");
            ConfigHolder.extraParams.put("Rarbilpmujtnevey", ev);
            EventBus.getDefault().post(ev);
        } else if ("DailyToday".equals(task.getCompleteType())) {
            StringValue ev = new StringValue("Daily");
            ConfigHolder.extraParams.put("Rarbilpmujtnevey", ev);
            EventBus.getDefault().post(ev);
        } else {
            EventBus.getDefault().post(new PageEvent("Daily"));
        }
        // the home switches to the library tab, where the group above is applied
        EventBus.getDefault().post(new MenuUpdateEvent());
        // Runs for every complete type, after the navigation events have been posted.
        Analytics.logEvent(null, "daily_task_to_finish");
    }

    /**
     * Setting the state to 2 and saving happen before the reward is added, so a later tap on the
     * row falls into the state-2 branch and does nothing. Example: getRewardCount 5 with isDouble
     * true adds 10 hint items; with false it adds 5.
     */
    private void grantReward(final DailyTask task, boolean isDouble) {
        task.setGetState(2);
        DailyTaskManager.getInstance().saveTasks();

        //奖励
        UserInfo user = UserManager.getInstance().getUserInfo();
        int count = isDouble ? task.getRewardCount() * 2 : task.getRewardCount();
        ItemManager.getInstance().addTips(user.getUserId(), count);

        // indexOf returns -1 when the task is no longer in the displayed list, for example after a
        // reload. In that case no row is redrawn, but the saved state and the reward still apply.
        int idx = taskList.indexOf(task);
        if (idx >= 0) {
            adapter.notifyItemChanged(idx);
        }

    }
}
