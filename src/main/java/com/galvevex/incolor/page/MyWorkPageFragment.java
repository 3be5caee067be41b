/*
 * Lists the user's own items for one category and swaps in an empty-state layout when there are
 * none. lazyInit waits 200 ms, then initViews builds a ListController and looks up the loading and
 * empty views. The runnable picks the list and empty-state text and image for the category from
 * the argument, then shows the items and toggles the list against the empty layout. All items are
 * shown at once, so load-more ends immediately, and the empty-state button only posts a
 * "Recommend" StringValue to AdRegistry.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.beautify.AccountManager;
import app.beautify.ItemManager;

import app.model.util.StringValue;

import bus.AdRegistry;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.eivmotsucw.LoadMoreRecyclerView;
import com.galvevex.incolor.view.helper.ListController;

import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class MyWorkPageFragment extends BaseLazyFragment {

    /**
     * Read from param1 in onCreate; it stays 0 when no arguments were set.
     */
    private int category;

    private ListController adapter;

    private View loadingView;

    private View emptyLayout;

    private ImageView emptyImage;

    public static MyWorkPageFragment newInstance(int category) {
        MyWorkPageFragment fragment = new MyWorkPageFragment();
        Bundle args = new Bundle();
        args.putInt("param1", category);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView emptyText;
    private View emptyGoButton;

    /**
     * Depends on initViews having assigned loadingView and emptyLayout. The loading view is hidden
     * in every case, then either the empty layout or the list is shown, never both.
     */
    private void updateEmptyView() {
        loadingView.setVisibility(View.GONE);
        if(adapter != null) {
            if(adapter.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                adapter.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                adapter.setVisibility(View.VISIBLE);
            }
        }
    }

    public void initViews(View view) {
        LoadMoreRecyclerView rvCategory = view.findViewById(R.id.rv_category);

        adapter = new ListController("unlock",
                "mine_creation", "mine");
        adapter.init(rvCategory, true, false);
        // No extra pages exist here, so each load-more request is finished at once without
        // fetching.
        adapter.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                adapter.finishLoadMore();
            }
        });
        loadingView = view.findViewById(R.id.library_loading);
        emptyLayout = view.findViewById(R.id.my_work_empty_ll);
        emptyImage = view.findViewById(R.id.my_work_empty_iv);
        emptyText = view.findViewById(R.id.my_work_empty_tv);
        emptyGoButton = view.findViewById(R.id.my_work_empty_go);
        emptyGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRegistry.getInstance().post(new StringValue("Recommend"));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getInt("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qw53354981, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();

        // A relayout is requested immediately, before the delayed setup is posted.
        if (getView() != null) {
            getView().requestLayout();
        }

        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips setup if the view is gone or destroyed during the 200 ms delay.
                if (getView() == null || viewDestroyed) {
                    return;
                }

                initViews(getView());

                // Stays null when category is not 0, 1 or 2, and showItems then receives null.
                List<SourceItemEntity> paintItemList = null;
                // Each category sets its own list source and empty text; categories 0 and 1 share
                // the same empty image.
                if (getCategory(MyWorkPageFragment.this) == 0) {
                    paintItemList = ItemManager.getInstance().getIngPaintIds(
                            AccountManager.getInstance().getUserInfo().userId);
                    getEmptyText(MyWorkPageFragment.this).setText(R.string.tuse_text_38);
                    getEmptyImage(MyWorkPageFragment.this).setImageResource(R.mipmap.qw1960290351);
                } else if (getCategory(MyWorkPageFragment.this) == 1) {
                    paintItemList = ItemManager.getInstance().getDonePaintIds(
                            AccountManager.getInstance().getUserInfo().userId);
                    getEmptyText(MyWorkPageFragment.this).setText(R.string.tuse_text_39);
                    getEmptyImage(MyWorkPageFragment.this).setImageResource(R.mipmap.qw1960290351);
                } else if (getCategory(MyWorkPageFragment.this) == 2){
                    paintItemList = ItemManager.getInstance().getCollectPaintIds(
                            AccountManager.getInstance().getUserInfo().userId);
                    getEmptyText(MyWorkPageFragment.this).setText(R.string.tuse_text_40);
                    getEmptyImage(MyWorkPageFragment.this).setImageResource(R.mipmap.qw1193499957);
                }

                if(getAdapter(MyWorkPageFragment.this)!=null)
                {
                    getAdapter(MyWorkPageFragment.this).showItems(paintItemList, null);
                }
                // Runs after showItems, so isEmpty reflects the list just set.
                updateEmptyView();
            }
        },200);
    }
    public static ListController getAdapter(MyWorkPageFragment fragment) {
        return fragment.adapter;
    }
    public static int getCategory(MyWorkPageFragment fragment) {
        return fragment.category;
    }
    public static void refreshEmptyView(MyWorkPageFragment fragment) {
        fragment.updateEmptyView();
    }

    public static TextView getEmptyText(MyWorkPageFragment fragment) {
        return fragment.emptyText;
    }

    public static ImageView getEmptyImage(MyWorkPageFragment fragment) {
        return fragment.emptyImage;
    }
}
