/*
 * Lists festival groups, each as a titled two-column grid of source items, with the last position
 * replaced by a single bottom image loaded from a separately set path. The view type chosen per
 * position decides both the inflated layout and which holder fields are filled, and
 * onBindViewHolder branches on the type stored in the holder. Lock state comes from the progress
 * passed to setProgress. Taps inside a grid are forwarded as a pair of group position and item
 * position.
 */
package com.galvevex.incolor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.eivw.CustomImageView;
import com.galvevex.incolor.eivmotsucw.LoadMoreRecyclerView;
import com.galvevex.incolor.view.SpacingItemDecoration;
import com.galvevex.incolor.etpadar.ItemClickListener;
import app.util2.DensityUtil;
import com.galvevex.incolor.manager.TextFormatter;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.festival.FestivalGroup;
import com.galvevex.incolor.bean.festival.FestivalProgress;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class FestivalGroupAdapter extends RecyclerView.Adapter<FestivalGroupAdapter.GroupViewHolder> {

    private Context context;
    private ArrayList<FestivalGroup> groups;
    private String bottomImagePath;
    private GroupClickListener itemClickListener;
    private FestivalProgress progress;

    public FestivalGroupAdapter(Context context, ArrayList<FestivalGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups == null? 0: groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last index always gets type 1, so the group stored there is never displayed; a list
        // of one entry shows only the image.
        if (position == (groups.size() -1)) {
            return 1;
        }
        return 0;
    }

    public void setItemClickListener(GroupClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @NotNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Type 0 gets the group layout; any other type gets the image layout.
        View v = viewType == 0? LayoutInflater.from(context).inflate(R.layout.festival_group_item, parent, false):
                LayoutInflater.from(context).inflate(R.layout.festival_group_item_img, parent, false);
        return new GroupViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull GroupViewHolder p, int position) {
        if(p.viewType == 1) {
            Log.d("Etpadapuorglavitsefr", "onBindViewHolder:bottomImgPath " + bottomImagePath);
            // The path is read at bind time, so it has to be set before this row binds for the
            // image to load.
            Glide.with(AppBaseApp.cur().getMainAct()).load(bottomImagePath).into(p.bottomImage);
        }  else {
            FestivalGroup group = groups.get(position);
            p.title.setText(TextFormatter.getInstance().format(group.getGroupName()));
            ArrayList<SourceItemEntity> sources = group.getSources();
            SourceItemAdapter sourceAdapter = new SourceItemAdapter(AppBaseApp.cur().getMainAct(), sources, false);
            // 显示解锁状态，从进度获取
            if (progress != null) {
                int gc = progress.getDoneGroupCount();
                Log.d("Etpadapuorglavitsefr", "onBindViewHolder:doneGroupCount " + gc +
                        "--------doneItemCount : " + progress.getDoneItemCount());
                // Groups with an index up to the finished count stay unlocked: with a count of 1,
                // groups 0 and 1 are open and group 2 onward is locked. When progress is null,
                // setLocked is not called and the item adapter keeps its own default.
                sourceAdapter.setLocked(position <= gc? false: true);
            }
            Log.d("Etpadapuorglavitsefr", "lazyInit: mSourceItemEntities size "+ sources.size());
            GridLayoutManager layoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 2);
            p.recyclerView.setNestedScrollingEnabled(false);
            p.recyclerView.setLoadMoreEnabled(false);
            p.recyclerView.setLayoutManager(layoutManager);
            // A fresh item adapter and layout manager are attached on every bind, replacing those
            // of any row this holder showed before.
            p.recyclerView.setAdapter(sourceAdapter);
            // The decoration is added only on the first bind, so a recycled holder keeps a single
            // decoration when it is bound again.
            if (p.recyclerView.getItemDecorationCount() == 0) {
                p.recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dpToPx(AppBaseApp.cur(), 10.0F)));
            }
            sourceAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int itemPosition) {
                    if (itemClickListener != null) {
                        // position is captured from this bind; the outer callback receives it
                        // together with the index tapped inside the grid.
                        itemClickListener.onItemClick(position, itemPosition);
                    }
                }

                @Override
                public void onItemLongClick(int itemPosition) {

                }
            });
        }

    }

    public void setBottomImagePath(String bottomImagePath) {
        this.bottomImagePath = bottomImagePath;
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        /**
         * Records which layout was inflated; the fields of the other layout stay null.
         */
        private int viewType = 0;
        private LoadMoreRecyclerView recyclerView;
        private CustomImageView bottomImage;

        public GroupViewHolder(@NonNull @NotNull View itemView, int type) {
            super(itemView);
            viewType = type;
            if (type == 0) {
                title = (TextView) itemView.findViewById(R.id.tv_title2);
                recyclerView = (LoadMoreRecyclerView) itemView.findViewById(R.id.recyclerview);
            } else {
                bottomImage = (CustomImageView) itemView.findViewById(R.id.iv_bottom);
            }
        }
    }

    public interface GroupClickListener {
        void onItemClick(int groupPosition, int itemPosition);
    }

    /**
     * Only stores the progress; rows already bound keep their lock state until they are bound
     * again.
     */
    public void setProgress(FestivalProgress progress) {
        this.progress = progress;
    }
}
