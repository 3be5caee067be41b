/*
 * Lists wallpapers with three card layouts, chosen by each wallpaper's coloring progress from
 * ImageLoader: not started, in progress or finished. Each holder keeps the wallpaper it last
 * bound. Through VideoDataProvider and ItemDataProvider, the holder exposes that wallpaper, its
 * video URL, a hashed cache key and a video container, so callers can reach a row's data from the
 * holder. Clicks, and long clicks when enabled, report the adapter position to the listener set by
 * setListener.
 */
package com.galvevex.incolor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.Wallpaper;
import com.galvevex.incolor.customview.BlindBoxItemView;
import com.galvevex.incolor.eivmotsucw.TwoItemView;
import com.galvevex.incolor.customview.VideoItemView;
import com.galvevex.incolor.manager.ImageLoader;
import com.galvevex.incolor.util.AppUtil;
import com.galvevex.incolor.util.CacheKeyUtil;
import com.galvevex.incolor.manager.VideoDataProvider;
import com.galvevex.incolor.manager.ItemDataProvider;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to inflate the card layouts.
     */
    private Context context;
    private List<Wallpaper> items;
    private ItemClickListener listener;

    public WallpaperAdapter(Context context, List<Wallpaper> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list gives type 1 without reading progress. Otherwise progress 0 gives
        // 1, a value between 0 and 1 such as 0.25 gives 2, and 1 or more gives 3.
        if (items == null || items.isEmpty()) {
            return 1;
        }
        double progress = ImageLoader.getProgress("" + items.get(position).getId());
        if (progress == 0) {
            return 1;
        } else if (progress >= 1) {
            return 3;
        } else {
            // 正在做的状态
            return 2;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView parent) {
        // Only calls the base class, so no span lookup is installed for this adapter.
        super.onAttachedToRecyclerView(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Every holder this adapter creates is a CategoryViewHolder, so the check passes for all
        // of its own holders.
        if (viewHolder instanceof CategoryViewHolder) {
            CategoryViewHolder holder = (CategoryViewHolder) viewHolder;

            holder.container.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });

            // 是否开启了长按功能
            if (AppUtil.isLongPressEnabled()) {
                // The long-click listener is attached only when AppUtil allows it. Returning true
                // consumes the event, so the click listener does not also fire.
                holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (listener != null) {
                            listener.onItemLongClick(position);
                        }
                        return true;
                    }
                });
            }


            // The wallpaper is bound after the listeners, using the list entry at this position.
            holder.bindItem(items.get(position));
        }
    }

    /**
     * Types 1 and 2 get their own layouts, while 3 and any other value get the finished layout.
     */
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // 选择不同的卡片样式
        return viewType == 1 ? new CategoryViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.library_page_item_one_wallpaper, parent, false), viewType) :
                viewType == 2 ? new CategoryViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.library_page_item_two_wallpaper, parent, false), viewType) :
                        new CategoryViewHolder(
                                LayoutInflater.from(context).inflate(R.layout.library_page_item_three_wallpaper, parent, false), viewType);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements VideoDataProvider, ItemDataProvider {
        /**
         * Set by bindItem and read by every provider method. Until the first bind it is null, so
         * the video URL and the cache key are null too.
         */
        private Wallpaper currentItem;
        ConstraintLayout container;
        BlindBoxItemView oneItemView;
        /**
         * Set only for type 1, taken from the blind-box view. Types 2 and 3 leave it null, so the
         * cleanup in bindItem skips them.
         */
        RelativeLayout videoParent;
        TwoItemView twoItemView;
        VideoItemView threeItemView;

        public CategoryViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);

            container = itemView.findViewById(R.id.category_container);
            if (viewType == 1) {
                oneItemView = itemView.findViewById(R.id.home_item_view);
                videoParent = oneItemView.getVideoParent();
            } else if (viewType == 2) {
                twoItemView = itemView.findViewById(R.id.home_item_view);
            } else {
                threeItemView = itemView.findViewById(R.id.home_item_view);
            }
        }

        public void bindItem(Wallpaper currentItem) {
            this.currentItem = currentItem;
            // getItemViewType here returns the type the holder was created with. Each branch tags
            // its view with the wallpaper id and unbinds it before binding at 485×862.
            if (getItemViewType() == 1) {
                oneItemView.setTag(currentItem.id);
                oneItemView.unbind();
                oneItemView.bind(currentItem, false, 485, 862);
            } else if (getItemViewType() == 2) {
                twoItemView.setTag(currentItem.id);
                twoItemView.unbind();
                twoItemView.bind(currentItem, false, 485, 862);
            } else if (getItemViewType() == 3){
                threeItemView.setTag(currentItem.id);
                threeItemView.unbind();
                threeItemView.bind(currentItem, false, 485, 862);
            }

            // When the URL is null or empty, the video container is emptied so that no views from
            // an earlier binding remain in it.
            if (TextUtils.isEmpty(getVideoUrl()) && getVideoParent() != null) {
                getVideoParent().removeAllViews();
            }
        }

        @Override
        public Wallpaper getData() {
            return currentItem;
        }

        @Override
        public String getVideoUrl() {
            if (currentItem != null) {
                return currentItem.getVideoUrl();
            }
            return null;
        }

        @Override
        public String getCacheKey() {
            if (currentItem != null) {
                // The key is CacheKeyUtil's key for the id, passed through hashKey. It is null
                // when nothing is bound.
                String key = CacheKeyUtil.buildKey(currentItem.getId() + "");
                key = CacheKeyUtil.hashKey(key);
                return key;
            }
            return null;
        }

        @Override
        public ViewGroup getVideoParent() {
            return videoParent;
        }
    }

}
