/*
 * Lists stories, each showing a translated title, a cover image with rounded top corners, progress
 * as finished sources out of the story's count, an optional gift badge and optional labels.
 * Progress comes from StoryManager.getOrCreateStory for the story's id. The gift badge depends on
 * FlameManager's unlock state and on AdManager.canShowAd. A tap on a row passes that StoryDetail
 * to the listener.
 */
package com.galvevex.incolor.adapter;

import app.listeners.ResultCallback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.FlameManager;
import app.beautify.WatermarkHelper;
import app.beautify.ColorBookRepository;
import app.beautify.StoryManager;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.content.story.StoryProgress;
import com.galvevex.incolor.content.story.StoryDetail;

import app.bridge.AdManager;

import java.util.ArrayList;

import app.zalrador.NavHelper;

import app.util2.DensityUtil;

public class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the caller and never changed here.
     */
    private final ArrayList<StoryDetail> items;

    private ResultCallback<StoryDetail> listener;

    public StoryAdapter(ArrayList<StoryDetail> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private void bindItem(ItemViewHolder holder, int i) {
        if (items == null || items.isEmpty()) {
            return;
        }
        final StoryDetail item = items.get(i);
        holder.titleView.setText(WatermarkHelper.getInstance().translate(item.getStoryName()));
        // only the top corners of the cover are rounded
        NavHelper.loadImageNoItem(item.getSmallImg(), holder.coverView, new GranularRoundedCorners(DensityUtil.dpToPx(AppBaseApp.cur(), 16.0F),
                DensityUtil.dpToPx(AppBaseApp.cur(), 16.0F),
                0,  0));

        // When this returns null, bindProgress is skipped, so the progress, gift and label views
        // keep whatever this recycled holder showed before.
        StoryProgress storyProgress = StoryManager.getInstance().getOrCreateStory(item.getId());
        if (storyProgress != null) {
            // The total comes from the story's own count, not from the progress record, so the
            // ratio can pass 100% if more sources are recorded as done than that count.
            int total = item.getCount();
            holder.bindProgress(item, storyProgress.getDoneSourceIds(), total);
        }
    }

    public void setListener(ResultCallback<StoryDetail> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw920174186, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener is set or when the holder has no valid
                // position (-1) at the moment of the tap.
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    if (items != null) {
                        if (position >= 0 && position < items.size()) {
                            listener.onResult(items.get(position));
                        }
                    }
                }
            }
        });
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView coverView;

        private final TextView progressText;
        private final ProgressBar progressBar;
        private final View giftView;
        private final TextView labelView;
        private final TextView label2View;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.story_item_title);
            coverView = itemView.findViewById(R.id.story_item_iv);
            progressText = itemView.findViewById(R.id.story_item_g_progress_tv);
            progressBar = itemView.findViewById(R.id.story_item_g_progress);
            giftView = itemView.findViewById(R.id.story_item_gift_iv);
            labelView = itemView.findViewById(R.id.story_item_label_tv);
            label2View = itemView.findViewById(R.id.story_item_label_tv_2);
        }

        public void bindProgress(StoryDetail item, ArrayList<Integer> doneSourceIds, int total) {
            // The null check lets the same holder work with a layout that has no gift view.
            if (giftView != null) {
                // A story with no flame name is treated the same as one whose flame is already
                // unlocked, and both hide the badge.
                boolean isFlameResource = FlameManager.getInstance().isUnlockedByName(item.getFlameName()) || TextUtils.isEmpty(item.getFlameName());
                if (isFlameResource) {
                    giftView.setVisibility(View.GONE);
                } else {
                    // When ads can't be shown, visibility is left as it was rather than set to
                    // GONE, so the badge keeps its layout default or its recycled state.
                    if (AdManager.canShowAd()) {
                        giftView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A null or empty done list shows 0 of total without dividing, so that branch is safe
            // even when total is 0.
            if (doneSourceIds == null || doneSourceIds.isEmpty()) {
                progressText.setText("0/" + total);
                progressBar.setProgress(0);
            } else {
                progressText.setText(doneSourceIds.size() + "/" + total);
                // Integer percent, truncated. For example, 3 done of 8 gives 300 / 8, which is 37.
                // total must be positive here, since integer division by zero throws
                // ArithmeticException.
                progressBar.setProgress(doneSourceIds.size() * 100 / total);
            }
            // Both labels appear or hide together, driven only by whether the story has a label.
            if (TextUtils.isEmpty(item.getLabel())) {
                labelView.setVisibility(View.GONE);
                label2View.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(item.getLabel());
                label2View.setVisibility(View.VISIBLE);
                // Stories whose id equals the repository's rank or tag category id get a different
                // background and text on the second label from all other stories.
                if ((item.getId() == ColorBookRepository.getInstance().rankCategoryId) || (item.getId() == ColorBookRepository.getInstance().tagCategoryId)) {
                    label2View.setBackgroundResource(R.drawable.qw1226368460);
                    label2View.setText(R.string.tuse_text_481);
                } else {
                    label2View.setBackgroundResource(R.drawable.qw1225444939);
                    label2View.setText(R.string.tuse_text_480);
                }
            }
        }
    }

}
