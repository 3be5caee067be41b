/*
 * Hosts the library home screen: a sliding tab strip over a ViewPager of template groups, a header
 * presenter, and an optional diamond badge. onCreate creates a LibraryTabLoader that outlives the
 * view. onViewCreated builds the presenter around that loader and binds views. lazyInit then loads
 * the groups after 300 ms and starts the presenter's scheduled refreshes. The selected tab index
 * lives in the loader, so event handlers on the main thread can change the tab by name or by a
 * "Daily" page event, or refresh the badge and header tips.
 */
package com.galvevex.incolor.gape;

import com.galvevex.incolor.page.BaseLazyFragment;

import app.device.Logger2;
import app.listeners.ResultCallback;
import app.coloring.DiamondBadge;
import app.coloring.LibraryHeaderPresenter;
import app.coloring.LibraryTabLoader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.com.comtask.ComTaskGroup;
import com.flyco.tablayout.SlidingTabLayout;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.TemplateGroup;
import com.galvevex.incolor.etpadar.LibraryPagerAdapter;
import com.galvevex.incolor.event.PageEvent;
import com.galvevex.incolor.event.SubStatusEvent;

import model.ItemInfo;
import app.model.util.BooleanField;
import app.model.util.ClaimEvent;
import app.model.util.StringValue;
import app.model.util.VideoListEvent;

import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.ConfigHolder;
import app.zalrador.FeatureFlags;


import bus.AdRegistry;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryFragment extends BaseLazyFragment {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the tab list and the selected index across view recreation, so setCurrentItem can
     * restore the previous tab when the pages are rebuilt.
     */
    private LibraryTabLoader pagerModel;

    /**
     * Created only when purchases are allowed, so every use checks for null.
     */
    private DiamondBadge sessionTask;

    /**
     * Created in onViewCreated. lazyInit uses it without a null check, so lazyInit must run after
     * onViewCreated.
     */
    private LibraryHeaderPresenter presenter;

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Analytics.reportUiOpen(null,"home","");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerModel = new LibraryTabLoader();
    }


    @Override
    public void lazyInit() {
        super.lazyInit();
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPages();
            }
        }, 300);

        presenter.scheduleGoOnBar(getUiHandler());
        presenter.refreshTaskWhenReady(getUiHandler());
    }

    public void loadPages()
    {
        // viewDestroyed is checked here and again in the callback, because the group load can
        // complete after the view is gone.
        if (viewDestroyed)
            return;

        pagerModel.loadGroups(new ResultCallback<List<TemplateGroup>>() {
            @Override
            public void onResult(List<TemplateGroup> result)
            {
                if (viewDestroyed)
                    return;
                LibraryPagerAdapter adapter = new LibraryPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pagerModel);
                viewPager.setAdapter(adapter);
                // With a null or empty tab list, the adapter is still set, but tabs are not bound
                // and pageReady stays false, so PageEvent switching stays disabled.
                if (pagerModel.getTabs() != null && pagerModel.getTabs().size() > 0)
                {
                    pageReady = true;
                    tabLayout.ZF(viewPager, pagerModel.getTabs());
                    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
                    {
                        @Override
                        public void onPageSelected(int position)
                        {
                            super.onPageSelected(position);
                            pagerModel.setSelectedIndex(position);
                        }
                    });
                    // A pending group name stored under this key is removed as it is read, so it
                    // is applied only once. selectPage only updates the loader's index, and the
                    // setCurrentItem below actually moves the pager.
                    if (ConfigHolder.extraParams.containsKey("Rarbilpmujtnevey"))
                    {
                        StringValue selectGroup = (StringValue) ConfigHolder.extraParams.remove("Rarbilpmujtnevey");
                        selectPage(selectGroup);
                    }
                    viewPager.setCurrentItem(pagerModel.getSelectedIndex());
                }
            }
        });

    }

    /**
     * Compares the localized form of the requested group name with each tab's title and stores the
     * first matching position. For example, if tab 2's title matches, the index becomes 2. With no
     * match, no tabs, or a null argument, the index is left unchanged.
     */
    private void selectPage(StringValue groupName)
    {
        if (groupName == null || pagerModel == null)
            return;
        ArrayList<ItemInfo> tabs = pagerModel.getTabs();
        if (tabs == null)
            return;
        String targetName = groupName.value;
        for (int i = 0; i < tabs.size(); i++)
        {
            String localizedName = pagerModel.localizeGroupName(targetName);
            ItemInfo it = tabs.get(i);
            if (it != null && it.getTitle().equals(localizedName))
            {
                pagerModel.setSelectedIndex(i);
                return;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.log("onCreateView:"+getClass().getSimpleName());
        return inflater.inflate(R.layout.qw838736749, container, false);
    }

    /**
     * Set to false for each new view in onViewCreated and set to true only once loadPages has
     * bound a non-empty tab list.
     */
    private boolean pageReady=false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onViewCreated.
        AdRegistry.getInstance().unregister(this);
        if (presenter != null) presenter.detachView();
        if (viewPager != null){
            // Each successful loadPages adds a page-change listener, so clearing them here stops
            // listeners from a destroyed view from piling up.
            viewPager.clearOnPageChangeListeners();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiamChange(ClaimEvent event)
    {
        if (sessionTask != null) sessionTask.refreshCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SubStatusEvent event)
    {
        // The toast appears only when subscription is enabled and the view is alive. A status of
        // "1" or "0" picks the message, and any other value shows nothing.
        if (event == null || !ClickGuard.isSubscribeEnabled() || viewDestroyed)
            return;
        String subStatus = event.subStatus;
        if ("1".equals(subStatus))
            ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_116);
        else if ("0".equals(subStatus))
            ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_109);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(StringValue event)
    {
        // If tabs are not loaded yet, selectPage returns early and the pager simply re-shows the
        // current stored index.
        selectPage(event);
        if (viewPager != null)
        {
            viewPager.setCurrentItem(pagerModel.getSelectedIndex());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) presenter.deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.activate();
        // The count is refreshed on each resume, as well as on claim events, so it reflects
        // changes made while another screen was showing.
        if (sessionTask != null) sessionTask.refreshCount();
    }

    /**
     * 接收签到结果事件，刷新签到 Tip。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignResult(BooleanField event) {
        if (presenter != null) presenter.refreshSignInTip();
    }

    /**
     * 接收任务完成事件，存在已领取状态的任务时刷新 Tip 显隐。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskComplete(VideoListEvent event) {
        if (presenter == null) return;
        // Refreshes tip visibility once if any task has receiveState 1; the break keeps several
        // such tasks from triggering repeated refreshes.
        for (ComTaskGroup.ComTaskBean taskBean : event.tasks) {
            if (taskBean.state.receiveState == 1) {
                presenter.refreshTipVisibility();
                break;
            }
        }
    }

    /**
     * 收到 Daily 页面事件时切换到默认 Tab。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PageEvent event) {
        if (event == null) return;
        // Ignored until tabs are bound, since the default index is meaningless for an empty pager.
        if (viewPager != null && pageReady && !viewDestroyed) {
            if ("Daily".equals(event.pageNameKey)) {
                viewPager.setCurrentItem(pagerModel.getDefaultIndex());
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdRegistry.getInstance().register(this);

        // Presenter
        presenter = new LibraryHeaderPresenter(pagerModel);
        presenter.attachView(view);

        // 钻石徽章
        if (FeatureFlags.allowPurchase())
        {
            sessionTask = new DiamondBadge();
            sessionTask.bind(true,view);
            if (!FeatureFlags.isHomePayBarEnabled()) sessionTask.hide();
        }

        // Reset here because a recreated view has no adapter or tabs until loadPages runs again.
        pageReady=false;
        viewPager=view.findViewById(R.id.library_pager);
        tabLayout=view.findViewById(R.id.library_tab_layout);
        tabLayout.setSnapOnTabClick(false);

        presenter.applyTopPadding();

        presenter.bindGoOnViews();

        presenter.bindSignInView();
        // Task views are bound only when the country check passes; the other header parts are
        // bound unconditionally.
        if (FeatureFlags.checkCountryAllowed()) {
            presenter.bindTaskViews();
        }
    }
}
