/*
 * Shows a list of stories in a RecyclerView with a color scheme chosen once when the adapter is
 * built. Each row gets a translated title, a top-rounded cover, completion text and bar, a diamond
 * cost, a rare badge and a gift icon, and is then recolored for dark or light mode. bindItem
 * fetches the story's progress record from StoryManager and, when one exists, calls the holder's
 * progress, diamond, gift and theme binds in that order. Clicks are wired once per holder and
 * deliver the item at the holder's current position to the callback from setClickListener.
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.FlameManager;
import app.beautify.StoryManager;
import app.beautify.WatermarkHelper;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.content.story.StoryProgress;
import com.galvevex.incolor.content.story.StoryDetail;

import java.util.ArrayList;

import app.util2.DensityUtil;
import app.zalrador.FeatureFlags;
import app.zalrador.NavHelper;

/**
 * 故事列表适配器（带钻石数和完成进度，可切换配色）。
 */
public class ThemedStoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; null is treated as an empty list by getItemCount and
     * bindItem.
     */
    private final ArrayList<StoryDetail> items;
    /**
     * Read when a row is clicked, so it may be set after the list is shown; null makes clicks do
     * nothing.
     */
    private ResultCallback<StoryDetail> clickListener;
    /**
     * Final, so the scheme cannot change for this adapter; a different scheme needs a new adapter.
     */
    private final boolean darkMode;

    public ThemedStoryListAdapter(ArrayList<StoryDetail> data, boolean darkMode) {
        this.items = data;
        this.darkMode = darkMode;
    }

    public void setClickListener(ResultCallback<StoryDetail> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type for all rows; onCreateViewHolder does not branch on it.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw01511285300, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Read at click time because rebinding moves the holder to other items; -1
                    // (NO_POSITION) while layout is pending fails the range check below.
                    int position = viewHolder.getAdapterPosition();
                    if (items != null && position >= 0 && position < items.size()) {
                        clickListener.onResult(items.get(position));
                    }
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            bindItem(viewHolder, position);
        }
    }

    private void bindItem(ItemViewHolder viewHolder, int position) {
        if (items == null || items.isEmpty()) {
            return;
        }

        StoryDetail item = items.get(position);
        ItemViewHolder.getTitleView(viewHolder).setText(
            WatermarkHelper.getInstance().translate(item.getStoryName()));

        int radius = DensityUtil.dpToPx(AppBaseApp.cur(), 10.0F);
        // Radii are top-left, top-right, bottom-right, bottom-left, so the cover is rounded only
        // on top, by 10 dp run through DensityUtil.dpToPx.
        NavHelper.loadImageNoItem(item.getSmallImg(), ItemViewHolder.getCoverView(viewHolder),
            new GranularRoundedCorners(radius, radius, 0, 0));

        StoryProgress progress = StoryManager.getInstance().getOrCreateStory(item.getId());
        // With a null progress record none of the four binds run, so progress, diamonds, gift and
        // theme keep what the holder already showed.
        if (progress != null) {
            int total = item.getCount();
            viewHolder.bindProgress(progress.getDoneSourceIds(), total);
            viewHolder.bindDiamonds(item, progress);
            viewHolder.bindGift(item);
            // Runs last and sets the same four properties in both branches, so a recycled row
            // never keeps the other scheme's colors.
            viewHolder.applyTheme(item, darkMode);
        }
    }

    /**
     * 故事列表条目。
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView coverView;
        private final TextView progressText;
        private final ProgressBar progressBar;
        private final View diamLayout;
        private final TextView diamText;
        private final View unlockView;
        private final ImageView rareIcon;
        private final View giftIcon;
        private final View backgroundView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Root background container of the row, recolored by applyTheme.
            backgroundView = itemView.findViewById(R.id.story_item_bg_cl);
            titleView = itemView.findViewById(R.id.story_item_title);
            coverView = itemView.findViewById(R.id.story_item_iv);
            progressText = itemView.findViewById(R.id.story_item_g_progress_tv);
            progressBar = itemView.findViewById(R.id.story_item_g_progress);
            diamLayout = itemView.findViewById(R.id.story_diam_num_ll);
            diamText = itemView.findViewById(R.id.story_diam_num_tv);
            unlockView = itemView.findViewById(R.id.story_diam_unlock);
            rareIcon = itemView.findViewById(R.id.story_diam_rare);
            giftIcon = itemView.findViewById(R.id.story_item_gift_iv);
        }

        public static TextView getTitleView(ItemViewHolder holder) {
            return holder.titleView;
        }

        public static ImageView getCoverView(ItemViewHolder holder) {
            return holder.coverView;
        }

        public void applyTheme(StoryDetail item, boolean darkMode) {
            if (darkMode) {
                // Dark mode uses one color resource for both title and progress text; light mode
                // uses that same resource as the background and two separate text colors.
                backgroundView.setBackgroundResource(R.drawable.qw2065200261);
                titleView.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_7));
                progressText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_7));
                // AppCompatResources resolves the drawable, which also handles vector drawables on
                // older API levels.
                progressBar.setProgressDrawable(AppCompatResources.getDrawable(AppBaseApp.cur(), R.drawable.qw1256904663));
            } else {
                backgroundView.setBackgroundResource(R.color.tuse_color_7);
                titleView.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_62));
                progressText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_64));
                progressBar.setProgressDrawable(AppCompatResources.getDrawable(AppBaseApp.cur(), R.drawable.qw1320987084));
            }
        }

        public void bindDiamonds(StoryDetail item, StoryProgress progress) {
            // Cost above zero shows the diamond row with that number; zero or below hides it. The
            // unlock view is hidden on every bind.
            int remaining = StoryManager.getInstance().getLockedDiamondCost(progress, item);
            unlockView.setVisibility(View.GONE);

            if (remaining > 0) {
                diamLayout.setVisibility(View.VISIBLE);
                diamText.setVisibility(View.VISIBLE);
                diamText.setText(String.valueOf(remaining));
            } else {
                diamLayout.setVisibility(View.GONE);
                diamText.setVisibility(View.GONE);
            }

            // Constant-first equals means a null label hides the badge rather than throwing.
            if ("rare".equals(item.getLabel())) {
                rareIcon.setVisibility(View.VISIBLE);
                WatermarkHelper.getInstance().setRareLeftBadge(rareIcon);
            } else {
                rareIcon.setVisibility(View.GONE);
            }
        }

        public void bindGift(StoryDetail item) {
            // Shown only when the flame feature is enabled, the flame name is non-empty and
            // FlameManager reports that flame still locked.
            boolean isUnlocked = FlameManager.getInstance().isUnlockedByName(item.getFlameName());
            if (FeatureFlags.isFlameEnabled() && !isUnlocked && !TextUtils.isEmpty(item.getFlameName())) {
                giftIcon.setVisibility(View.VISIBLE);
            } else {
                giftIcon.setVisibility(View.GONE);
            }
        }

        public void bindProgress(ArrayList<Integer> doneIds, int count) {
            // Empty or null progress shows "0/count" and a zero bar, skipping the division below.
            if (doneIds == null || doneIds.isEmpty()) {
                progressText.setText("0/" + count);
                progressBar.setProgress(0);
                return;
            }

            progressText.setText(doneIds.size() + "/" + count);
            // Percent by integer division, truncated: 5 done of 8 gives 500 / 8 = 62.
            progressBar.setProgress(doneIds.size() * 100 / count);
        }
    }
}
