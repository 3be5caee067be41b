/*
 * Shows task progress entries as a RecyclerView of single logo images. onCreateViewHolder inflates
 * the row and attaches a click listener that reports the entry at the holder's current position
 * through a ResultCallback. bind picks each row's image from the entry's state.
 */
package com.galvevex.incolor.adapter;

import app.listeners.ResultCallback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.ChenjiuTaskManager;

import com.galvevex.incolor.manager.ImageLoader;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.aebn.task.TaskProgress;

import java.util.ArrayList;

public class TaskProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; a null list yields zero rows and clicks that are ignored.
     */
    private final ArrayList<TaskProgress> items;
    private ResultCallback<TaskProgress> listener;

    public TaskProgressAdapter(ArrayList<TaskProgress> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // One layout serves all rows, so a single constant view type is enough.
        return 1;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // For an empty list bind is skipped entirely, leaving the holder as it was created.
            if (items != null && !items.isEmpty()) {
                TaskProgress progress = items.get(position);
                ((ItemViewHolder)holder).bind(progress);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw0818855188, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because holders are reused; a value of -1 while the list is
                // changing fails the range check.
                int pos = viewHolder.getAdapterPosition();
                if (items != null && pos >= 0 && pos < items.size() && listener != null) {
                    listener.onResult(items.get(pos));
                }
            }
        });
        return viewHolder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView logoImage;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.logo_iv);
        }

        public void bind(TaskProgress progress) {
            // A non-zero state loads the level's small icon from the path ChenjiuTaskManager
            // builds from the group name and level; state 0 shows a fixed mipmap image instead.
            if (progress.getGetState() != 0) {
                String path = ChenjiuTaskManager.getInstance().smallIconPath(progress.getGname(), progress.getLeve());
                ImageLoader.load(logoImage, path);
            } else {
                logoImage.setImageResource(R.mipmap.qw01347102560);
            }
        }
    }
}
