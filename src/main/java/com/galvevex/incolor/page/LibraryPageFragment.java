/*
 * Shows one category of items in a load-more list, driven by a PageLoader that onCreate builds
 * from the newInstance arguments. lazyInit waits 300 ms, then creates the ListController on
 * rv_category. It wires load-more to loadPageFiltered and requests the first page; that page's
 * callback redraws the list from everything the loader holds. The @Subscribe handlers are
 * registered with AdRegistry from onViewCreated until onDestroyView. They rebind items after
 * purchase or restore results, repaint single items and update pages. They also show a guide
 * overlay on the first item. Delayed and asynchronous callbacks recheck viewDestroyed because they
 * can arrive after the view is gone.
 */
package com.galvevex.incolor.page;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bridge.AdManager;

import app.coloring.PageLoader;

import app.listeners.ResultCallback;

import app.model.util.IconRow;
import app.model.util.ShowGuideEvent;
import app.model.util.StringHolder;

import app.zalrador.AnimUtils;
import app.zalrador.CacheStore;
import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;

import app.util2.DensityUtil;
import app.util2.GameStats;

import bus.AdRegistry;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.eivmotsucw.LoadMoreRecyclerView;
import com.galvevex.incolor.eventbus.PayBuyResultEvent;
import com.galvevex.incolor.eventbus.PayRestoreResultEvent;
import com.galvevex.incolor.eivw.GuideOverlay;
import com.galvevex.incolor.view.helper.ListController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryPageFragment extends BaseLazyFragment {
    /**
     * Wobble animation on the guide's play button. It is cancelled, with its listeners removed,
     * when either guide button closes the overlay.
     */
    private ObjectAnimator guideAnimator;
    private int type;


    private String pageName;

    /**
     * Stays null until the delayed lazyInit runnable runs, so every event handler checks it first.
     */
    private ListController adapter;

    private PageLoader dataLoader;

    private View loadingView;

    /**
     * Captured in onPause and passed to showItems in refreshList, so a list that is shown again
     * can restore its previous layout position.
     */
    private Parcelable listState;

    /**
     * The static accessors below let the anonymous classes in lazyInit and the guide listeners
     * reach private fields.
     */
    public static PageLoader getDataLoader(LibraryPageFragment fragment) {
        return fragment.dataLoader;
    }

    public static int getType(LibraryPageFragment fragment) {
        return fragment.type;
    }

    public static View setLoadingView(LibraryPageFragment fragment, View loadingView) {
        fragment.loadingView = loadingView;
        return loadingView;
    }

    public static String getPageName(LibraryPageFragment fragment) {
        return fragment.pageName;
    }

    /**
     * The page passed in is ignored; refreshList rereads the full accumulated list through loadAll
     * instead.
     */
    private void onDataLoaded(List<SourceItemEntity> data) {
        refreshList();
    }
    /**
     * The three values are stored under param1 to param3 and read back in onCreate. Without
     * arguments, onCreate leaves dataLoader null.
     */
    public static LibraryPageFragment newInstance(int type,String pageName,int version) {
        LibraryPageFragment fragment = new LibraryPageFragment();
        Bundle args = new Bundle();
        args.putInt("param1", type);
        args.putString("param2", pageName);
        args.putInt("param3", version);
        fragment.setArguments(args);
        return fragment;
    }

    public static ListController getAdapter(LibraryPageFragment fragment) {
        return fragment.adapter;
    }

    public static ListController setAdapter(LibraryPageFragment fragment, ListController adapter) {
        fragment.adapter = adapter;
        return adapter;
    }

    public static ObjectAnimator getGuideAnimator(LibraryPageFragment fragment) {
        return fragment.guideAnimator;
    }
    /**
     * Builds the ui_open event name from the page name. Null or empty gives "home_other", and a
     * page named "Animals" gives "home_animals".
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        HashMap hashMap = new HashMap<>();
        if (TextUtils.isEmpty(pageName)){
            hashMap.put("ui_name","home_other");
        }else{
            hashMap.put("ui_name","home_" + pageName.toLowerCase());
        }
        AdManager.trackEvent("ui_open", hashMap);
    }
    public void requestData() {
        // Must run after the adapter exists, because the callback reaches refreshList, which uses
        // adapter without a null check.
        dataLoader.loadPage(type,(v)->onDataLoaded(v));
    }
    /**
     * Returns early when the view is gone, since the load callback can land after onDestroyView.
     */
    public void refreshList() {
        if(viewDestroyed) {
            return;
        }
        ArrayList<SourceItemEntity> data = dataLoader.loadAll();
        // The loading view is hidden only when showItems returns true; otherwise it stays visible.
        if (adapter.showItems(data,listState)) {
            if(loadingView!=null&&loadingView.getVisibility()==View.VISIBLE){
                loadingView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.type = getArguments().getInt("param1");
            this.pageName = getArguments().getString("param2");
            int version = getArguments().getInt("param3");
            dataLoader = new PageLoader(type,pageName, version);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qw1415792313, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery for this view's lifetime, matching the register call in
        // onViewCreated.
        AdRegistry.getInstance().unregister(this);
        if (adapter != null) {
            adapter.markLoaded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PayRestoreResultEvent rankingEvent) {
        if (rankingEvent != null) {
            // Only a restore whose subStatus is "1", with the remove-ads flag on and the view
            // alive, rebinds the whole list. The string-first equals also accepts a null status.
            if (FeatureFlags.isRemoveAdsEnabled() && !viewDestroyed && "1".equals(rankingEvent.subStatus)) {
                if (adapter != null) {
                    adapter.notifyDataChanged();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pause();
            // The layout state is saved on each pause, so the next refreshList restores the
            // position from the latest pause.
            listState = adapter.saveLayoutState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdRegistry.getInstance().register(this);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();

        // After the 300 ms delay, viewDestroyed is checked first, because the view may already
        // have been torn down.
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(viewDestroyed) {
                    return;
                }
                loadingView = getView().findViewById(R.id.library_loading);

                LoadMoreRecyclerView rvCategory = getView().findViewById(R.id.rv_category);

                setAdapter(LibraryPageFragment.this,new ListController(
                        "unlock", "home_classify", getPageName(LibraryPageFragment.this)
                ));

                // The second argument is true exactly when the loader's limit is 0.
                getAdapter(LibraryPageFragment.this).init(rvCategory, getDataLoader(LibraryPageFragment.this).limit == 0);

                getAdapter(LibraryPageFragment.this).setOnLoadMoreListener(
                        new ByRecyclerView.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                if(viewDestroyed) {
                                    return;
                                }
                                // Extra pages are loaded filtered by this fragment's type and
                                // appended. Both the listener and the result callback recheck
                                // viewDestroyed.
                                getDataLoader(LibraryPageFragment.this).loadPageFiltered(getType(LibraryPageFragment.this),
                                        new ResultCallback<List<SourceItemEntity>>() {
                                    @Override
                                    public void onResult(List<SourceItemEntity> result) {
                                        if(viewDestroyed) {
                                            return;
                                        }
                                        getAdapter(LibraryPageFragment.this).appendItems(result);
                                    }
                                });
                            }
                        });

                requestData();
            }
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(StringHolder obj) {
        if (obj == null) {
            return;
        }

        if(viewDestroyed) {
            return;
        }

        if (adapter != null) {
            // The event's value must be a decimal integer item id; Integer.parseInt throws
            // NumberFormatException otherwise.
            adapter.notifyItemChangedById(Integer.parseInt(obj.value));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PayBuyResultEvent proStateEvent) {
        if (proStateEvent != null) {
            if (FeatureFlags.isRemoveAdsEnabled() && !viewDestroyed && "1".equals(proStateEvent.payStatus)) {
                if (adapter != null) {
                    adapter.notifyDataChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(IconRow updateEvent) {
        if (adapter == null || dataLoader == null) {
            return;
        }
        // Ignores updates meant for another page: the event's row must equal the loader's page.
        if (updateEvent.row != dataLoader.page) {
            return;
        }
        if(viewDestroyed) {
            return;
        }
        if (updateEvent.items != null && !updateEvent.items.isEmpty()) {
            // Non-empty items are always stored under their column. Only column 1 replaces the
            // visible list with loadAll; other columns are stored without redrawing.
            dataLoader.putPage(updateEvent.column, updateEvent.items);
            if (updateEvent.column == 1) {
                adapter.replaceItems(dataLoader.loadAll());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ShowGuideEvent e) {
        if(adapter == null || dataLoader == null) {
            return;
        }
        // getFirstItemInfo returns a two-slot array of the first item's view and its adapter
        // position; the guide is built only when that view is non-null.
        Object[] firstTuple = adapter.getFirstItemInfo();
        View bindView = (View) firstTuple[0];
        int position = (int)firstTuple[1];
        if(bindView != null){
            final Activity activity = (Activity) AppBaseApp.cur().getMainAct();
            View customLayout = View.inflate(activity, R.layout.qw01898005636, null);
            GuideOverlay mGuideOverlay = new GuideOverlay.GuideBuilder(activity)
                    .targetView(bindView)
                    .customView(customLayout)
                    .direction(GuideOverlay.Direction.BOTTOM)
                    .useDelay(false)
                    .offset(DensityUtil.dpToPx(activity,0),DensityUtil.dpToPx(activity,-20))
                    .shape(GuideOverlay.MyShape.RECTANGULAR)
                    .clickExit(false)
                    .radius(DensityUtil.dpToPx(activity,16))
                    .build();
            mGuideOverlay.show();
            View play = customLayout.findViewById(R.id.guide_entity_click_play);
            // With a repeat count of 4, the animation plays five times in all, starting 500 ms
            // after start().
            guideAnimator = AnimUtils.createWobbleAnimator(play,0.95f,1.0f,3f,2000);
            guideAnimator.setRepeatCount(4);
            guideAnimator.setStartDelay(500);
            guideAnimator.start();
            play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (ClickGuard.isFastClick()) return;

                    GameStats.reportViewClick("Home", "clickPlaynow");
                    // Opens the item at the position captured when the overlay was built, then
                    // stops the animation and hides the guide.
                    getAdapter(LibraryPageFragment.this).onItemClick(position);
                    if (getGuideAnimator(LibraryPageFragment.this)!=null) {
                        getGuideAnimator(LibraryPageFragment.this).removeAllListeners();
                        getGuideAnimator(LibraryPageFragment.this).cancel();
                    }
                    mGuideOverlay.hide();
                    // Both exit buttons write the same value, 3, under sourceClickGuide.
                    CacheStore.setLong("sourceClickGuide", 3L);
                }
            });
            View close = customLayout.findViewById(R.id.guide_entity_click_close);
            // The close button is wired only when allowVideoRecord is true; otherwise it is
            // hidden. The builder was given clickExit(false), which leaves play as the visible
            // exit.
            if(FeatureFlags.allowVideoRecord()){
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (ClickGuard.isFastClick()) return;
                        GameStats.reportViewClick("Home", "clickNothanks");
                        if (getGuideAnimator(LibraryPageFragment.this)!=null) {
                            getGuideAnimator(LibraryPageFragment.this).removeAllListeners();
                            getGuideAnimator(LibraryPageFragment.this).cancel();
                        }
                        mGuideOverlay.hide();
                        CacheStore.setLong("sourceClickGuide", 3L);
                    }
                });
            }else{
                close.setVisibility(View.GONE);
            }

        }

    }
}
