package com.galvevex.incolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.manager.ImageLoader;

import java.util.List;

import app.callback3.OnItemClickListener;
import app.zalrador.FeatureFlags;
import app.zalrador.ImageUrls;

/**
 * The picture grid of a library page. It shows the list it is given (the caller keeps and changes
 * that list, then notifies). An item with id -1 is the header placeholder: it spans the whole row
 * and opens the picture guide. A tap reports onChanged(position); a long press, while long clicks
 * are switched on, reports onSelected(position).
 */
public class PictureGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_PICTURE = 1;

    private final Context context;
    private final List<SourceItemEntity> items;
    private final boolean showVersion;
    private OnItemClickListener categoryListener;

    public PictureGridAdapter(Context context, List<SourceItemEntity> items, boolean showVersion) {
        this.context = context;
        this.items = items;
        this.showVersion = showVersion;
    }

    public void setCategoryListener(OnItemClickListener listener) {
        this.categoryListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).id == -1 ? TYPE_HEADER : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.screens_picture_header : R.layout.screens_picture_item;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        final PictureHolder holder = new PictureHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (categoryListener != null && position != RecyclerView.NO_POSITION) {
                categoryListener.onChanged(position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (!FeatureFlags.isLongClickEnabled() || categoryListener == null || position == RecyclerView.NO_POSITION) {
                return false;
            }
            categoryListener.onSelected(position);
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SourceItemEntity item = items.get(position);
        PictureHolder holder = (PictureHolder) viewHolder;
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(item.id == -1);
        }
        if (item.id == -1) {
            return;
        }
        holder.itemView.setTag(item.id);
        ImageLoader.load(holder.cover, ImageUrls.resolvePath(item.getSmallImg()));
        if (holder.version != null) {
            holder.version.setVisibility(showVersion ? View.VISIBLE : View.GONE);
            holder.version.setText(String.valueOf(item.id));
        }
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView version;

        PictureHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.picture_cover);
            version = itemView.findViewById(R.id.picture_version);
        }
    }
}
