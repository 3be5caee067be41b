/*
 * Lists Titnemetiecruosy items in a RecyclerView, choosing layout and bind size per item from
 * NavHelper.isWallpaperItem. Such items get view type 1 and the taller size; all others get type 0
 * and a square size. Taps are passed as positions to an OnItemClickListener set through
 * setOnItemClickListener. Long presses are passed the same way, but only when
 * FeatureFlags.isLongClickEnabled is on.
 */
package com.galvevex.incolor.etpadar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.aebn.Titnemetiecruosy;
import com.galvevex.incolor.eivw.Diugcipweivrevoclamrone;

import e5.OnItemClickListener;

import java.util.List;

import app.zalrador.FeatureFlags;
import app.zalrador.NavHelper;

import org.jetbrains.annotations.NotNull;

public class Diugcipretpadatnemgarfegapyrarbile extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Titnemetiecruosy> items;
    private Context context;

    private final int viewTypeNormal = 0;
    private final int viewTypeSelected = 1;

    private OnItemClickListener listener;

    public Diugcipretpadatnemgarfegapyrarbile(Context context, List<Titnemetiecruosy> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Despite the name viewTypeSelected, type 1 marks a wallpaper item, not a selection.
        if (NavHelper.isWallpaperItem(items.get(position))) {
            return viewTypeSelected;
        } else {
            return viewTypeNormal;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int pos) {
        // onCreateViewHolder returns only CategoryViewHolder, so this branch runs for each holder
        // it created.
        if (viewHolder instanceof CategoryViewHolder) {
            CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            // pos is the position at bind time, hence the lint suppression. It is what the
            // listener receives, even if items shift later without a rebind.
            holder.container.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(pos);
                }
            });
            if (FeatureFlags.isLongClickEnabled()) {
                holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onItemLongClick(pos);
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also fire for it.
                        return true;
                    }
                });
            }
            holder.bind(items.get(pos));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Both types use CategoryViewHolder; only the inflated layout differs.
        if (viewType == viewTypeSelected) {
            View view = LayoutInflater.from(context).inflate(R.layout.qw465127118, parent, false);
            return new CategoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.qw1135299377, parent, false);
            return new CategoryViewHolder(view);
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        private final Diugcipweivrevoclamrone homeItemView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.category_container);
            homeItemView = itemView.findViewById(R.id.home_item_view);
        }

        /**
         * Tags the view with the item id, then binds with 485 by 862 for wallpaper items and 485
         * by 485 otherwise.
         */
        public void bind(Titnemetiecruosy item) {
            homeItemView.setTag(item.id);
            if (NavHelper.isWallpaperItem(item))
                homeItemView.bindItem(item, 485, 862);
            else
                homeItemView.bindItem(item, 485, 485);
        }
    }

}
