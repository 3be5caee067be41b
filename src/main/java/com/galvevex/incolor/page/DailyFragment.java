/*
 * Shows a two-column vertical grid of daily entries that fills itself only when the page becomes
 * visible. The view is built fully transparent in onViewCreated; each onPageVisible waits 300 ms,
 * asks DataLoader for the items, replaces the shared list in place, restores the scroll position
 * saved in onPause and fades the grid in. Taps and long presses resolve the row either directly as
 * a SourceItemEntity or through a DailyItem's entity. DataLoader is created in onCreate, so it
 * outlives the view and carries the layout manager state across view rebuilds.
 */
package com.galvevex.incolor.page;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.manager.UnlockManager2;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.daily.DailyItem;
import com.galvevex.incolor.eivmotsucw.LoadMoreRecyclerView;
import com.galvevex.incolor.adapter.DailyAdapter;
import com.galvevex.incolor.etpadar.ItemClickListener;
import com.galvevex.incolor.util.WorkUtils;
import app.zalrador.NavHelper;
import com.galvevex.incolor.presenter.DataLoader;
import app.model.util.RefreshEvent;

import java.util.ArrayList;

import me.jingbin.library.ByRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class DailyFragment extends BaseFragment {

    private LoadMoreRecyclerView recyclerView;
    private DailyAdapter adapter;
    private DataLoader dataLoader;

    private GridLayoutManager layoutManager;

    /**
     * Backing list handed to the adapter by reference; it is cleared and refilled in place, so
     * notifyDataSetChanged is enough for the adapter to see new content.
     */
    private ArrayList<Object> items;
    private View loadingView;

    public static DailyFragment newInstance() {
        return new DailyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than with the view so the layout state it stores survives the view
        // being destroyed and rebuilt.
        dataLoader = new DataLoader();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // layoutManager stays null until onViewCreated runs, so nothing is saved if the view was
        // never built.
        if (dataLoader != null && layoutManager != null) {
            dataLoader.setState(layoutManager.onSaveInstanceState());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.library_loading);

        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.daily_recyclerview);

        // The grid stays invisible until a successful load calls fadeIn.
        recyclerView.setAlpha(0);
        // Replaces the default overscroll glow with one tinted in the app's red color.
        recyclerView.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory() {
            @Override
            protected EdgeEffect createEdgeEffect(@NotNull RecyclerView view, int direction) {
                EdgeEffect effect = new EdgeEffect(view.getContext());
                effect.setColor(ContextCompat.getColor(view.getContext(), R.color.dbt_color_in_main_red));
                return effect;
            }
        });
        // Two spans per row, so items are laid out in pairs.
        layoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList<>();
        adapter = new DailyAdapter(items);
        recyclerView.setAdapter(adapter);

        // Load-more only calls EXbb on the list; no further page is requested from DataLoader
        // here.
        recyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                recyclerView.EXbb();
            }
        });

        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions at or beyond the list size are ignored, as are entries of any type
                // other than the two handled below.
                if (items.size() > position) {
                    Object obj = items.get(position);
                    if (obj instanceof SourceItemEntity) {
                        SourceItemEntity work = (SourceItemEntity) obj;
                        WorkUtils.openWork(AppBaseApp.cur(), work);
                    } else if (obj instanceof DailyItem) {
                        DailyItem item = (DailyItem) obj;
                        WorkUtils.openWork(AppBaseApp.cur(), item.getSourceItemEntity());
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                if (items.size() > position) {
                    Object obj = items.get(position);
                    if (obj instanceof SourceItemEntity) {
                        SourceItemEntity work = (SourceItemEntity) obj;
                        // Both item types pass the same fixed tags, "unlock_daily" and
                        // "daily_des", to clickColorIn.
                        NavHelper.clickColorIn(recyclerView, work, "unlock_daily", "daily_des");
                    } else if (obj instanceof DailyItem) {
                        DailyItem item = (DailyItem) obj;
                        NavHelper.clickColorIn(recyclerView, item.getSourceItemEntity(), "unlock_daily", "daily_des");
                    }
                }
            }
        });

    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        if (getView() != null) {
            getView().requestLayout();
        }

        // Loading is deferred by 300 ms, so viewDestroyed must be checked again when the task
        // finally runs.
        getUiHandler().postDelayed(() -> {
            if (viewDestroyed) {
                return;
            }
            dataLoader.load(dailyItems -> {
                // The loading indicator is hidden on every callback, including a null result.
                loadingView.setVisibility(View.GONE);
                // The result can arrive after the view is gone; in that case the list and adapter
                // are left untouched.
                if (viewDestroyed) {
                    return;
                }
                // A null result keeps the old items and the current alpha, so on a first load the
                // grid stays transparent.
                if (dailyItems != null) {
                    items.clear();
                    items.addAll(dailyItems);
                    adapter.notifyDataSetChanged();
                    recyclerView.EXbb();
                    // The saved state is restored only after the rows exist, so the stored scroll
                    // offset has content to land on.
                    if (dataLoader.getState() != null) {
                        layoutManager.onRestoreInstanceState(dataLoader.getState());
                    }
                    fadeIn(recyclerView);

                    // A RefreshEvent carrying the count is posted only when the count is positive.
                    int count = UnlockManager2.getInstance().getCount();
                    if (count > 0) {
                        EventBus.getDefault().post(new RefreshEvent(count));
                    }
                }
            });
        }, 300);
    }

    /**
     * Animates alpha from 0 to 1 over 300 ms, always starting at 0 even if the view is already
     * visible.
     */
    private void fadeIn(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        fadeIn.setDuration(300);
        fadeIn.start();
    }

}
