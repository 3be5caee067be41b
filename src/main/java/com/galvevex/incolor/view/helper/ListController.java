/*
 * Drives a two-column staggered picture grid inside a LoadMoreRecyclerView. init builds the
 * adapter, layout manager, spacing, edge-glow color, scroll listener and click handlers. It must
 * run before appendItems or setOnLoadMoreListener, which use the view without a null check. The
 * item list is shared with the adapter and changed in place, each change followed by a notify
 * call. When a header is enabled, a placeholder item with id -1 sits at index 0, and tapping it
 * opens a guide dialog instead of a picture.
 */
package com.galvevex.incolor.view.helper;

import app.zalrador.ClickGuard;

import app.device.Logger2;
import android.animation.ObjectAnimator;
import android.os.Parcelable;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.eivmotsucw.LoadMoreRecyclerView;
import com.galvevex.incolor.view.StaggeredLayoutManager;
import com.galvevex.incolor.view.SpacingItemDecoration;
import com.galvevex.incolor.adapter.PictureGridAdapter;

import app.callback3.OnItemClickListener;

import app.util2.DensityUtil;
import app.util2.GameStats;

import app.dialog.PicGuideDialog;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import app.zalrador.NavHelper;

public class ListController {

    private LoadMoreRecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so it must be mutated in place and never
     * reassigned.
     */
    private ArrayList<SourceItemEntity> items;
    private PictureGridAdapter adapter;

    public boolean loaded = false;
    private final String pageName;
    private final String pageTag;
    private final String pageSource;
    private StaggeredGridLayoutManager layoutManager;
    private boolean hasHeader;

    public ListController(String pg, String tag, String pageSource) {
        this.pageName = pg;
        this.pageTag = tag;
        this.pageSource = pageSource;
    }

    /**
     * Ends the load-more indicator even when the page is empty. New items go after the existing
     * ones, and no header is added.
     */
    public void appendItems(List<SourceItemEntity> data) {
        recyclerView.EXbb();
        if (!data.isEmpty()) {
            items.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Works only when the list already holds items. Otherwise it returns false, so the caller can
     * use showItems for a first fill. The header placeholder is re-inserted at index 0.
     */
    public boolean replaceItems(List<SourceItemEntity> data) {
        if (adapter != null && items != null && !items.isEmpty()) {
            items.clear();
            if (hasHeader) {
                SourceItemEntity item = new SourceItemEntity();
                item.id = -1;
                items.add(item);
            }
            items.addAll(data);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return (items == null || items.isEmpty());
    }

    public void finishLoadMore() {
        if (recyclerView != null) {
            recyclerView.EXbb();
        }
    }

    public void setVisibility(int h) {
        if (recyclerView != null) {
            recyclerView.setVisibility(h);
        }
    }

    /**
     * Notifies only the first item whose id matches, and does nothing if there is none.
     */
    public void notifyItemChangedById(int id) {
        if (items == null || adapter == null) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            if (id == items.get(i).getId()) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            adapter.notifyItemChanged(pos);
        }
    }

    public void init(LoadMoreRecyclerView view, boolean h) {
        init(view, false, h);
    }

    /**
     * The grid stays invisible (alpha 0) until showItems fades it in.
     */
    public void init(LoadMoreRecyclerView recyclerView, boolean showVersion, boolean hasHeader) {
        this.hasHeader = hasHeader;
        this.recyclerView = recyclerView;
        this.recyclerView.setAlpha(0);
        this.items = new ArrayList<>();
        adapter = new PictureGridAdapter(AppBaseApp.cur().getMainAct(), this.items, showVersion);
        layoutManager = new StaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dpToPx(AppBaseApp.cur(), 10)));
        recyclerView.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory() {
            @NonNull
            @Override
            public EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
                EdgeEffect edgeEffect = new EdgeEffect(view.getContext());
                edgeEffect.setColor(ContextCompat.getColor(view.getContext(), R.color.tuse_color_25));
                return edgeEffect;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Sized 2 because the layout manager has two spans, one entry per column.
                    int[] lastPositions = new int[2];
                    getLayoutManager(ListController.this).findFirstCompletelyVisibleItemPositions(lastPositions);
                    // When scrolling stops with item 1 fully visible at the top of either column,
                    // the span assignments are recomputed so the columns realign.
                    if (lastPositions[0] == 1 || lastPositions[1] == 1) {
                        getLayoutManager(ListController.this).invalidateSpanAssignments();
                    }
                }
            }
        });
        adapter.setCategoryListener(new OnItemClickListener() {
            @Override
            public void onSelected(int position) {
                // For any item except the header placeholder, the item info is copied. The
                // position is bounds-checked against the current list.
                if (position < getItems(ListController.this).size()) {
                    SourceItemEntity data = (SourceItemEntity) getItems(ListController.this).get(position);
                    if (data.id != -1) {
                        NavHelper.copyItemInfo(AppBaseApp.cur(), data);
                    }
                }
            }

            @Override
            public void onChanged(int position) {
                // A tap that follows too soon after the previous one is ignored.
                if (ClickGuard.isFastClick()) return;
                onItemClick(position);
            }
        });

    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * A real item navigates using the page name and tag. The id -1 header logs a click stat and
     * shows the guide dialog.
     */
    public void onItemClick(int position) {
        if (position < items.size()) {
            SourceItemEntity data = items.get(position);
            if (data.id != -1) {
                NavHelper.clickColorIn(recyclerView, data, pageName, pageTag);
            } else {
                GameStats.reportViewClick("Home", "new_push_enter");
                PicGuideDialog.showGuide();
            }
        }

    }

    public void setOnLoadMoreListener(ByRecyclerView.OnLoadMoreListener onLoadMoreListener) {
        this.recyclerView.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * Returns the view and the index of the first real item, or null before init or when there are
     * 3 or fewer items. The index is 1 only if the header is enabled and an id -1 item is present.
     * getChildAt reads the currently attached children.
     */
    public Object[] getFirstItemInfo() {
        if (adapter == null || items == null || recyclerView == null || items.size() <= 2) {
            return null;
        }
        View curView;
        int pos = 0;
        if (hasHeader && !items.isEmpty()) {
            boolean hasHead = false;
            for (SourceItemEntity d : items) {
                if (d.id == -1) {
                    hasHead = true;
                    break;
                }
            }
            if (hasHead) {
                pos = 1;
            } else {
                pos = 0;
            }
        }
        curView = recyclerView.getChildAt(pos);
        return new Object[]{curView, pos};
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public Parcelable saveLayoutState() {
        if (layoutManager != null) {
            return layoutManager.onSaveInstanceState();
        } else {
            return null;
        }
    }

    public void markLoaded() {
        loaded = true;
    }

    /**
     * Unlike replaceItems, this always replaces the whole list. It returns false only before init.
     */
    public boolean showItems(List<SourceItemEntity> items, Parcelable savedState) {
        if (recyclerView != null && adapter != null && layoutManager != null) {
            this.items.clear();
            if (hasHeader) {
                SourceItemEntity item = new SourceItemEntity();
                item.id = -1;
                this.items.add(item);
            }
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
            // The scroll state is restored after the new data is set, so the layout manager has
            // items to position.
            if (savedState != null) {
                layoutManager.onRestoreInstanceState(savedState);
            }
            // Fades the grid in from alpha 0 to 1 over 300 ms, starting after a 200 ms delay.
            ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerView, "alpha", 0, 1);
            animator.setDuration(300);
            animator.setStartDelay(200);
            animator.start();
            return true;
        }
        return false;
    }

    /**
     * Static accessors that the anonymous listeners in init use to reach this controller's state.
     */
    public static StaggeredGridLayoutManager getLayoutManager(ListController ctrl) {
        return ctrl.layoutManager;
    }

    public static ArrayList getItems(ListController ctrl) {
        return ctrl.items;
    }

}
