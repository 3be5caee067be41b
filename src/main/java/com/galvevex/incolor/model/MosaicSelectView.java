/*
 * Drives a mosaic picker: a two-row, sideways-scrolling grid of MediaItem2 entries plus an OpenGL
 * preview of the current pick. initViews builds the list and adapter and must run before
 * reloadData, which copies the stored selection and the mosaic list from ProjectState. Taps reach
 * selectItem, which either updates the adapter and preview or starts an unlock flow for a locked
 * item. The choice stays local until the OK button writes it to ProjectState; the back button
 * leaves without saving it.
 */
package com.galvevex.incolor.model;

import app.listeners.ResultCallback;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.ProjectState;
import app.coloring.BaseView2;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.media.MediaItem2;
import com.galvevex.incolor.view.SpaceItemDecoration;
import com.galvevex.incolor.adapter.MosaicSelectAdapter;

import app.util2.DensityUtil;

import java.util.ArrayList;

import app.gl.MosaicGlSurfaceView;

public class MosaicSelectView extends BaseView2<View> {

    private ArrayList<MediaItem2> items;
    private MosaicSelectAdapter adapter;
    private MediaItem2 selectedItem;
    /**
     * Null until initMosaicView runs; selectItem checks for this, so selection still works without
     * the preview.
     */
    private MosaicGlSurfaceView mosaicView;

    private void selectItem(final MediaItem2 item) {
        if (ProjectState.getInstance().isUnlocked(item.getUId())) {
            // Re-tapping the current choice does nothing; items are compared by uid.
            if (item.getUId().equals(selectedItem.getUId())) return;
            // Rows are located by each item's own getIndex value, not by searching items.
            refreshItem(item.getIndex());
            refreshItem(selectedItem.getIndex());
            selectedItem = item;
            // Keeps the adapter's selection in step with selectedItem; the adapter was first given
            // the stored mosaic at construction.
            adapter.setSelected(selectedItem);

            if (mosaicView != null) {
                mosaicView.setMosaic(selectedItem);
            }
        } else {
            requestUnlock(item);
        }
    }

    private void refreshItem(final int index) {
        adapter.notifyItemChanged(index);
    }

    private void requestUnlock(final MediaItem2 item) {
        NavHelper.unlockByMosaic(null, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // Result 2 only shows a toast. Result 1 unlocks the uid in ProjectState and
                // redraws the row without selecting it. Null and other values are ignored.
                if (result != null && result == 2) {
                    ClickGuard.showToast(AppBaseApp.cur(),
                            AppBaseApp.cur().getString(R.string.tuse_text_35));
                }
                if (result != null && result == 1) {
                    ProjectState.getInstance().unlockMosaic(item.getUId());
                    refreshItem(item.getIndex());
                }
            }
        });
    }

    public void initViews() {
        final View OK = findViewById(R.id.mosaic_select_ok);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only place the local choice is committed to ProjectState, and it
                // happens before navigating up.
                ProjectState.getInstance().selectMosaic(selectedItem);
                NavHelper.navigateUpView(OK);
            }
        });

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.f_mosaic_select_rv);
        // A span count of 2 with horizontal orientation gives two rows; vertical scrolling is
        // disabled.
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
        // The adapter reads the stored selection once, here, at construction.
        adapter = new MosaicSelectAdapter(items, null,
                ProjectState.getInstance().getSelectedMosaic());
        mRecyclerView.setAdapter(adapter);

        // The Rect below is left, top, right, bottom: 5dp on each side, none on top and 10dp at
        // the bottom.
        int vertical = DensityUtil.dpToPx(AppBaseApp.cur(),10f);
        int horizontal = DensityUtil.dpToPx(AppBaseApp.cur(),5f);
        SpaceItemDecoration decoration = new SpaceItemDecoration(new Rect(horizontal,
                0, horizontal, vertical));
        mRecyclerView.addItemDecoration(decoration);
        adapter.setListener(new ResultCallback<MediaItem2>() {
            @Override
            public void onResult(MediaItem2 result) {
                selectItem(result);
            }
        });
    }

    public void reloadData() {
        selectedItem = ProjectState.getInstance().getSelectedMosaic();
        ArrayList<MediaItem2> all = ProjectState.getInstance().getMosaics();
        // The list is refilled in place because the adapter holds this same instance.
        items.clear();
        items.addAll(all);
        adapter.notifyDataSetChanged();
    }

    public void initBackButton() {
        final View BACK = findViewById(R.id.f_mosaic_back_iv);
        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.navigateUpView(BACK);
            }
        });
    }

    public void initMosaicView() {
        RelativeLayout myFrameLayout = (RelativeLayout) findViewById(R.id.color_in_gl_mosaic_rl);
        mosaicView = new MosaicGlSurfaceView(AppBaseApp.cur().getMainAct());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the GL surface first among the layout's children, beneath the views already
        // there, and MATCH_PARENT makes it fill the layout.
        myFrameLayout.addView(mosaicView, 0, layoutParams);
    }
}
