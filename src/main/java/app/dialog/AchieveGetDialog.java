/*
 * Shows a full-screen popup when a task group reaches a new level and offers a way into the task
 * center. tryShow is the entry point. It checks the manager's pending-reward flag, the completed
 * task and a feature flag, then picks the current level's progress entry. It shows the dialog on
 * the main activity, clears the flag and posts an AchieveEvent. onCreate sets the layout and
 * window, and fillContent then binds the icon, titles, next-level hint, rotating light, a random
 * "beaten users" figure and both click handlers.
 */
package app.dialog;

import app.zalrador.FormatUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.aebn.task.TaskProgress;
import com.galvevex.incolor.aebn.task.TaskCategory;
import com.galvevex.incolor.aebn.task.TaskGroupProgress;
import com.galvevex.incolor.aebn.task.TaskReward;

import java.util.ArrayList;

import app.beautify.ChenjiuTaskManager;
import bus.AdRegistry;
import app.event.AchieveEvent;
import app.zalrador.Analytics;
import app.zalrador.FeatureFlags;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;
import app.zalrador.TextFormatter;
import app.util.Logger2;

/**
 * 成就成功Dialog
 */
public class AchieveGetDialog extends ImmersiveDialog {

    /**
     * The category whose level was reached; its name, string resource name and reward list feed
     * every text that fillContent sets.
     */
    private TaskCategory achievement;
    /**
     * Progress entry for the reached level, taken from the group list at the index that was
     * current when tryShow ran.
     */
    private final TaskProgress task;

    /**
     * Returns true only when it showed the dialog; since it clears the pending flag, an immediate
     * second call returns false until the manager sets the flag again.
     */
    public static boolean tryShow() {
        if (ChenjiuTaskManager.getInstance().isRewardPending() &&
                ChenjiuTaskManager.getInstance().getCompletedTask() != null&&
                FeatureFlags.isEnabled()) {
            TaskCategory achieve = ChenjiuTaskManager.getInstance().getCompletedTask();
            // 赋值弹窗完成的成就进度
            TaskGroupProgress progressGroup = ChenjiuTaskManager.getInstance()
                    .getOrCreateGroup(achieve);
            int curIndex = progressGroup.getCurIngIndex(); // 进度等级
            // The group's current index decides which level's entry the dialog describes.
            TaskProgress task = progressGroup.getList().get(curIndex);
            //启动成就领取弹窗；
            new AchieveGetDialog(AppBaseApp.cur().getMainAct(), achieve, task).show();
            // Cleared after show() so a later tryShow call does not show the same completion
            // again.
            ChenjiuTaskManager.getInstance().setRewardPending(false);
            // 发送成就事件
            AdRegistry.getInstance().post(new AchieveEvent(true));
            return true;
        }
        return false;
    }

    public AchieveGetDialog(@NonNull Context context, TaskCategory achievement, TaskProgress task) {
        super(context);
        this.achievement = achievement;
        this.task = task;
    }

    /**
     * Must run after setContentView, because every view here is looked up in the dialog's layout.
     */
    private void fillContent() {
        //成就信息
        ImageLoader.load((ImageView) findViewById(R.id.src_iv), ChenjiuTaskManager.getInstance().bigIconPath(achievement.getName(), task.getLeve()));
        ((TextView) findViewById(R.id.title_tv)).setText(FormatUtil.getStringId(AppBaseApp.cur(), achievement.getResStringName()));
        ((TextView) findViewById(R.id.task_tv)).setText(ChenjiuTaskManager.getInstance().getTaskTitle(achievement, task));

        //下一等级任务
        int curIndex = ChenjiuTaskManager.getInstance().getOrCreateGroup(achievement).getCurIngIndex();//当前索引
        // The index is read from the group again here and used on the category's reward list, so
        // the next level is the reward at curIndex + 1.
        ArrayList<TaskReward> taskRewardsList = achievement.getList();
        TextView nextTaskTopTv = (TextView) findViewById(R.id.next_top_tv);
        TextView nextTaskTv = (TextView) findViewById(R.id.next_tv);
        //是否最后一个任务
        if (taskRewardsList != null && curIndex < taskRewardsList.size() - 1) {
            // Example: with three rewards, curIndex 0 or 1 shows the complete count of reward 1 or
            // 2 through the string named resStringName plus "_task"; curIndex 2, or a null list,
            // hides both next-level views.
            TaskReward taskReward = taskRewardsList.get(curIndex + 1);
            nextTaskTv.setText(TextFormatter.format(
                    AppBaseApp.cur().getString(FormatUtil.getStringId(AppBaseApp.cur(), achievement.getResStringName() + "_task")),
                    taskReward.getCompleteCount()
            ));
        } else {
            //最后一个任务，没有下一级，隐藏下一个任务区域
            nextTaskTv.setVisibility(View.GONE);
            nextTaskTopTv.setVisibility(View.GONE);
        }

        //光效动画
        ImageView lightImageView = (ImageView) findViewById(R.id.light_iv);
        Animation aniRotate = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(), R.anim.qw1556993677);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the light's rotation speed constant instead of easing in and
        // out.
        aniRotate.setInterpolator(lin);
        lightImageView.startAnimation(aniRotate);

        //点击事件
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Analytics.logEvent(null, "window_achieve_get_close");
            }
        });
        // 战胜用户数量
        int maxUserWin = 95;
        // The shown percentage is a random value from FormatUtil.randomInt between these bounds,
        // drawn anew each time the dialog is created rather than read from user data.
        int minUserWin = 70;
        String formatText = TextFormatter.format(AppBaseApp.cur().getString(R.string.tuse_text_130), FormatUtil.randomInt(minUserWin, maxUserWin));
        ((TextView) findViewById(R.id.chengjiu_get_win_tv)).setText(formatText);
        //前往成就中心
        findViewById(R.id.chenjiu_get_claim_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Hands the source tag and this category to the navigation helper after the dialog
                // is closed.
                NavHelper.navigateToChenjiu("window_achieve_get", achievement);
                Analytics.logEvent(null, "window_achieve_get_into");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before fillContent below, which looks up its views.
        setContentView(R.layout.qw0706050770);

        setCanceledOnTouchOutside(true); // 点击外部关闭

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent background at full size lets the layout's own background cover the screen,
        // and FLAG_FULLSCREEN hides the status bar.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER); // 弹窗内容处于中心
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        fillContent();

        //打点
        Analytics.reportUiOpen(null, "window_achieve_get", "");
    }
}
