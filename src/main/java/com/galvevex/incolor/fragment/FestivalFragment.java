/*
 * Shows one festival's picture groups as a list under a collapsing app bar, with a header image, a
 * music toggle and back handling. onCreate reads the festival and logs a ui_open event, and
 * onViewCreated wires the toolbar, the app bar state listener and the group adapter. lazyInit asks
 * FestivalManager for the festival detail, and its callback fills the shared groups list through
 * showFestival, which also sets festivalConfig. Taps on a group image check festivalConfig to see
 * whether the group is open, then route to the finished view, the continue screen or coloring.
 * Music is controlled only by posted events, and back and toolbar navigation post a stop event
 * before leaving.
 */
package com.galvevex.incolor.fragment;

import app.core.stats.AnalyticsUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.weltaria.app.base.AppBaseApp;
import app.util2.Logger2;
import app.device.AdSwitchConfig;
import app.listeners.ResultCallback;
import com.galvevex.incolor.R;
import com.galvevex.incolor.manager.FestivalManager;
import com.galvevex.incolor.manager.UnlockManager2;
import com.galvevex.incolor.manager.UserManager;
import app.media.MusicPlayer;
import app.beautify.PaintProgressCache;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.bean.festival.FestivalItem;
import com.galvevex.incolor.bean.festival.FestivalProgress;
import com.galvevex.incolor.bean.festival.FestivalDetail;
import com.galvevex.incolor.bean.festival.FestivalGroup;
import com.galvevex.incolor.eivmotsucw.LoadMoreRecyclerView;
import com.galvevex.incolor.eivmotsucw.AppBarStateListener;
import com.galvevex.incolor.adapter.FestivalGroupAdapter;
import com.galvevex.incolor.page.BaseFragment;
import com.galvevex.incolor.util.EventUtils;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.Prefs;
import app.zalrador.NavHelper;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.util.CacheKeyUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 展示某个节日图片集
 */
public class FestivalFragment extends BaseFragment {
    private FestivalItem festival;
    /**
     * 音乐是否处于开启状态
     */
    private boolean musicOn = true;
    /**
     * Backing list shared with the adapter; showFestival refills it in place so the adapter's
     * reference stays valid.
     */
    private ArrayList<FestivalGroup> groups;
    private FestivalGroupAdapter adapter;
    private ImageView headerImage;
    private LoadMoreRecyclerView recyclerView;
    private ContentLoadingProgressBar progressBar;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    /**
     * Used only in the ui_open analytics event.
     */
    private String lastUiName;
    /**
     * True only while the app bar is fully expanded. The toggle handler uses it to pick between
     * the first and second music icon sets.
     */
    private boolean expanded = true;
    /**
     * Completion progress for this festival, null until showFestival runs; its done-group count
     * decides which groups may be opened.
     */
    private FestivalProgress festivalConfig;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            festival = (FestivalItem) getArguments().getSerializable("Festival");
            lastUiName = getArguments().getString("lastUIName");
            // Reports this screen as "holiday" together with the previous screen name, which is
            // sent even when lastUIName was absent.
            HashMap<String, Object> parmas = new HashMap<>();
            parmas.put("ui_name", "holiday");
            parmas.put("ui_name_last", lastUiName);
            AnalyticsUtils.logEvent("ui_open", parmas);
        }
        // Intercepts system back so music is stopped before navigating up. Registering it with
        // this fragment as owner removes it when the fragment's lifecycle is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                Logger2.log("===--------", "handleOnBackPressed");
                goBack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_festival, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBarLayout = view.findViewById(R.id.appbar);
        CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.Collapsing);
        toolbar = view.findViewById(R.id.tool_bar);
        recyclerView = view.findViewById(R.id.festival_recyclerview);
        recyclerView.setLoadMoreEnabled(false);
        headerImage = view.findViewById(R.id.iv_top);
        progressBar = view.findViewById(R.id.progress_par);
        // Pushes the toolbar down by the saved notch height so that it sits below the top inset inside
        // the FrameLayout.
        int submitBar = AdSwitchConfig.getInstance(AppBaseApp.cur().getMainAct()).getSavedNotchHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        params.setMargins(0, submitBar, 0, 0);
        // Flips the music flag and picks the icon set from the app bar state, then posts the play
        // or pause event. Returning false leaves the click unconsumed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                musicOn = !musicOn;
                if (expanded) {
                    item.setIcon(musicOn ? R.mipmap.christmas_icon_avn_music : R.mipmap.christmas_icon_avn_music_off);
                } else {
                    item.setIcon(musicOn ? R.mipmap.christmas_icon_avn_music2 : R.mipmap.christmas_icon_avn_music_off2);
                }
                updateMusic(musicOn);
                return false;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        // Swaps the navigation and music icons as the bar moves: COLLAPSED uses the second icon
        // set and the other states use the first. Only EXPANDED sets expanded to true, so
        // intermediate states show the first set but count as not expanded for the toggle handler.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == AppBarStateListener.State.EXPANDED) {
                    toolbar.setNavigationIcon(R.mipmap.icon_found_return);
                    // The music toggle is expected to be the menu's first item.
                    toolbar.getMenu().getItem(0).setIcon(musicOn ? R.mipmap.christmas_icon_avn_music : R.mipmap.christmas_icon_avn_music_off);
                    expanded = true;
                } else if (state == AppBarStateListener.State.COLLAPSED) {
                    toolbar.setNavigationIcon(R.mipmap.icon_nav_return);
                    toolbar.getMenu().getItem(0).setIcon(musicOn ? R.mipmap.christmas_icon_avn_music2 : R.mipmap.christmas_icon_avn_music_off2);
                    expanded = false;
                } else {
                    toolbar.setNavigationIcon(R.mipmap.icon_found_return);
                    toolbar.getMenu().getItem(0).setIcon(musicOn ? R.mipmap.christmas_icon_avn_music : R.mipmap.christmas_icon_avn_music_off);
                    expanded = false;
                }
            }
        });
        groups = new ArrayList<>();
        // The main activity serves as context for both the adapter and the layout manager.
        Context context = AppBaseApp.cur().getMainAct();
        adapter = new FestivalGroupAdapter(context, groups);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new FestivalGroupAdapter.GroupClickListener() {
            @Override
            public void onItemClick(int groupIndex, int imageIndex) {
                FestivalGroup group = groups.get(groupIndex);
                ArrayList<SourceItemEntity> imageInfoEntities = group.getSources();
                // Rapid repeat taps are dropped before any navigation happens.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Groups up to and including index doneGroupCount are open. For example, with a
                // count of 2, groups 0, 1 and 2 respond and group 3 shows the locked toast.
                if (groupIndex <= festivalConfig.getDoneGroupCount()) {
                    // Taps whose image index is beyond the group's sources are ignored.
                    if (imageIndex < imageInfoEntities.size()) {
                        SourceItemEntity sourceItemEntity = imageInfoEntities.get(imageIndex);
                        String path = ImageLoader.getImagePath(sourceItemEntity.getSmallImg());
                        String listSmall = "";
                        // 取路径最后一段作为图片文件名
                        if (!TextUtils.isEmpty(path) && path.split("/").length > 0) {
                            // For example, "cache/img/pic.png" yields "pic.png".
                            String[] pathList = path.trim().split("/");
                            listSmall = pathList[pathList.length - 1];
                        }
                        // An empty name, or one on the blocked list, stops here with a parse-error
                        // toast.
                        if (TextUtils.isEmpty(listSmall) || ClickGuard.blockedImageNames.contains(listSmall)) {
                            ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getMainAct().getResources().getString(R.string.date_pares_error));
                            return;
                        }
                        // Locked images fall through silently; only unlocked ones navigate.
                        boolean isUnlock = UnlockManager2.getInstance().isUnlocked("" + sourceItemEntity.id, sourceItemEntity.isAdsUnlock);
                        if (isUnlock) {
                            boolean isContinued = true;
                            if (festivalConfig != null) {
                                // The per-group continue flag is keyed by festival id and group
                                // id. It defaults to true, so a group that has never been opened
                                // goes through the continue screen.
                                isContinued = (boolean) Prefs.getValue(AppBaseApp.cur().getMainAct(), "CONTINUE_STATE_FILE", festivalConfig.getFestivalsId() + "_" + group.getGroupId(), true);
                            }
                            SourceItemEntity sourceItemEntityTemp = imageInfoEntities.get(imageIndex);
                            UserInfo loginUser = UserManager.getInstance().getUserInfo();
                            PaintState progressCreation = PaintProgressCache.getInstance().loadPaintState(loginUser.userId, sourceItemEntityTemp.id + "");
                            // Goes to the finished view only when progress is at least 1.0 and the
                            // current user has a saved paint state with painted ids. Otherwise the
                            // image is treated as not complete.
                            if (ImageLoader.getProgress(sourceItemEntityTemp.getId() + "") >= 1.0 && progressCreation != null && progressCreation.getPaintedItemIds() != null) {
                                NavHelper.navigateWithItemView(recyclerView, sourceItemEntityTemp, ImageLoader.getFinishedImagePath(sourceItemEntityTemp.getId() + ""), R.id.action_festivalToColorFinishFNemgarfniamt);
                            } else {
                                // The first image of a group always goes through the continue
                                // screen; later images do so only while the group's flag is still
                                // true.
                                if (imageIndex == 0 || isContinued) {
                                    NavHelper.navigateToContinue(festival, sourceItemEntityTemp, "festival", group.getGroupName(), group.getGroupContent(), recyclerView, R.id.action_festivalToContinue);
                                    // Clears the flag once the continue screen is shown, so later
                                    // taps on non-first images in this group go straight to
                                    // coloring.
                                    Prefs.putValue(AppBaseApp.cur().getMainAct(), "CONTINUE_STATE_FILE", festivalConfig.getFestivalsId() + "_" + group.getGroupId(), false);
                                } else {
                                    NavHelper.navigateWithViewBundle(sourceItemEntityTemp, "holiday", false, false, recyclerView, R.id.action_festivalToColorIn);
                                }
                            }
                        }
                    }
                } else {
                    ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getMainAct().getResources().getString(R.string.color_in_festival_toast));
                }
            }
        });
    }

    /**
     * Does nothing until onViewCreated has bound the toolbar, since the exit navigates from that
     * view.
     */
    public void goBack() {
        if (toolbar != null) {
            stopMusicAndExit();
        }
    }

    /**
     * Posts the stop event before navigating up so festival music does not keep playing after the
     * screen closes.
     */
    public void stopMusicAndExit() {
        EventUtils.post("event_stop_festival_music");
        NavHelper.navigateUpView(toolbar);
    }

    @Override
    public void lazyInit() {
        // Shows the spinner, then requests the detail through a callback. On success the spinner
        // hides and the list fills. On a null result or a missing festival, a toast appears and
        // the screen navigates up without posting the stop event.
        super.lazyInit();
        if (progressBar != null) {
            progressBar.show();
        }
        if (festival != null) {
            FestivalManager.getInstance().loadFestivalDetail(AppBaseApp.cur().getMainAct(), festival, new ResultCallback<FestivalDetail>() {
                @Override
                public void onResult(FestivalDetail festivalGroupDetail) {
                    if (festivalGroupDetail != null) {
                        if (progressBar != null) {
                            progressBar.hide();
                        }
                        showFestival(festival, festivalGroupDetail);
                    } else {
                        ClickGuard.showToast(AppBaseApp.cur(), R.string.ColorInLoadingFail);
                        if (toolbar != null) {
                            NavHelper.navigateUpView(toolbar);
                        }
                    }
                }
            });
        } else {
            ClickGuard.showToast(AppBaseApp.cur(), R.string.date_pares_error);
            if (toolbar != null) {
                NavHelper.navigateUpView(toolbar);
            }
        }
    }


    /**
     * Resolves the header, bottom and music paths from one cache key. Progress is looked up from
     * the festival field rather than the parameter; both hold the same object when called from
     * lazyInit.
     */
    private void showFestival(FestivalItem festivalEntity, FestivalDetail festivalGroupDetail) {
        Log.d("Nemgarflavitseft", "initData: ");
        String key = CacheKeyUtil.getKey(festivalEntity);
        String topImagePath = CacheKeyUtil.getHeaderImagePath(key);
        String bottomImagePath = CacheKeyUtil.getBottomImagePath(key);
        festivalConfig = FestivalManager.getInstance().getFestivalProgress(festival.getFestivalsId());
        Glide.with(AppBaseApp.cur().getMainAct()).load(topImagePath).into(headerImage);
        adapter.setBottomImagePath(bottomImagePath);
        // The adapter gets the progress before the refresh below, so the new rows render with the
        // current done-group count.
        adapter.setProgress(festivalConfig);
        // Replaces the contents of the list the adapter already holds, then appends one empty
        // group, which becomes the last row.
        groups.clear();
        groups.addAll(festivalGroupDetail.getGroups());
        groups.add(new FestivalGroup());
        adapter.notifyDataSetChanged();

        // If the shared player is not paused, this festival's music starts from its cached path.
        // Otherwise music is marked off and the off icon from the second set is applied.
        if (!MusicPlayer.getInstance().isPaused()) {
            //播放音乐
            EventUtils.post("event_start_play_festival_music", CacheKeyUtil.getMusicPath(key));
        } else {
            musicOn = false;

            if (toolbar != null && toolbar.getMenu() != null) {
                toolbar.getMenu().getItem(0).setIcon(musicOn ? R.mipmap.christmas_icon_avn_music2 : R.mipmap.christmas_icon_avn_music_off2);
            }
        }
    }

    /**
     * Unlike the continue screen, the flag here means music on, so true posts play and false posts
     * pause.
     */
    private void updateMusic(boolean musicOn) {
        if (musicOn) {
            EventUtils.post("event_play_festival_music");
        } else {
            EventUtils.post("event_pause_festival_music");
        }
    }

}
