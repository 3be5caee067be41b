/*
 * Shows one story's page: a collapsing app bar with the story's title, introduction and cover
 * image above a two-column grid of its items, plus an optional gift icon that opens a brief popup.
 * onCreate reads the StoryInfo and previous screen name from the arguments, logs a theme event and
 * initializes UnlockManager2. onViewCreated finds the views and wires the adapter and listeners.
 * Each onVisible call runs refreshData, which fills the header and asks StoryLoader for the items.
 * A missing StoryInfo or a null load result shows a toast and navigates back up.
 */
package com.galvevex.incolor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.weltaria.app.base.AppBaseApp;
import com.weltaria.app.util.DisplayUtil;
import com.weltaria.common.utils.StatusBarHelper;
import app.listeners.ResultCallback;
import com.galvevex.incolor.R;
import com.galvevex.incolor.manager.UnlockManager2;
import com.galvevex.incolor.manager.ConfigManager;
import com.galvevex.incolor.manager.TextFormatter;
import com.galvevex.incolor.manager.StoryLoader;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.model.beautify.ImageInfo;
import com.galvevex.incolor.model.story.StoryInfo;
import com.galvevex.incolor.eivmotsucw.LoadMoreRecyclerView;
import com.galvevex.incolor.customview.AppBarStateChangeListener;
import com.galvevex.incolor.view.SpaceItemDecoration;
import com.galvevex.incolor.adapter.StoryAdapter;
import com.galvevex.incolor.etpadar.ItemClickListener;
import com.galvevex.incolor.page.BaseFragment;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.Analytics;
import com.galvevex.incolor.util.PopupHelper;
import app.zalrador.ClickGuard;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class StoryCoordinatorFragment extends BaseFragment {

    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private ImageView topBackground;
    private GridLayoutManager gridLayoutManager;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Passed to storyAdapter and refilled in place by refreshData, then announced with
     * notifyDataSetChanged; the item click handlers index into it.
     */
    private ArrayList<SourceItemEntity> stories;
    private StoryAdapter storyAdapter;
    private TextView introView;
    private LottieAnimationView loadingAnimation;
    private RelativeLayout loadingContainer;
    /**
     * May be null when the arguments lack it; the gift icons stay hidden in that case, which keeps
     * showGiftPopup from ever reading it.
     */
    private StoryInfo storyInfo;
    /**
     * Only used as the extra parameter of the theme analytics event.
     */
    private String lastUiName;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments storyInfo stays null, so refreshData later toasts and navigates up.
        if (getArguments() != null) {
            storyInfo = (StoryInfo) getArguments().getSerializable("Etiyrotsm");
            lastUiName = getArguments().getString("lastUIName");

            if (null != storyInfo) {
                // For a story named Ocean the event name becomes theme_Ocean.
                Analytics.logEvent(null, "theme_" + storyInfo.getStoryName(), lastUiName);
            }
        }
        UnlockManager2.getInstance().init((Activity) AppBaseApp.cur().getMainAct(),"","");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_coordinator, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBar = view.findViewById(R.id.appbar);
        collapsingToolbar = view.findViewById(R.id.Collapsing);
        toolbar = view.findViewById(R.id.tool_bar);
        introView = view.findViewById(R.id.tv);
        recyclerView = view.findViewById(R.id.customRecyclerview);
        // The whole item list arrives in one StoryLoader result, so paging is switched off.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        topBackground = view.findViewById(R.id.iv_bg_top);
        loadingAnimation = view.findViewById(R.id.lottie_load);
        loadingContainer = view.findViewById(R.id.loading_container);

        // The toolbar copy of the gift icon starts hidden; only the collapsed app bar state shows
        // it.
        final ImageView giftTopIv = view.findViewById(R.id.story_des_gift_top_iv);
        giftTopIv.setVisibility(View.GONE);
        final ImageView giftIv = view.findViewById(R.id.story_des_gift_iv);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGiftPopup(view);
            }
        };
        // Both icons share one listener, which passes the tapped icon to showGiftPopup as the
        // popup anchor.
        giftIv.setOnClickListener(clickListener);
        giftTopIv.setOnClickListener(clickListener);
        // A missing storyInfo hides the gift icons here, so refreshData can show its toast. The
        // gift icons only appear when the story has a non-empty flame name.
        if (storyInfo == null || TextUtils.isEmpty(storyInfo.getFlameName())) {
            giftIv.setVisibility(View.GONE);
            giftTopIv.setVisibility(View.GONE);
        } else {
            // Only the header icon is shown now; giftTopIv waits for the app bar listener.
            giftIv.setVisibility(View.VISIBLE);
        }

        int statusHight = StatusBarHelper.with(AppBaseApp.cur().getMainAct()).getStatusBarHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // Moves the toolbar down by the status bar height so it sits below the status bar.
        params.setMargins(0, statusHight, 0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick();
            }
        });
        // Expanded and in-between states use icon_found_return and hide giftTopIv; collapsed uses
        // icon_nav_return and shows giftTopIv, and only when the story has a flame name.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    toolbar.setNavigationIcon(R.mipmap.icon_found_return);
                    if (storyInfo == null || TextUtils.isEmpty(storyInfo.getFlameName())) {
                        //do nothing
                    } else {
                        giftTopIv.setVisibility(View.GONE);
                    }
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolbar.setNavigationIcon(R.mipmap.icon_nav_return);
                    if (storyInfo == null || TextUtils.isEmpty(storyInfo.getFlameName())) {
                        //do nothing
                    } else {
                        giftTopIv.setVisibility(View.VISIBLE);
                    }

                } else {
                    //中间状态
                    toolbar.setNavigationIcon(R.mipmap.icon_found_return);
                    if (storyInfo == null || TextUtils.isEmpty(storyInfo.getFlameName())) {
                        //do nothing
                    } else {
                        giftTopIv.setVisibility(View.GONE);
                    }
                }
            }
        });
        stories = new ArrayList<>();
        AppBaseApp.cur().getMainAct();
        storyAdapter = new StoryAdapter(AppBaseApp.cur().getMainAct(), stories, false);
        gridLayoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(storyAdapter);
        // Items are spaced by 10dp, converted to pixels through DisplayUtil.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(AppBaseApp.cur(), 10f)));
        storyAdapter.setOnItemClickListener(new ItemClickListener() {


            @Override
            public void onItemClick(int position) {
                // Ignores a position at or past the end of stories, so a stale tap cannot throw.
                if (position < stories.size()) {
                    SourceItemEntity info = stories.get(position);
                    ImageLoader.previewItem(AppBaseApp.cur(), info);
                }
            }

            @Override
            public void onColorClick(int position) {
                if (position < stories.size()) {
                    SourceItemEntity info = stories.get(position);
                    // Opens the item with the "unlock_story" and "theme" tags and the two
                    // navigation actions used for coloring and for the finish screen.
                    ImageLoader.openStoryItem(recyclerView, info, "unlock_story",
                            "theme", false,
                            R.id.action_global_toColorIn, R.id.action_storyToColorFinishFNemgarfniamt);

                }
            }


        });
    }

    /**
     * toolbar is only set once onViewCreated has run, and finishPage navigates through it.
     */
    public void onNavigationClick() {
        if (toolbar != null) {
            finishPage();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The items are reloaded on each onVisible call.
        refreshData();
    }

    public void refreshData() {
        if (loadingAnimation != null) {
            // POOIG is called before the load starts; QFI is called once items arrive.
            loadingAnimation.POOIG();
        }
        if (storyInfo != null) {
            // Title and introduction both pass through TextFormatter before display.
            collapsingToolbar.setTitle(TextFormatter.getInstance().format(storyInfo.getStoryName()));
            introView.setText(TextFormatter.getInstance().format(storyInfo.getIntroduction()));
            ImageLoader.load(topBackground, storyInfo.getSurfacePlot());
            StoryLoader.getInstance().loadStoryItems(storyInfo, new ResultCallback<ArrayList<SourceItemEntity>>() {
                @Override
                public void onResult(final ArrayList<SourceItemEntity> content) {
                    // The callback can arrive after the view is gone; viewDestroyed stops it from
                    // touching views that no longer exist, and a destroyed view skips the result
                    // entirely.
                    if (viewDestroyed) {
                        return;
                    }
                    // Only null counts as failure; an empty list still replaces the items and
                    // shows an empty grid.
                    if (content != null) {
                        if (loadingAnimation != null) {
                            loadingAnimation.QFI();
                            // loadingContainer is hidden together with the animation since both
                            // come from the same layout.
                            loadingContainer.setVisibility(View.GONE);
                        }
                        // Clearing and refilling keeps the list object the adapter was given.
                        stories.clear();
                        stories.addAll(content);
                        storyAdapter.notifyDataSetChanged();
                    } else {
                        ClickGuard.showToast(AppBaseApp.cur(), R.string.ColorInLoadingFail);
                        if (toolbar != null) {
                            ImageLoader.navigateUp(toolbar);
                        }
                    }
                }
            });
        } else {
            // No story to show: report the error and leave the page.
            ClickGuard.showToast(AppBaseApp.cur(), R.string.date_pares_error);
            if (toolbar != null) {
                ImageLoader.navigateUp(toolbar);
            }
        }
    }

    public void finishPage() {
        // Needs the toolbar view from onViewCreated as the navigation anchor.
        ImageLoader.navigateUp(toolbar);
    }


    /**
     * Inflates the gift popup, puts this story's ImageInfo min-path image into it when
     * ConfigManager has one, anchors it at the tapped icon and schedules its dismissal. It reads
     * storyInfo without a null check, relying on the icons being hidden when storyInfo is null.
     */
    private void showGiftPopup(final View view) {

        final View popView = View.inflate(AppBaseApp.cur(), R.layout.layout_pop_story_gift, null);
        final ImageInfo imageInfo = ConfigManager.getInstance().getImageInfo(storyInfo.getId());
        if (imageInfo != null) {
            ImageView imageView = popView.findViewById(R.id.library_top_vp_bg);
            com.galvevex.incolor.manager.ImageLoader.getInstance().loadImage(imageView, imageInfo.getMinPath());
        }

        final PopupWindow popupWindow = PopupHelper.showPopup(view, popView);
        // close the gift popup automatically after two seconds
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The popup may already be gone within the 2000 ms, so it is only dismissed while
                // still showing.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 2000);
    }
}
