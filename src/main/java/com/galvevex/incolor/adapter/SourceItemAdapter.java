package com.galvevex.incolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.etpadar.ItemClickListener;

import java.util.ArrayList;

import app.zalrador.NavHelper;

/**
 * The pictures of one challenge or festival group as a grid of covers. A locked group shows a lock
 * on every cover; taps are still reported, so the screen decides what a locked tap does.
 */
public class SourceItemAdapter extends RecyclerView.Adapter<SourceItemAdapter.SourceHolder> {
    private final Context context;
    private final ArrayList<SourceItemEntity> sources;
    private final boolean showVersion;
    private ItemClickListener itemClickListener;
    private boolean locked;

    public SourceItemAdapter(Context context, ArrayList<SourceItemEntity> sources, boolean showVersion) {
        this.context = context;
        this.sources = sources;
        this.showVersion = showVersion;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sources == null ? 0 : sources.size();
    }

    @NonNull
    @Override
    public SourceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.screens_bonus_source_item, parent, false);
        final SourceHolder holder = new SourceHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                itemClickListener.onItemLongClick(position);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SourceHolder holder, int position) {
        SourceItemEntity item = sources.get(position);
        NavHelper.loadThumbnail(item, holder.cover);
        holder.lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.version.setVisibility(showVersion ? View.VISIBLE : View.GONE);
        holder.version.setText(String.valueOf(item.id));
    }

    static class SourceHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final ImageView lock;
        final TextView version;

        SourceHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.bonus_source_cover);
            lock = itemView.findViewById(R.id.bonus_source_lock);
            version = itemView.findViewById(R.id.bonus_source_version);
        }
    }
}
