/*
 * Drives a screen for picking a flame item from a two-row, sideways-scrolling grid and showing the
 * chosen item's large image in a preview. Call setupRecycler and initCover before loadFlames:
 * loadFlames draws into the preview and fills the list that the adapter shares. It also sets the
 * default selection. Taps come back from FlameAdapter to selectFlame. An unlocked item becomes the
 * selection and both affected rows are redrawn. A locked item goes through a NavHelper unlock flow
 * that records the unlock in FlameManager.
 */
package com.galvevex.incolor.model;

import app.listeners.ResultCallback;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.BeautifyRepository;
import app.beautify.SampleAssetPaths;
import app.beautify.FlameManager;
import app.coloring.BaseView2;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.view.SpaceItemDecoration;
import com.galvevex.incolor.adapter.FlameAdapter;

import app.util2.DensityUtil;

import java.util.ArrayList;

public class FlameSelectView extends BaseView2<View> {

    /**
     * The same list instance is handed to FlameAdapter, so later updates clear and refill it in
     * place rather than assigning a new list.
     */
    private ArrayList<WallpaperItem> items;
    private FlameAdapter adapter;
    /**
     * Null until loadFlames sets the default, so selectFlame must not run before that.
     */
    private WallpaperItem selectedFlame;
    private ImageView previewView;

    private void selectFlame(final WallpaperItem item) {
        if (FlameManager.getInstance().isUnlockedUid(item.getUId())) {
            // Tapping the current choice does nothing; items are matched by uid, not by object
            // identity.
            if (item.getUId().equals(selectedFlame.getUId())) return;
            // Both the new and the old rows are redrawn. indexOf returns -1 for an item no longer
            // in the list, and refreshItem ignores that.
            refreshItem(items.indexOf(item));
            refreshItem(items.indexOf(selectedFlame));
            selectedFlame = item;
            BeautifyRepository.getInstance().loadThumbnail(previewView,
                    selectedFlame.getBigPath());
        } else {
            requestUnlock(item);
        }
    }

    private void refreshItem(final int index) {
        // These checks keep notifyItemChanged to real positions: -1 from indexOf, or an old index
        // after the list was refilled with fewer items.
        if (index < 0) return;
        if (index >= items.size()) return;
        adapter.notifyItemChanged(index);
    }

    private void requestUnlock(final WallpaperItem flame) {
        NavHelper.unlockByMosaic(null, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // Result 2 only shows a toast. Result 1 unlocks the flame's uid and redraws its
                // row without selecting it, so a second tap is needed. Null and other values do
                // nothing.
                if (result != null && result == 2) {
                    ClickGuard.showToast(AppBaseApp.cur(),
                            AppBaseApp.cur().getString(R.string.tuse_text_35));
                }
                if (result != null && result == 1) {
                    FlameManager.getInstance().unlock(flame.getUId());
                    refreshItem(items.indexOf(flame));
                }
            }
        });
    }

    public void setupRecycler() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.f_flame_select_rv);
        // A span count of 2 in horizontal orientation gives two rows that scroll sideways, and
        // vertical scrolling is turned off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(),
                2) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        items = new ArrayList<>();
        adapter = new FlameAdapter(items, null);
        mRecyclerView.setAdapter(adapter);

        // The Rect is left, top, right, bottom: 10dp on both sides and at the bottom, none on top.
        int margin = DensityUtil.dpToPx(AppBaseApp.cur(),10f);
        SpaceItemDecoration decoration = new SpaceItemDecoration(new Rect(margin,
                0, margin, margin));
        mRecyclerView.addItemDecoration(decoration);
        adapter.setSelectListener(new ResultCallback<WallpaperItem>() {
            @Override
            public void onResult(WallpaperItem result) {
                selectFlame(result);
            }
        });
        adapter.setDialogListener(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                NavHelper.noop();
            }
        });
    }

    public void initCover() {
        ImageView coverView = (ImageView) findViewById(R.id.color_in_gl_flame_cover);
        RoundedCorners multi = new RoundedCorners(DensityUtil.dpToPx(AppBaseApp.cur(),10f));
        ImageLoader.load(coverView, SampleAssetPaths.getInstance().getImagePath(), null,
                null, multi);
        // previewView is assigned here, which is why initCover has to run before loadFlames loads
        // into it.
        previewView = (ImageView) findViewById(R.id.color_in_gl_flame_iv);
    }

    public void loadFlames() {
        // The default item is shown at once, before the fetch below delivers the full list.
        selectedFlame = FlameManager.getInstance().getDefaultItem();
        BeautifyRepository.getInstance().loadThumbnail(previewView, selectedFlame.getBigPath());

        FlameManager.getInstance().fetchItems(new ResultCallback<ArrayList<WallpaperItem>>() {
            @Override
            public void onResult(ArrayList<WallpaperItem> result) {
                // Clearing first means a repeated fetch replaces the rows instead of appending
                // duplicates.
                items.clear();
                items.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void initBackButton() {
        final View BACK = findViewById(R.id.f_flame_back_iv);
        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler uses the captured BACK view rather than v; both refer to the
                // same view.
                NavHelper.navigateUpView(BACK);
            }
        });
    }
}
