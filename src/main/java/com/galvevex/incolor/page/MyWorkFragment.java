/*
 * Builds the "my work" tab screen: a header with counters for finished pictures, tips and
 * diamonds, an optional achievement bar, and a ViewPager of work lists whose tabs come from a
 * TutorialModel. onCreate makes the TutorialModel once per fragment instance, and the page-change
 * listener writes the selected page back into it, so setupTabs can restore the same tab when the
 * view is rebuilt. onViewCreated finds the views and applies feature flags. onLazyLoad then fades
 * the pager and achievement list in, builds the tabs, fills the counters, and loads achievements
 * 300 ms later. loadAchievements also runs on RefreshEvent; its callback re-checks viewDestroyed
 * because the reply can arrive after the view is gone.
 */
package com.galvevex.incolor.page;

import app.device.Logger2;
import app.device.AdSwitchConfig;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.coloring.TutorialModel;

import app.beautify.SkinManager;
import app.beautify.ChenjiuTaskManager;
import app.beautify.DiamondStore;
import app.beautify.ItemManager;
import com.galvevex.incolor.manager.UserManager;

import app.zalrador.Analytics;
import app.zalrador.ConfigHolder;
import app.zalrador.FeatureFlags;
import app.zalrador.NavHelper;
import app.zalrador.TextFormatter;

import app.listeners.ResultCallback;

import com.flyco.tablayout.SlidingTabLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.aebn.task.TaskProgress;
import com.galvevex.incolor.aebn.task.TaskCategory;
import com.galvevex.incolor.view.SpaceItemDecoration;
import com.galvevex.incolor.etpadar.ListPagerAdapter;
import com.galvevex.incolor.adapter.TaskProgressAdapter;

import app.util2.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import bus.AdRegistry;

import app.model.util.RefreshEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWorkFragment extends BaseLazyFragment {
    /**
     * Made in onCreate, not onViewCreated, so it outlives view recreation and keeps the last
     * selected page index.
     */
    private TutorialModel pagerPresenter;
    private View achievementBar;
    private RecyclerView achievementRecyclerView;
    private TaskProgressAdapter adapter;
    private TextView completeTextView;
    private TextView redTipTextView;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list.
     */
    private ArrayList<TaskProgress> achievementList;
    private TextView completeImageTextView;
    private TextView tipTextView;
    private TextView diamTextView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    public MyWorkFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.log("onCreateView:" + this.getClass().getSimpleName());
        return inflater.inflate(R.layout.qw01641574304, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerPresenter = new TutorialModel();
        // An enabled callback with an empty body consumes back presses while this fragment's
        // lifecycle is at least started, so back does nothing on this screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back navigation gives this same instance a new view: onLazyLoad runs again to set up its
        // tabs and counters.
        firstLoad = true;
        AdRegistry.getInstance().register(this);
        SkinManager.getInstance().applyBackground(view);
        LinearLayout ll_header = view.findViewById(R.id.ll_header);
        int statusBarHeight = AdSwitchConfig.getInstance(AppBaseApp.cur().getMainAct()).getSavedNotchHeight();
        if (statusBarHeight > 0) {
            // Only half the saved notch height is used as top padding, e.g. 80 px gives 40 px. A
            // value of 0 or less leaves the layout padding unchanged.
            ll_header.setPadding(0, statusBarHeight / 2, 0, 0);
        }
        this.tabLayout = view.findViewById(R.id.my_work_tab_layout);
        this.viewPager = (ViewPager) view.findViewById(R.id.my_work_pager);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                super.onPageSelected(pos);
                // Saves the page index so the next setupTabs call reopens this tab.
                pagerPresenter.setIndex(pos);
            }
        });
        // Keeps up to two pages on each side of the current one alive instead of rebuilding them
        // on every swipe.
        this.viewPager.setOffscreenPageLimit(2);

        NavHelper.bindSettingNavigation((ImageView) view.findViewById(R.id.my_work_setting_iv));

        initAchievements(view);
        initCounters(view);
        initMyWorkButton(view);
    }

    private void initMyWorkButton(View view) {
        View diamStoreLayout = view.findViewById(R.id.my_work_diamstore_ll);
        boolean isShowDiamStore = FeatureFlags.isDiamondStoreEnabled();
        if (isShowDiamStore) {
            diamStoreLayout.setVisibility(View.VISIBLE);
            diamStoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavHelper.navigateToDiamondStore();
                }
            });
        } else {
            diamStoreLayout.setVisibility(View.GONE);
        }
    }

    private void initAchievements(View view) {
        // When the achievement flag is off, the text views, list and adapter below are not
        // assigned here, so loadAchievements returns early for this view.
        achievementBar = view.findViewById(R.id.chengjiu_bar);
        boolean isShowChenjiu = FeatureFlags.isAchievementEnabled();
        if (isShowChenjiu) {
            achievementBar.setVisibility(View.VISIBLE);
            achievementBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavHelper.navigateToChenjiu("mine", null);
                }
            });
            redTipTextView = view.findViewById(R.id.my_work_chenjiu_red_tip_tv);
            completeTextView = view.findViewById(R.id.my_work_chenjiu_complete_tv);
            achievementRecyclerView = view.findViewById(R.id.chengjiu_bar_rv);

            // Uses the visibility stored by the last achievement load, so the list shows or hides
            // right away instead of waiting for the request.
            if (ConfigHolder.achievementListVisible) {
                achievementRecyclerView.setVisibility(View.VISIBLE);
            } else {
                achievementRecyclerView.setVisibility(View.GONE);
            }

            // 初始化 RecyclerView
            LinearLayoutManager layoutManager = new LinearLayoutManager(AppBaseApp.cur().getMainAct(), LinearLayoutManager.HORIZONTAL, false);
            achievementRecyclerView.setLayoutManager(layoutManager);

            // 初始化数据
            achievementList = new ArrayList<>();
            adapter = new TaskProgressAdapter(achievementList);
            achievementRecyclerView.setAdapter(adapter);
            int rightSpaceH5 = DensityUtil.dpToPx(AppBaseApp.cur(), 5f);
            // The same 5 dp, converted to pixels, is used on the left and the right of each item,
            // with no top or bottom space.
            Rect rect = new Rect(rightSpaceH5, 0, rightSpaceH5, 0);
            SpaceItemDecoration mRecyclerviewDecoration2 = new SpaceItemDecoration(rect);
            achievementRecyclerView.addItemDecoration(mRecyclerviewDecoration2);
        } else {
            achievementBar.setVisibility(View.GONE);
        }
    }

    private void initCounters(View view) {
        completeImageTextView = view.findViewById(R.id.my_work_complete_image_tv);
        tipTextView = view.findViewById(R.id.my_work_tip_tv);
        diamTextView = view.findViewById(R.id.my_work_diam_tv);
        View diamImage = view.findViewById(R.id.my_work_diam_iv);
        boolean isShowDiam = FeatureFlags.isDiamondEnabled();
        // Only hides the diamond count and icon; refreshCounters still writes the count into the
        // hidden text view.
        if (!isShowDiam) {
            diamTextView.setVisibility(View.GONE);
            diamImage.setVisibility(View.GONE);
        }
    }

    /**
     * Each counter is shown as "x " plus its number, e.g. 12 finished pictures gives "x 12".
     * Finished pictures and tips are read for the current user's id, while diamonds come from
     * DiamondStore without a user.
     */
    private void refreshCounters() {
        UserInfo cuser = UserManager.getInstance().getUser();
        int finishedImgs = ItemManager.getInstance().getDonePaintIds(cuser.getUserId()).size();
        String completeStr = "x " + finishedImgs;
        completeImageTextView.setText(completeStr);

        int tokenCount = ItemManager.getInstance().getTipCount(cuser.getUserId());
        String token = "x " + tokenCount;
        tipTextView.setText(token);

        int diamCount = DiamondStore.getInstance().getDiamondCount();
        String diamStr = "x " + diamCount;
        diamTextView.setText(diamStr);
    }

    public void animateAchievements() {
        // Sets alpha to 0 first, so the list stays invisible during the 300 ms start delay and
        // then fades to fully visible over 500 ms.
        if (achievementRecyclerView != null && !viewDestroyed) {
            achievementRecyclerView.setAlpha(0f);

            ObjectAnimator animator = ObjectAnimator.ofFloat(achievementRecyclerView, "alpha", 0f, 1f);
            animator.setDuration(500);
            animator.setStartDelay(300);
            animator.start();
        }
    }

    public void animateViewPager() {
        if (viewPager != null && !viewDestroyed) {
            viewPager.setAlpha(0f);

            ObjectAnimator animator = ObjectAnimator.ofFloat(viewPager, "alpha", 0f, 1f);
            animator.setDuration(500);
            animator.setStartDelay(300);
            animator.start();
        }
    }

    public void setupTabs() {
        // A new adapter is built on every lazy load, using the child fragment manager and resuming
        // only the current page. The pager's current item is then set from the saved index rather
        // than starting at page 0.
        ListPagerAdapter tabAdapter = new ListPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pagerPresenter);
        viewPager.setAdapter(tabAdapter);
        String[] mTitles = pagerPresenter.getTitles();
        tabLayout.setViewPager(viewPager, mTitles);
        viewPager.setCurrentItem(pagerPresenter.getIndex());
    }

    public void refreshAchievements() {
        loadAchievements();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        animateViewPager();
        animateAchievements();

        setupTabs();
        refreshCounters();

        // Posted on the root view, 300 ms later. That is about when the fades set up above begin.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAchievements();
            }
        }, 300);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        Analytics.reportUiOpen(null, "mine", "");
    }

    public void loadAchievements() {
        // Needs the achievement views that initAchievements sets only when the flag is on, and a
        // live view.
        if (redTipTextView == null || completeTextView == null || achievementRecyclerView == null || viewDestroyed) {
            return;
        }

        ChenjiuTaskManager.getInstance().requestTaskList(new ResultCallback<ArrayList<TaskCategory>>() {
            @Override
            public void onResult(ArrayList<TaskCategory> categorys) {
                if (viewDestroyed) {
                    return;
                }

                // 未领取的chenjiutask, 设置 ui：红点提示, 和获取奖励达成了几个成就提示
                int unclaimedRewards = ChenjiuTaskManager.getInstance().countCompletedSubTasks();
                if (unclaimedRewards > 0) {
                    redTipTextView.setVisibility(View.VISIBLE);
                    redTipTextView.setText("" + unclaimedRewards);
                } else {
                    redTipTextView.setVisibility(View.GONE);
                }


                int tasksComplete = ChenjiuTaskManager.getInstance().countStartedSubTasks();
                // The started-subtask count is formatted into a string resource and always shown
                // once a result arrives, even when it is 0.
                String achievementProgressText = TextFormatter.format(getString(R.string.tuse_text_161), tasksComplete);
                completeTextView.setText(achievementProgressText);
                completeTextView.setVisibility(View.VISIBLE);


                // The visibility chosen here is also stored in ConfigHolder, and initAchievements
                // reads it on the next view creation.
                if (tasksComplete <= 0) {
                    ConfigHolder.achievementListVisible = false;
                    achievementRecyclerView.setVisibility(View.GONE);
                } else {
                    ConfigHolder.achievementListVisible = true;
                    achievementRecyclerView.setVisibility(View.VISIBLE);
                    ArrayList<TaskProgress> allTasks = ChenjiuTaskManager.getInstance().getCurrentSubTasks();
                    // The list is refilled only when the request returned categories. With a null
                    // or empty result it keeps its previous contents, but it is still shown.
                    if (categorys != null && !categorys.isEmpty()) {
                        achievementList.clear();
                        achievementList.addAll(allTasks);
                        try {
                            // Tasks with getGetState above 0 come first, and within each group
                            // later completeTime comes first. For example, A(state 1, time 100),
                            // B(state 0, time 500) and C(state 1, time 300) sort to C, A, B.
                            Collections.sort(achievementList, new Comparator<TaskProgress>() {
                                @Override
                                public int compare(TaskProgress o1, TaskProgress o2) {
                                    if (o1.getGetState() > 0 && o2.getGetState() <= 0) {
                                        return -1;
                                    } else if (o1.getGetState() <= 0 && o2.getGetState() > 0) {
                                        return 1;
                                    } else {
                                        long completeDiff = o1.getCompleteTime() - o2.getCompleteTime();
                                        if (completeDiff > 0) {
                                            return -1;
                                        } else if (completeDiff < 0) {
                                            return 1;
                                        }
                                    }
                                    return 0;
                                }
                            });
                        } catch (Exception e) {
                            // If sorting fails, the error is printed and the adapter is still
                            // notified with the list in whatever order it was left.
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(RefreshEvent event) {
        if (event != null) {
            loadAchievements();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdRegistry.getInstance().unregister(this);
        if (viewPager != null) {
            // Removes the listener that writes into pagerPresenter, so the discarded ViewPager no
            // longer updates the saved index.
            viewPager.clearOnPageChangeListeners();
        }
    }
}
