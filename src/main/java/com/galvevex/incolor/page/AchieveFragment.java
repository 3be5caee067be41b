/*
 * Shows a scrollable list of achievement task groups and lets the user claim their rewards.
 * lazyInit waits 300 ms, then wires the list, the reward banner and the count header, and calls
 * loadAchieves to fill groupList from ChenjiuTaskManager. Row taps arrive through the adapter's
 * two listeners: a group tap either opens a dialog or claims through doClaimReward, and an item
 * tap opens one of two dialogs. doClaimReward advances progress, grants the rewards, refreshes the
 * row and floats a banner. All view fields stay null until the delayed init runs, so claims and
 * loads depend on that order.
 */
package com.galvevex.incolor.page;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.beautify.AccountManager;
import app.beautify.ChenjiuTaskManager;
import app.beautify.DiamondStore;
import app.beautify.ItemManager;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.aebn.task.TaskReward;
import com.galvevex.incolor.aebn.task.TaskProgress;
import com.galvevex.incolor.aebn.task.TaskCategory;
import com.galvevex.incolor.aebn.task.TaskGroupProgress;
import com.galvevex.incolor.eivmotsucw.SafeRecyclerView;
import com.galvevex.incolor.eivw.CenterLinearLayoutManager;
import com.galvevex.incolor.view.SpaceItemDecoration;
import com.galvevex.incolor.adapter.TaskCategoryAdapter;

import java.util.ArrayList;

import bus.AdRegistry;

import app.zalrador.Analytics;
import app.zalrador.FormatUtil;
import app.zalrador.NavHelper;

import app.dialog.AchieveHowDialog;
import app.dialog.AchievementDialog;

import app.model.util.BooleanHolder;
import app.model.util.IntHolder;

import app.util2.DensityUtil;

import app.listeners.ResultCallback;
import app.listeners.TripleCallback;

public class AchieveFragment extends BaseLazyFragment {
    /**
     * Created in initRecyclerView around groupList and told about every change made to that list.
     */
    private TaskCategoryAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place and never
     * replaced.
     */
    private ArrayList<TaskCategory> groupList;
    private SafeRecyclerView recyclerView;
    private TextView numText;
    /**
     * The banner views are found in initRewardView, and doClaimReward writes to them, so that
     * binding must come before any claim.
     */
    private View rewardLayout;
    private TextView rewardText;
    private View rewardDiamIcon;
    private TextView rewardDiamText;
    
    /**
     * Reports the claim to analytics and moves the group's progress past btnHintItem. It then adds
     * the tip award to the current user, adds diamonds only when that count is positive, and
     * redraws the group's row. Finally it posts bus events and plays the floating reward banner.
     */
    private void doClaimReward(final TaskCategory group, TaskReward item, TaskGroupProgress chenjiuBaseInfo, TaskProgress btnHintItem) {
        Analytics.reportElementUse(null, "achieve_rewards_" + item.getGroupName() + "_" + btnHintItem.getLeve());
        // Progress is advanced before the count is read below, so the count already includes this
        // claim.
        ChenjiuTaskManager.getInstance().advanceGroup(chenjiuBaseInfo, btnHintItem);
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        ItemManager.getInstance().addTips(userInfo.getUserId(), item.getAwardCount());
        if (item.getAwardDiamCount() > 0) {
            DiamondStore.getInstance().addDiamonds(item.getAwardDiamCount());
        }
        // indexOf matches by equals and returns -1 if the group is no longer in the list, for
        // example after a reload; no row is refreshed then.
        int index = groupList.indexOf(group);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
        int ChenjiuItemFinish = ChenjiuTaskManager.getInstance().countCompletedSubTasks();
        // BooleanHolder(false) is posted only when the count is zero or less, while IntHolder(1)
        // is posted on every claim.
        if (ChenjiuItemFinish <= 0) {
            AdRegistry.getInstance().post(new BooleanHolder(false));
        }
        AdRegistry.getInstance().post(new IntHolder(1));
        
        // Fills the string resource with the tip award count.
        String rewardString = FormatUtil.formatInt(AppBaseApp.cur().getString(R.string.tuse_text_147), item.getAwardCount());
        rewardText.setText(rewardString);
        // The diamond line is shown or hidden on every claim, so an earlier claim's diamond text
        // never carries over to one without diamonds.
        if (item.getAwardDiamCount() > 0) {
            rewardDiamIcon.setVisibility(View.VISIBLE);
            rewardDiamText.setVisibility(View.VISIBLE);
            rewardDiamText.setText("x" + item.getAwardDiamCount());
        } else {
            rewardDiamIcon.setVisibility(View.GONE);
            rewardDiamText.setVisibility(View.GONE);
        }
        
        // Float the reward banner upwards while fading it out.
        int distance = DensityUtil.dpToPx(AppBaseApp.cur(), -100f);
        // Resetting translationX and alpha before each run restarts a banner that an earlier claim
        // left faded or mid-flight. translationY needs no reset because the animator starts it at
        // 0.
        rewardLayout.setTranslationX(0f);
        rewardLayout.setAlpha(1f);
        rewardLayout.setVisibility(View.VISIBLE);
        ObjectAnimator transY = ObjectAnimator.ofFloat(rewardLayout, "translationY", 0, distance);
        // Three evenly spaced alpha keyframes (1, 1, 0) keep the banner opaque for the first half
        // of the 2000 ms run and fade it over the second half. Meanwhile it rises 100 dp. It is
        // left VISIBLE at alpha 0 afterwards.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rewardLayout, "alpha", 1, 1, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(transY, alpha);
        set.setDuration(2000);
        set.start();
    }
    
    /**
     * The static helpers here and below pass straight to private members. The anonymous listeners
     * call them with AchieveFragment.this.
     */
    public static void claimReward(AchieveFragment fragment, TaskCategory group, TaskReward item, TaskGroupProgress chenjiuBaseInfo, TaskProgress btnHintItem) {
        fragment.doClaimReward(group, item, chenjiuBaseInfo, btnHintItem);
    }
    
    

    public static TaskCategoryAdapter getAdapter(AchieveFragment fragment) {
        return fragment.adapter;
    }
    
    /**
     * Returns the raw list that the adapter is bound to, not a copy.
     */
    public static ArrayList getGroupList(AchieveFragment fragment) {
        return fragment.groupList;
    }
    
    private void showHintDialogInternal(TaskCategory group, TaskProgress btnHintItem) {
        // The dialog is built on the application's main activity, not on this fragment's own
        // context.
        AchievementDialog dialog = new AchievementDialog(AppBaseApp.cur().getMainAct(), group, btnHintItem);
        dialog.show();
    }
    
    public static void showHintDialog(AchieveFragment fragment, TaskCategory group, TaskProgress btnHintItem) {
        fragment.showHintDialogInternal(group, btnHintItem);
    }

    public static TextView getNumText(AchieveFragment fragment) {
        return fragment.numText;
    }

    private void initNumView(View view) {
        numText = view.findViewById(R.id.chenjiu_num_tv);
        View closeBtn = view.findViewById(R.id.chenjiu_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation starts from the clicked view, so the close button leaves this screen.
                NavHelper.navigateUpView(v);
            }
        });
    }
    
    public static void bindNumView(AchieveFragment fragment, View view) {
        fragment.initNumView(view);
    }

    public static SafeRecyclerView getRecyclerView(AchieveFragment fragment) {
        return fragment.recyclerView;
    }

    private void showRewardDialogInternal(TaskCategory group, TaskReward item, TaskProgress btnHintItem) {
        AchieveHowDialog dialog = new AchieveHowDialog(AppBaseApp.cur().getMainAct(), group, item, btnHintItem);
        dialog.show();
    }
    
    public static void showRewardDialog(AchieveFragment fragment, TaskCategory group, TaskReward item, TaskProgress btnHintItem) {
        fragment.showRewardDialogInternal(group, item, btnHintItem);
    }

    private void initRewardView(View view) {
        rewardLayout = view.findViewById(R.id.chenjiu_des_reward_ll);
        rewardText = view.findViewById(R.id.chenjiu_des_reward_tv);
        rewardDiamIcon = view.findViewById(R.id.chenjiu_des_reward_diam_iv);
        rewardDiamText = view.findViewById(R.id.chenjiu_des_reward_diam_tv);
    }
    
    public static void bindRewardView(AchieveFragment fragment, View view) {
        fragment.initRewardView(view);
    }
    
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Sends a UI-open event each time the base class triggers the lazy load.
        Analytics.reportUiOpen(null, "achieve", "");
    }
    
    /**
     * Each call creates a new groupList and adapter, so loadAchieves must run after this to fill
     * the new list. The spacing gives each row 18 dp on the left and right, 10 dp on top and none
     * below.
     */
    public void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.chenjiu_des_rv);
        CenterLinearLayoutManager layoutManager = new CenterLinearLayoutManager(AppBaseApp.cur().getMainAct());
        recyclerView.setLayoutManager(layoutManager);
        groupList = new ArrayList<>();
        adapter = new TaskCategoryAdapter(groupList);
        recyclerView.setAdapter(adapter);
        int horizontalSpacing = DensityUtil.dpToPx(AppBaseApp.cur(), 18f);
        int verticalSpacing = DensityUtil.dpToPx(AppBaseApp.cur(), 10f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(new Rect(horizontalSpacing, verticalSpacing, horizontalSpacing, 0)));
        // A group button tap uses the group's current index to pick both the reward definition and
        // its progress entry, so the two lists must stay aligned. An index past either list
        // throws, and the catch below logs it.
        adapter.setListener(new ResultCallback<TaskCategory>() {
            @Override
            public void onResult(TaskCategory group) {
                try {
                    // Fetches the group's saved progress, creating an entry if none exists yet.
                    TaskGroupProgress chenjiuBaseInfo = ChenjiuTaskManager.getInstance().getOrCreateGroup(group);
                    int selectPosition = chenjiuBaseInfo.getCurIngIndex();
                    TaskReward item = group.getList().get(selectPosition);
                    TaskProgress btnHintItem = chenjiuBaseInfo.getList().get(selectPosition);
                    // State 0 opens the reward dialog, state 1 claims the reward directly.
                    if (btnHintItem.getGetState() == 0) {
                        showRewardDialog(AchieveFragment.this, group, item, btnHintItem);
                    } else if (btnHintItem.getGetState() == 1) {
                        claimReward(AchieveFragment.this, group, item, chenjiuBaseInfo, btnHintItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NavHelper.logException(e);
                }
            }
        });
        // An item tap opens the reward dialog for state 0 and the hint dialog for states 1 and 2.
        // Any other state does nothing.
        adapter.setItemClickListener(new TripleCallback<TaskCategory, TaskReward, TaskProgress>() {
            @Override
            public void onTriple(TaskCategory group, TaskReward item, TaskProgress btnHintItem) {
                try {
                    if (btnHintItem.getGetState() == 0) {
                        showRewardDialog(AchieveFragment.this, group, item, btnHintItem);
                    } else if (btnHintItem.getGetState() == 2 || btnHintItem.getGetState() == 1) {
                        showHintDialog(AchieveFragment.this, group, btnHintItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NavHelper.logException(e);
                }
            }
        });
    }
    
    /**
     * Requests the task groups asynchronously. The callback refills the shared list, redraws the
     * adapter and writes the started sub-task count into the header.
     */
    public void loadAchieves() {
        ChenjiuTaskManager.getInstance().requestTaskList(new ResultCallback<ArrayList<TaskCategory>>() {
            @Override
            public void onResult(ArrayList<TaskCategory> groups) {
                getGroupList(AchieveFragment.this).clear();
                getGroupList(AchieveFragment.this).addAll(groups);
                getAdapter(AchieveFragment.this).notifyDataSetChanged();
                int ChenjiuItemStart = ChenjiuTaskManager.getInstance().countStartedSubTasks();
                // Concatenating with "" turns the int into a String, so setText takes it as text
                // and not as a resource id.
                getNumText(AchieveFragment.this).setText("" + ChenjiuItemStart);
                // When a current task is set, scrolling is delayed 300 ms so the freshly notified
                // list has been laid out first.
                if (ChenjiuTaskManager.getInstance().hasCurrentTask()) {
                    // Scroll to the current task once the list has been laid out.
                    getUiHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The view can be destroyed during the 300 ms wait.
                            if (viewDestroyed) {
                                return;
                            }
                            // The check is repeated because the current task may have been cleared
                            // during the delay. Clearing it after reading makes the scroll happen
                            // once for each task that is set.
                            if (ChenjiuTaskManager.getInstance().hasCurrentTask()) {
                                int tg = getGroupList(AchieveFragment.this).indexOf(ChenjiuTaskManager.getInstance().getCurrentTask());
                                ChenjiuTaskManager.getInstance().setCurrentTask(null);
                                if (tg >= 0) {
                                    getRecyclerView(AchieveFragment.this).smoothScrollToPosition(tg);
                                }
                            }
                        }
                    }, 300);
                }
            }
        });
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.qw566256920, container, false);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
    }
    
    @Override
    public void lazyInit() {
        super.lazyInit();
        // Setup is deferred 300 ms and skipped if the view is gone by then. The recycler is built
        // first so its list and adapter exist before loadAchieves writes to them, and numText is
        // bound before the load callback sets it.
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null || viewDestroyed) {
                    return;
                }
                initRecyclerView(getView());
                bindRewardView(AchieveFragment.this, getView());
                bindNumView(AchieveFragment.this, getView());
                loadAchieves();
            }
        }, 300);
    }
}
