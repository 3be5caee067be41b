/*
 * Drives the top area of the library screen: a task card, a task tip, a sign-in entry and a
 * sliding "continue coloring" bar. The bind methods look up views by id and attach click handlers.
 * They must run before the refresh, show and hide methods, which read the bound fields;
 * refreshTask and the tip methods return early while their views are still null. Task text and tip
 * state come from TaskStateManager, the sign-in tip from SignInManager, and the bar's item from
 * the last painted id held by NavHelper. Timed work is posted on a Handler supplied by the caller,
 * and the code each posted task runs checks view state before touching views.
 */
package app.coloring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.beautify.AccountManager;
import app.beautify.ItemManager;
import app.beautify.SignInManager;

import app.zalrador.ClickGuard;
import app.zalrador.ConfigHolder;
import app.zalrador.FeatureFlags;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;
import app.zalrador.TextFormatter;

import com.weltaria.app.base.AppBaseApp;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.com.comtask.ComTaskGroup;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.util2.DensityUtil;
import app.zalrador.FormatUtil;
import com.com.comtask.TaskStateManager;

import java.util.List;

//用于管理libraryFragment的顶部布局相关的
public class LibraryHeaderPresenter extends BaseView2<View> {

    public LibraryHeaderPresenter(LibraryTabLoader libraryTabLoader) {
    }
    //topTipView: 任务入口的提示标签
    //taskGroupView: 当前“任务中心”区域的父容器（可显隐）
    //titleText/subText: 任务标题与内容文案
    private View topTipView;
    private View taskGroupView;
    private TextView titleText;
    private TextView subText;
    //签到
    private View signInTip;


    private View goOnBar;
    private ImageView goOnIcon;
    private ImageView progressImage;

    private boolean firstShow=true;



    //刷新任务中心显示内容
    private void refreshTask() {
        // Returns quietly until bindTaskViews has set all three views.
        if (titleText == null || subText == null || taskGroupView == null) {
            return;
        }
        // One unclaimed task is picked at random on each call, so repeated refreshes can show
        // different tasks. When none is returned, the whole card is hidden.
        ComTaskGroup.ComTaskBean bean = TaskStateManager.getInstance().randomUnclaimedTask();
        if (bean != null) {
            int titleRes = FormatUtil.getStringId(AppBaseApp.cur(), bean.titleStrKey);
            // Video tasks put the reward count into the title, and every other task type puts its
            // done count there; the subtitle uses the reward count in both cases. For example, a
            // task with doneCount 3 and rewardCount 5 gets 5 in its title when taskInType is
            // see_video (compared ignoring case), and 3 otherwise.
            if ("see_video".equalsIgnoreCase(bean.taskInType)){
                titleText.setText(TextFormatter.format(titleRes,bean.rewardCount));
            }else {
                titleText.setText(TextFormatter.format(titleRes,bean.doneCount));
            }
            int rewardRes = FormatUtil.getStringId(AppBaseApp.cur(), bean.rewardStrKey);
            subText.setText(TextFormatter.format(rewardRes, bean.rewardCount));
            taskGroupView.setVisibility(View.VISIBLE);
        } else {
            taskGroupView.setVisibility(View.GONE);
        }
    }

    //库首页右侧fab继续填涂按钮动画展示
    private void showGoOnBar() {
        // The bar is only shown when the main activity is still alive and hasView() and isActive()
        // are both true.
        Activity mainAct = (Activity) AppBaseApp.cur().getMainAct();
        boolean isActivityLive = mainAct != null && !mainAct.isFinishing();
        if (isActivityLive && hasView() && isActive() ) {
            // The stored id is matched against the ids of the user's in-progress paintings,
            // compared as strings. Only a match yields an item to show.
            String id = NavHelper.getLastPaintId();
            SourceItemEntity item = null;
            List<SourceItemEntity> readyList = ItemManager.getInstance().getIngPaintIds(AccountManager.getInstance().getUserInfo().userId);
            if (readyList != null && !readyList.isEmpty()) {
                for (SourceItemEntity i : readyList) {
                    if (id.equals(i.getId() + "")) {
                        item = i;
                        break;
                    }
                }
            }
            // With no match, nothing is loaded or animated and the bar keeps its current
            // visibility.
            if (item != null) {
                String iconPath = NavHelper.decodeText(item.getId() + "");
                String circleImagePath = NavHelper.wrapText(item.getId() + "");
                // Both images use the same 10dp corner radius, converted to pixels for the screen
                // density.
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dpToPx(AppBaseApp.cur(), 10f));
                ImageLoader.load( goOnIcon, iconPath, null, null, roundedCorners);
                ImageLoader.load( progressImage, circleImagePath, null, null, roundedCorners);

                // The bar is moved 300dp to the right of its resting place before it is made
                // visible, then slides to translationX 0 over one second.
                int defX = DensityUtil.dpToPx(AppBaseApp.cur(), 300f);
                goOnBar.setTranslationX(defX);
                goOnBar.setVisibility(View.VISIBLE);

                ObjectAnimator animator1 = ObjectAnimator.ofFloat( goOnBar, "translationX", defX, 0f);
                animator1.setDuration(1000);
                animator1.start();
                // Effectively-final copy so the click listener can capture the matched item.
                SourceItemEntity finalItem = item;
                goOnBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are dropped by ClickGuard before navigation.
                        if (ClickGuard.isFastClick()) return;
                        NavHelper.navigateWithViewBundle(finalItem,"", false, false,goOnBar, R.id.action_global_toColorIn);
                    }
                });
            }
            // The stored id is cleared after every attempt that passes the activity and view
            // checks, whether or not an item matched.
            NavHelper.clearLastPaintId();
        }
    }

    private void hideGoOnBar() {
        Activity mainAct = (Activity) AppBaseApp.cur().getMainAct();
        // Hiding is skipped when hasView() is false. The bar then keeps whatever state it has.
        if (mainAct == null || mainAct.isFinishing() || !hasView()) {
            return;
        }
        // Reverse of the show slide: moves from 0 to 300dp over one second and only then sets the
        // bar GONE, so it stays visible while sliding out. goOnBar must already be bound by
        // bindGoOnViews.
        int defX = DensityUtil.dpToPx(AppBaseApp.cur(), 300f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat( goOnBar, "translationX", 0f, defX);
        animator1.setDuration(1000);
        animator1.start();
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (goOnBar != null)
                    goOnBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * These static pass-throughs let the Runnables posted in scheduleGoOnBar and
     * refreshTaskWhenReady reach the private methods.
     */
    public static void hideGoOnBarOf(LibraryHeaderPresenter host) {
        host.hideGoOnBar();
    }

    public static void refreshTaskOf(LibraryHeaderPresenter host) {
        host.refreshTask();
    }

    /**
     * The bar counts as enabled only while NavHelper reports a stored last-paint id.
     */
    private boolean isGoOnEnabled() {
        return NavHelper.hasLastPaintId();
    }

    public static void showGoOnBarOf(LibraryHeaderPresenter host) {
        host.showGoOnBar();
    }

    public static View getGoOnBar(LibraryHeaderPresenter host) {
        return host.goOnBar;
    }

    public void refreshTipVisibility() {
        // Shows the task tip only while TaskStateManager reports a claimable reward; this is a
        // no-op before bindTaskViews binds the tip.
        if (topTipView == null) return;
        if (TaskStateManager.getInstance().hasClaimableReward()) {
            topTipView.setVisibility(View.VISIBLE);
        } else {
            topTipView.setVisibility(View.GONE);
        }
    }

    public void applyTopPadding() {
        final LinearLayout layout = (LinearLayout)  findViewById(R.id.ll_header);

        // Pushes the header content below the status bar. When the height reads as 0 or less, the
        // padding is left unchanged; otherwise all padding except the top is set to 0.
        int topPadding = com.common.common.BaseActivityHelper.getStatusBarHeight(AppBaseApp.cur());
        if (topPadding > 0) {
            layout.setPadding(0, topPadding, 0, 0);
        }
    }

    /**
     * Must run before the tasks posted by scheduleGoOnBar fire, because showGoOnBar and
     * hideGoOnBar use these views directly. The bar starts GONE until showGoOnBar slides it in.
     */
    public void bindGoOnViews() {
        goOnBar =  findViewById(R.id.main_go_on_bar);
        goOnBar.setVisibility(View.GONE);
        goOnIcon = (ImageView) findViewById(R.id.main_go_on_iv);
        progressImage = (ImageView) findViewById(R.id.main_go_on_iv_progress);
    }

    public void scheduleGoOnBar(Handler handler) {
        // The pending flag is cleared before the enabled check, so one request schedules at most
        // one show-and-hide pair, and none if no id is stored.
        if (ConfigHolder.pendingGoOnBar) {
            ConfigHolder.pendingGoOnBar = false;
            if (isGoOnEnabled()) {
                // Timeline from this call: the bar starts sliding in at 1s and is fully in at
                // about 2s; the hide starts at 10s and the bar is GONE at about 11s. The hide is
                // posted regardless of whether showGoOnBar finds an item.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGoOnBarOf(LibraryHeaderPresenter.this);
                    }
                }, 1000);
                //10秒后隐藏
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideGoOnBarOf(LibraryHeaderPresenter.this);
                    }
                }, 10_000);
            }
        }
    }

    public void refreshTaskWhenReady(Handler handler) {
        // Does nothing while no view is attached.
        if (!hasView()) {
            return;
        }

        // The task card is refreshed only when FeatureFlags.showRateDialog() is true;
        // bindSignInView shows the sign-in entry under the opposite value.
        if (!FeatureFlags.showRateDialog()){
            return;
        }
        // If task groups are not loaded yet, a single refresh is retried one second later. The
        // retry checks the view again first, since it may have been detached in the meantime.
        if (!TaskStateManager.getInstance().hasTaskGroups()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasView()) {
                        return;
                    }
                    refreshTaskOf(LibraryHeaderPresenter.this);

                }
            }, 1_000);
        } else {
            refreshTask();
        }
    }
    public void refreshSignInTip() {
        // signInTip is bound only when the sign-in entry is shown, so this is a no-op otherwise.
        if (signInTip == null) return;
        if (SignInManager.getInstance().shouldShowSignIn()) {
            signInTip.setVisibility(View.VISIBLE);
        } else {
            signInTip.setVisibility(View.GONE);
        }
    }

    public void bindSignInView() {
        final View signInFl = findViewById(R.id.library_signin_fl);
        // The entry is shown only when showRateDialog() is false. A tap that passes the fast-click
        // guard calls disableSignIn before showSignInDialog.
        if (!FeatureFlags.showRateDialog()){
            signInFl.setVisibility(View.VISIBLE);
            signInTip = findViewById(R.id.library_signin_tip);
            signInFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    SignInManager.getInstance().disableSignIn();
                    SignInManager.getInstance().showSignInDialog();
                }
            });
            // Sets the tip's initial state right after binding.
            refreshSignInTip();
        }else {
            signInFl.setVisibility(View.GONE);
        }
    }

    @Override
    public void detachView() {
        // The bar is hidden directly rather than animated, before the base class detaches the
        // view.
        if (goOnBar!=null)
            goOnBar.setVisibility(View.GONE);
        super.detachView();
    }


    public void bindTaskViews() {
        taskGroupView = findViewById(R.id.lib_task_g);
        View task_bg = findViewById(R.id.lib_task_bg);
        titleText = (TextView) findViewById(R.id.lib_task_mid_title);
        subText = (TextView) findViewById(R.id.lib_task_mid_sub);
        // The card background and the top entry go to the same destination behind the same
        // fast-click guard.
        task_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                NavHelper.navigateToLib();
            }
        });
        View taskTopFl =  findViewById(R.id.lib_task_top_fl);
        taskTopFl.setVisibility(View.VISIBLE);
        taskTopFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                NavHelper.navigateToLib();
            }
        });
        topTipView = findViewById(R.id.lib_task_top_tip);
        // Sets the tip state as soon as the tip is bound.
        refreshTipVisibility();
    }
}
