/*
 * Lays out the library page as a list of category cards plus a guide card, routing taps and long
 * presses to one OnItemClickListener by position. getItemViewType picks the row kind from each
 * CategoryItem: the guide for id -1, a tall featured layout for wallpaper items, and a square
 * default layout otherwise. Featured and default rows share CategoryViewHolder, which binds a
 * CoverItemView and also serves as a VideoTaskHost. Through that interface, outside code can fetch
 * the category's video URL, a cover video path and the container to play into. The guide holder
 * plays a one-time attention animation, and a persisted flag makes sure it never plays again.
 */
package com.galvevex.incolor.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.VideoTaskHost;
import app.callback3.OnItemClickListener;
import app.zalrador.AnimUtils;
import app.zalrador.CacheStore;
import app.zalrador.FeatureFlags;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;

import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.CategoryItem;
import com.galvevex.incolor.view.CoverItemView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LibraryPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CategoryItem> categories;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; anything other
     * than featured or default falls through to the guide layout.
     */
    private final int typeDefault = 0;
    private final int typeFeatured = 1;
    private final int typeGuide = 2;
    private Context context;
    private boolean showPreview;
    /**
     * Never assigned here, so every row gets false as its level-lock state.
     */
    private boolean levelLocked;
    private OnItemClickListener categoryListener;

    public LibraryPageAdapter(Context context, List<CategoryItem> categories,boolean showPreview) {
        this.context = context;
        this.categories = categories;
        this.showPreview = showPreview;
    }
    /**
     * Used by the guide row; the view argument is not read, and only the position reaches the
     * listener.
     */
    private void onItemClick(int position,View view) {
        if (categoryListener != null) {
            categoryListener.onChanged(position);
        }
    }
    public void setCategoryListener(OnItemClickListener listener) {
        this.categoryListener = listener;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Assumes categories is non-null and the position is in range, which RecyclerView
        // guarantees when getItemCount reports the list size.
        CategoryItem category = categories.get(position);
        // An id of -1 marks the guide entry, and that check comes before the wallpaper check.
        if (category.id == -1) {
            return typeGuide;
        }else if (NavHelper.isWallpaperItem(category)){
            return typeFeatured;
        }
        return typeDefault;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // The lambda captures the position at bind time, so the listener receives that value
            // even if items shift without a rebind.
            viewHolder.container.setOnClickListener(view -> {
                if (categoryListener != null) {
                    categoryListener.onChanged(position);
                }
            });
            // A long-press listener is attached only while the trial flag reports expired, and it
            // reports through onItem rather than onChanged.
            if (FeatureFlags.isTrialExpired()) {
                viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (categoryListener != null) {
                            categoryListener.onItem(position);
                        }
                        return true;
                    }
                });
            }
            // Both flags are passed on each bind; showPreview comes from the constructor and
            // levelLocked from the field above.
            viewHolder.bind(categories.get(position), showPreview, levelLocked);
        } else if (holder instanceof CategoryViewHolderNewPicGuide) {
            ((CategoryViewHolderNewPicGuide) holder).cover.setOnClickListener(view -> this.onItemClick(position, view));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Both category layouts produce the same holder type, so binding code does not need to
        // tell them apart.
        if (viewType == typeFeatured) {
            View view = LayoutInflater.from(context).inflate(R.layout.qw0716728939, parent, false);
            return new CategoryViewHolder(view);
        }else if (viewType == typeDefault) {
            View view = LayoutInflater.from(context).inflate(R.layout.qw0951876142, parent, false);
            return new CategoryViewHolder(view);
        }
        // Reached for typeGuide and for any other unexpected type value.
        View guideView = LayoutInflater.from(context).inflate(R.layout.qw071096731, parent, false);
        return new CategoryViewHolderNewPicGuide(guideView);
    }
    static class CategoryViewHolderNewPicGuide extends RecyclerView.ViewHolder {
        public View preview;
        public ImageView cover;

        public CategoryViewHolderNewPicGuide(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.home_item_guide_cover);
            preview = itemView.findViewById(R.id.home_item_guide_preview);
            // 缩放动画
            if (!CacheStore.getBool("newPicGuideDone", false)) {
                CacheStore.setBool("newPicGuideDone", true);
                // Starting 200 ms after construction gives the view time to be attached before
                // animating.
                preview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator animator = AnimUtils.createWobbleAnimator(preview, 0.95f, 1f, 6f, 2000L);
                        // A repeat count of 5 makes the animator run six times in total.
                        animator.setRepeatCount(5);
                        animator.start();
                    }
                }, 200);
            }
        }
    }
    
    /**
     * Holds the last bound category so the VideoTaskHost getters answer for whatever row this
     * holder currently shows.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder implements VideoTaskHost {
        public ConstraintLayout container;
        private final CoverItemView homeItemView;
        private CategoryItem category;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.category_container);
            homeItemView = itemView.findViewById(R.id.home_item_view);
        }

        @Override
        public String getTitle() {
            // Builds the path from the zip directory for the category id, so it is a file path
            // rather than a title text.
            if (category != null) {
                String zipUrl = NavArgs.ensureZipDir("" + category.getId());
                return NavArgs.coverVideoPath(zipUrl);
            }
            return null;
        }
        @Override
        public String getVideoUrl() {
            if (category != null) {
                return category.getVideoUrl();
            }
            return null;
        }

        public void bind(CategoryItem category, boolean showPreview, boolean levelLocked) {
            this.category = category;
            // Tags the cover view with the category id so other code can identify the row from the
            // view.
            homeItemView.setTag(category.id);

            // Wallpaper items use a 485 by 862 size and the rest use a square 485 by 485 one.
            if (NavHelper.isWallpaperItem(category)) {
                homeItemView.bind(category, showPreview, 485, 862);
            } else {
                homeItemView.bind(category, showPreview, 485, 485);
            }
            homeItemView.setLevelLock(levelLocked);
            // 没有视频时移除视频容器内的视图
            if (TextUtils.isEmpty(getVideoUrl())) {
                RelativeLayout mVideoParent = homeItemView.getVideoParent();
                if (mVideoParent != null) {
                    mVideoParent.removeAllViews();
                }
            }
        }

        @Override
        public ViewGroup getContainerView() {
            if (homeItemView != null && category != null) {
                // A category with any saved progress gets no video container, so no video is
                // played over it.
                if (NavHelper.getProgress(category.getId() + "") > 0) {
                    return null;
                }
                return homeItemView.getVideoParent();
            }
            return null;
        }
    }
}
