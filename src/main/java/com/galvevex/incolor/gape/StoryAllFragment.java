/*
 * Shows all stories of one explore group in a two-column vertical grid. onCreate reads the group
 * id, diamond flag and title from the arguments and creates a TemplateLoader for that group.
 * onViewCreated sets up the top bar and an adapter over an empty list. lazyInit asks the loader
 * for stories 300 ms later. The adapter is built on the same ArrayList as items, so clearing and
 * refilling that list and then calling notifyDataSetChanged redraws the grid.
 */
package com.galvevex.incolor.gape;

import com.galvevex.incolor.page.BaseFragment;

import app.device.Logger2;
import app.device.AdSwitchConfig;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coloring.TemplateLoader;

import app.beautify.VideoRewardManager;

import com.weltaria.app.base.AppBaseApp;
import com.telvimex.tada.material.ColorBookChildGroup;
import com.galvevex.incolor.R;
import com.galvevex.incolor.content.story.StoryDetail;
import com.galvevex.incolor.view.SpaceItemDecoration;
import com.galvevex.incolor.adapter.ThemedStoryListAdapter;

import app.util2.DensityUtil;

import java.util.ArrayList;

import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

import app.listeners.ResultCallback;

public class StoryAllFragment extends BaseFragment {

    private TextView centerTitle;
    private TemplateLoader presenter;
    private ColorBookChildGroup dataHolder;
    private ArrayList<StoryDetail> items;
    private ThemedStoryListAdapter adapter;
    private String title;
    private int exploreGroupId;
    /**
     * A value of 1 tells the adapter to show diamonds; any other value, including a missing
     * argument (0), hides them.
     */
    private int showDiamond;

    public static ArrayList getItems(StoryAllFragment fragment) {
        return fragment.items;
    }

    public static ThemedStoryListAdapter getAdapter(StoryAllFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Pushes the bar down by the saved notch height when it is above zero. The back button ignores
     * rapid repeat taps, and the title is set only when the arguments supplied one.
     */
    private void initTopBar(View v) {
        FrameLayout topBar = v.findViewById(R.id.story_all_top_bar);
        AdSwitchConfig mgr = AdSwitchConfig.getInstance(AppBaseApp.cur().getMainAct());
        int safeHeight = mgr.getSavedNotchHeight();
        if (safeHeight > 0) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topBar.getLayoutParams();
            lp.setMargins(0, safeHeight, 0, 0);
            topBar.setLayoutParams(lp);
        }
        v.findViewById(R.id.story_all_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                NavHelper.navigateUp2();
            }
        });

        centerTitle = v.findViewById(R.id.story_all_center);
        if (title != null) {
            centerTitle.setText(title);
        }
    }

    public static TemplateLoader getPresenter(StoryAllFragment fragment) {
        return fragment.presenter;
    }

    private void initRecyclerView(View v) {
        RecyclerView recyclerView = v.findViewById(R.id.story_all_rv);

        // 使用网格布局，每行显示2个项目
        GridLayoutManager layoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 2, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false; // 禁用水平滚动
            }

            @Override
            public boolean canScrollVertically() {
                return true; // 启用垂直滚动
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // Created here and shared with the adapter, which is why the load callback refills this
        // list instead of assigning a new one.
        items = new ArrayList<StoryDetail>();
        adapter = new ThemedStoryListAdapter(items, showDiamond == 1);
        recyclerView.setAdapter(adapter);
        // Each item gets 5 dp of padding left and right and 7 dp top and bottom, in pixels.
        int spaceH = DensityUtil.dpToPx(AppBaseApp.cur(), 5);
        int spaceV = DensityUtil.dpToPx(AppBaseApp.cur(), 7);
        recyclerView.addItemDecoration(new SpaceItemDecoration(new Rect(spaceH, spaceV, spaceH, spaceV)));

        adapter.setClickListener(new ResultCallback<StoryDetail>() {
            @Override
            public void onResult(StoryDetail item) {
                // Opens the tapped story with "explore" as its source, starting from the
                // RecyclerView.
                NavHelper.navigateWithStory(item, "explore", recyclerView, R.id.action_global_toStoryDesDiamond);
            }
        });
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        // Logs an event named after the group, e.g. group 7 gives "theme_all_7".
        Analytics.logEvent(null, "theme_all_" + exploreGroupId, "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            exploreGroupId = getArguments().getInt("exploreGId");
            showDiamond = getArguments().getInt("showDiam");
            title = getArguments().getString("titleName");
        }

        // Created even without arguments, in which case the group id is 0.
        presenter = new TemplateLoader(exploreGroupId);
        dataHolder = presenter.getDetail();
        VideoRewardManager.getInstance().tryUnlockOnce("storyShowAllIn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log("onCreateView:" + getClass().getSimpleName());
        return inflater.inflate(R.layout.qw02112521561, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopBar(view);
        initRecyclerView(view);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();

        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // delay to load
                getPresenter(StoryAllFragment.this).loadItems(new ResultCallback<ArrayList<StoryDetail>>() {
                    @Override
                    public void onResult(ArrayList<StoryDetail> result) {
                        // A null or empty result, or a detached fragment, leaves the current grid
                        // unchanged instead of clearing it.
                        if (result == null || result.isEmpty() || isDetached()) {
                            return;
                        }

                        // 添加项目到列表
                        getItems(StoryAllFragment.this).clear();
                        getItems(StoryAllFragment.this).addAll(result);
                        getAdapter(StoryAllFragment.this).notifyDataSetChanged();
                    }
                });
            }
        }, 300);
    }
}
