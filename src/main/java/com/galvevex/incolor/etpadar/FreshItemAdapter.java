/*
 * Shows a list of FreshItem entries in a RecyclerView, all of them in one row layout. Rows are
 * inflated with the main activity from AppBaseApp as context. A row click looks up the item at the
 * row's current adapter position and hands it to the registered ResultCallback.
 * ItemViewHolder.bind fills the cover, title, content and open-type text, then resets and shows
 * one of three badge styles chosen by the item's label string. The adapter keeps the list
 * reference it was given and reads it on every count, bind and click.
 */
package com.galvevex.incolor.etpadar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.WatermarkHelper;
import app.listeners.ResultCallback;
import app.zalrador.DateUtils;
import com.galvevex.incolor.manager.ImageLoader;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.fresh.FreshItem;
import com.galvevex.incolor.eivw.CountDownTextView;

import java.util.ArrayList;

public class FreshItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set through setResultListener and may stay null, in which case row clicks look up nothing
     * and do nothing.
     */
    private ResultCallback<FreshItem> resultListener;
    private final ArrayList<FreshItem> items;

    public FreshItemAdapter(ArrayList<FreshItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView creates and binds no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ItemViewHolder, so this guard only matters for
        // holders from elsewhere.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        FreshItem item = items.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.bind(item);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type; onCreateViewHolder ignores viewType and always builds the same row.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater takes its context and theme from the app's main activity, not from the
        // parent view.
        Context context = AppBaseApp.cur().getMainAct();
        View view = LayoutInflater.from(context).inflate(R.layout.qw01187563680, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, so a click
                // follows the row after inserts, moves or removals. A row being removed reports
                // -1, which the bounds check rejects.
                int adapterPosition = holder.getAdapterPosition();
                if (items == null || adapterPosition < 0 || adapterPosition >= items.size()) {
                    return;
                }
                if (resultListener != null) {
                    resultListener.onResult(items.get(adapterPosition));
                }
            }
        });

        return holder;
    }

    public void setResultListener(ResultCallback<FreshItem> listener) {
        resultListener = listener;
    }

    /**
     * Looks up the row's views once, when the holder is created, so bind only sets their content.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView titleView;
        private final TextView contentView;
        private final TextView openView;
        private final ImageView labelIcon;
        private final CountDownTextView countdownView;
        private final TextView labelText;
        private final ImageView hotIcon;
        private final TextView hotText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.fb_fresh_cover);
            titleView = itemView.findViewById(R.id.fb_fresh_title);
            contentView = itemView.findViewById(R.id.fb_fresh_content);
            openView = itemView.findViewById(R.id.fb_fresh_open);
            countdownView = itemView.findViewById(R.id.fb_fresh_countdown_tv);
            labelIcon = itemView.findViewById(R.id.fb_fresh_label_iv);
            labelText = itemView.findViewById(R.id.fb_fresh_label_tv);
            hotIcon = itemView.findViewById(R.id.fb_fresh_hot_iv);
            hotText = itemView.findViewById(R.id.fb_fresh_hot_tv);
        }

        public void bind(FreshItem item) {
            ImageLoader.load(coverImage, item.getCoverUrl());
            titleView.setText(WatermarkHelper.getInstance().translate(item.getTitle()));
            contentView.setText(WatermarkHelper.getInstance().translate(item.getContent()));
            openView.setText(WatermarkHelper.getInstance().translate(item.getOpenType()));

            // Every badge view is hidden and the countdown cancelled first, because a recycled
            // holder can still show the badge or run the timer of the item it showed before.
            countdownView.setVisibility(View.GONE);
            countdownView.cancel();
            labelIcon.setVisibility(View.GONE);
            labelText.setVisibility(View.GONE);
            hotIcon.setVisibility(View.GONE);
            hotText.setVisibility(View.GONE);
            // Matching is exact and case-sensitive; for example "Hot", null or an unknown label
            // leaves every badge hidden.
            String label = item.getLabel();
            if ("hot".equals(label)) {
                hotIcon.setVisibility(View.VISIBLE);
                hotText.setVisibility(View.VISIBLE);
                hotText.setText("hot");
            } else if ("festival".equals(label)) {
                labelIcon.setVisibility(View.VISIBLE);
                labelText.setVisibility(View.VISIBLE);
                labelIcon.setImageResource(R.mipmap.qw1917267828);
                labelText.setText(R.string.tuse_text_374);
            } else if ("time-limited".equals(label)) {
                labelIcon.setVisibility(View.VISIBLE);
                labelText.setVisibility(View.VISIBLE);
                labelIcon.setImageResource(R.mipmap.qw01682810041);
                labelText.setText(R.string.tuse_text_375);
                countdownView.setVisibility(View.VISIBLE);
                // The countdown runs for the number of seconds from now until the item's end time,
                // as returned by DateUtils.secondsFromNow; the same "00:00:00" string is passed
                // for both text arguments.
                countdownView.startCountDown("00:00:00", "00:00:00", DateUtils.secondsFromNow(item.getEndTime()));
            }
        }
    }
}
