/*
 * Shows the diamond balance and a vertical list of task groups, and turns taps on tasks into
 * rewards or navigation. attachView binds the views, so every other method assumes it has run
 * first. A tap on a task whose receiveState is 1 marks it 2 and saves all task states through
 * TaskStateManager. onTaskReceived then adds the reward to DiamondStore, reports it, refreshes the
 * balance, shows a popup in receiveContainer and redraws the list. Other taps run a video ad, open
 * the sign-in dialog or navigate up, depending on taskInType.
 */
package app.coloring;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.DiamondStore;
import app.beautify.SignInManager;
import app.beautify.VideoRewardManager;
import app.dialog.ShopSuccessPopup;
import app.listeners.ResultCallback;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;
import app.util2.DensityUtil;

import com.weltaria.app.base.AppBaseApp;
import com.com.comtask.ComTaskGroup;
import com.com.comtask.ComTaskState;
import com.com.comtask.TaskStateManager;
import com.galvevex.incolor.R;
import com.galvevex.incolor.etpadar.TaskAdapter;
import com.galvevex.incolor.eivw.EdgeSpacingItemDecoration;

import java.util.ArrayList;

/**
 * Task center page
 */
public class DiamondTaskPage extends BaseView2<View> {
    private final String source;
    private TextView diamondText;
    private FrameLayout receiveContainer;
    private RecyclerView taskList;
    private TaskAdapter taskAdapter;
    /**
     * Backing list of the adapter; updateTaskList refills this same list object rather than
     * assigning a new one, then notifies the adapter that was built over it.
     */
    private ArrayList<ComTaskGroup> taskGroups;

    public DiamondTaskPage(String source) {
        this.source = source;
    }

    private void bindDiamondText() {
        diamondText = (TextView) findViewById(R.id.diamond_tv);
        // diamondText must be bound on the line above first, since refreshDiamonds writes straight
        // into it.
        refreshDiamonds();
    }

    private void bindBackButton() {
        findViewById(R.id.task_back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Taps that ClickGuard judges too fast in a row are dropped, so the page is not
                // left twice.
                if (ClickGuard.isFastClick()) return;
                NavHelper.navigateUp2();
            }
        });
    }

    private void initTaskList() {
        taskList = (RecyclerView) findViewById(R.id.task_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppBaseApp.cur().getMainAct(), LinearLayoutManager.VERTICAL, false);
        taskList.setLayoutManager(layoutManager);

        taskGroups = new ArrayList<>();
        taskAdapter = new TaskAdapter(AppBaseApp.cur().getMainAct(), taskGroups);
        taskList.setAdapter(taskAdapter);

        // Spacing in dp is converted to pixels for the screen density: 14 dp on both sides and 8
        // dp below each item, which at density 3 is 42 px and 24 px.
        int paddingDpInt = 14;
        int bottomDpInt = 8;
        int paddingPx = DensityUtil.dpToPx(AppBaseApp.cur(), paddingDpInt);
        int bottomPx = DensityUtil.dpToPx(AppBaseApp.cur(), bottomDpInt);
        taskList.addItemDecoration(new EdgeSpacingItemDecoration(paddingPx, paddingPx, bottomPx));
        taskAdapter.setListener(new TaskAdapter.TaskClickListener() {
            @Override
            public void onTaskClick(ComTaskGroup.ComTaskBean item) {
                // receiveState drives the tap: 2 means the reward was already taken, 1 means
                // completed and waiting, and any other value means still in progress.
                ComTaskState state = item.state;
                // Already received
                if (state.receiveState == 2) {
                    return;
                }
                // Completed but not yet received
                if (state.receiveState == 1) {
                    // The state is set to 2 and saved before the reward is granted, so a second
                    // tap on the same item returns early instead of paying twice.
                    state.receiveState = 2;
                    TaskStateManager.getInstance().saveTaskStates(AppBaseApp.cur());
                    onTaskReceived(item);
                    return;
                }
                // In progress
                if ("see_video".equalsIgnoreCase(item.taskInType)) {
                    onSeeVideo(item);
                } else if ("check_in".equalsIgnoreCase(item.taskInType)) {
                    onCheckIn(item);
                } else if ("draw_num".equalsIgnoreCase(item.taskInType)) {
                    onDrawTask(item);
                } else if ("draw_time".equalsIgnoreCase(item.taskInType)) {
                    onDrawTask(item);
                } else {
                    onDrawTask(item);
                }
            }
        });
    }

    private void initViews() {
        // receiveContainer is looked up before the task list and its click handler are set up,
        // because those handlers can reach showReward, which writes into it.
        receiveContainer = (FrameLayout) findViewById(R.id.task_diam_receive_fl);
        bindBackButton();
        bindDiamondText();
        initTaskList();
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        initViews();
    }

    public void refreshDiamonds() {
        // Shows the DiamondStore count as plain decimal text; diamondText must already be bound by
        // attachView.
        diamondText.setText(DiamondStore.getInstance().getDiamondCount() + "");
    }

    public void onTaskReceived(ComTaskGroup.ComTaskBean item) {
        // Adds rewardCount, reports the gain with type 101 and the new total under a key built
        // from the title key, then updates the balance text, the popup and the list; with
        // rewardCount 20 and a balance of 100, the report carries 20 and 120.
        DiamondStore.getInstance().addDiamonds(item.rewardCount);
        Analytics.reportItemGetDetailed(null, 101, item.rewardCount,
                DiamondStore.getInstance().getDiamondCount(), "diamTask_" + item.titleStrKey);
        refreshDiamonds();
        showReward(item.rewardCount);
        taskAdapter.notifyDataSetChanged();
    }

    public void onCheckIn(ComTaskGroup.ComTaskBean item) {
        // Leaves this page before asking SignInManager to show its dialog.
        NavHelper.navigateUp2();
        SignInManager.getInstance().showSignInDialog();
    }

    public void onSeeVideo(ComTaskGroup.ComTaskBean item) {
        ResultCallback<Integer> videoCallback = new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer code) {
                // Result 2 shows a toast built from a string resource, result 1 counts the video
                // as watched, and any other code changes nothing.
                if (code == 2) {
                    String strNetErr = AppBaseApp.cur().getString(R.string.tuse_text_35);
                    ClickGuard.showToast(AppBaseApp.cur(), strNetErr);
                }else if (code == 1) {
                    // A watched video resets receiveState to 0, adds one to hadDoneCount and
                    // saves, then grants the reward at once, so a later tap on the item falls
                    // through to the video branch again.
                    item.state.receiveState = 0;
                    item.state.hadDoneCount ++;
                    TaskStateManager.getInstance().saveTaskStates(AppBaseApp.cur());
                    onTaskReceived(item);
                }
            }
        };

        VideoRewardManager.getInstance().showVideoAd(null,(Activity) AppBaseApp.cur().getMainAct(),"taskSeeVideo", videoCallback);
    }


    public void showReward(int count) {
        // Any earlier popup is removed first, so at most one reward popup sits in the container.
        receiveContainer.removeAllViews();
        ShopSuccessPopup popup = new ShopSuccessPopup(
                count,
                R.mipmap.qw01814787848
        );
        View popupView = popup.createView(AppBaseApp.cur().getMainAct());
        // A clickable full-size popup takes the taps itself, so they do not reach the task list
        // beneath it.
        popupView.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        receiveContainer.addView(popupView, params);
    }

    public void onDrawTask(ComTaskGroup.ComTaskBean item) {
        NavHelper.navigateUp2();
    }


    public void loadTasks(Handler handler) {
        // If TaskStateManager has no groups yet, the list is tried once more after 500 ms, and
        // only if the page still has its view; there is no further retry.
        if (TaskStateManager.getInstance().hasTaskGroups()) {
            updateTaskList();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasView()) {
                        updateTaskList();
                    }
                }
            }, 500);
        }
    }

    public void updateTaskList() {
        ArrayList<ComTaskGroup> freshTaskGroups = TaskStateManager.getInstance().getTaskGroups();
        // A null result from TaskStateManager leaves the current list as it is.
        if(freshTaskGroups!=null){
            taskGroups.clear();
            taskGroups.addAll(freshTaskGroups);
            taskAdapter.notifyDataSetChanged();
        }
    }

}
