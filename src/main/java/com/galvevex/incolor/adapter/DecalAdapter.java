/*
 * Shows wallpaper decals as tiles with a small cover, an optional background color, a loading
 * indicator and a marker telling how a locked decal is unlocked. onCreateViewHolder builds each
 * row with a click handler that drops fast repeat clicks, logs an analytics event, then either
 * reports an unlocked decal to the select listener or passes it to unlockItem. unlockItem takes
 * one of two paths by unlock type: a DecalUnlockDialog for diamond-priced decals or a rewarded
 * video for the rest, and each marks the decal unlocked in DecalStore before reporting it. Unlock
 * state lives in DecalStore, which both bind and the click handler query.
 */
package com.galvevex.incolor.adapter;

import app.device.Logger2;
import app.listeners.ResultCallback;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.BeautifyRepository;
import app.beautify.DecalStore;
import app.beautify.VideoRewardManager;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.view.BgColorView;


import java.util.ArrayList;

import app.zalrador.Analytics;
import app.zalrador.ClickGuard;

import app.dialog.DecalUnlockDialog;

public class DecalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<WallpaperItem> items;
    /**
     * Passed to the unlock dialog and, on the video path, read through template.getId(), so that
     * path needs a non-null template.
     */
    private SourceItemEntity template;
    /**
     * Updated whenever an unlocked decal is clicked and passed to every bind.
     */
    private String selectedId;
    private ResultCallback<WallpaperItem> selectListener;
    private ResultCallback<Boolean> dialogListener;


    public DecalAdapter(ArrayList<WallpaperItem> items, SourceItemEntity template) {
        this.items = items;
        this.template = template;
    }

    public void unlockItem(WallpaperItem item) {
        // unlock type 4 is paid with diamonds, the others through a rewarded video
        if (item.getUnlockType() == 4) {
            DecalUnlockDialog dialog = new DecalUnlockDialog(AppBaseApp.cur().getMainAct(), item, template);
            dialog.setDiamondCallback(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    if (aBoolean) {
                        DecalStore.getInstance().setUnlocked(item.getUId());
                        // Finds the decal by equals in this adapter's list; if it is no longer
                        // there, neither a row refresh nor the select callback happens.
                        int i = items.indexOf(item);
                        if (i >= 0) {
                            notifyItemChanged(i);
                            if (selectListener != null) {
                                selectListener.onResult(item);
                            }
                        }
                    }
                }
            });
            dialog.setAdCallback(dialogListener);
            dialog.show();
        } else {
            // Passes the template, the main activity cast to Activity, the fixed strings
            // "unlockDecal" and "1", and the template id as text; e.g. template id 12 is sent as
            // "12".
            VideoRewardManager.getInstance().playVideo(template, (Activity) AppBaseApp.cur().getMainAct(),
                    "unlockDecal", "1", String.valueOf(template.getId()), new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer aBoolean) {
                            // Result 1 unlocks the decal in DecalStore and reports it, result 2
                            // shows a toast, and any other value does nothing.
                            if (aBoolean == 1) {
                                DecalStore.getInstance().setUnlocked(item.getUId());
                                if (selectListener != null) {
                                    selectListener.onResult(item);
                                }
                            } else if (aBoolean == 2) {
                                ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                            }
                        }
                    });
        }

    }

    private void bindItem(ItemViewHolder viewHolder, int position) {
        // With a null or empty list nothing is bound; otherwise the position comes from
        // RecyclerView and lies below getItemCount.
        if (items == null || items.isEmpty()) {
            return;
        }
        WallpaperItem item = items.get(position);
        viewHolder.bind(template,item,selectedId);
    }

    public void setSelectListener(ResultCallback<WallpaperItem> listener) {
        selectListener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final BgColorView bgColorView;
        private final ImageView lockIcon;
        private final ImageView unlockByIcon;
        private final ProgressBar loadingBar;
        private final TextView countText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.flame_select_item_cover);
            lockIcon = (ImageView) itemView.findViewById(R.id.flame_select_item_lock);
            unlockByIcon = (ImageView) itemView.findViewById(R.id.flame_select_item_unlock_by);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.flame_select_item_loading);
            countText = (TextView) itemView.findViewById(R.id.tv_diamond_unlock_count);
            bgColorView = (BgColorView) itemView.findViewById(R.id.bg_color);
        }

        public void bind(SourceItemEntity template, WallpaperItem item, String selectedId) {
            BeautifyRepository.getInstance().loadImage(cover,item.getMinPath());
            boolean unlocked = DecalStore.getInstance().isUnlocked(item);
            // Both markers are hidden first and then at most one is shown, because a recycled
            // holder may still carry markers from another decal.
            lockIcon.setVisibility(View.GONE);
            unlockByIcon.setVisibility(View.GONE);
            if (!unlocked) {
                // Type 1 shows the unlock-by badge; type 4 shows the lock icon and writes the
                // diamond price, e.g. unlockDiamondCount 30 sets the text "30"; any other type
                // shows no marker.
                if (item.getUnlockType() == 1) {
                    unlockByIcon.setVisibility(View.VISIBLE);
                } else if (item.getUnlockType() == 4) {
                    countText.setText(String.valueOf(item.unlockDiamondCount));
                    lockIcon.setVisibility(View.VISIBLE);
                }
            }
            // A null or empty textBgColor gives a transparent background; otherwise the string
            // goes to Color.parseColor, which takes forms such as #RRGGBB and throws
            // IllegalArgumentException on anything it cannot parse.
            if(TextUtils.isEmpty(item.textBgColor)){
                bgColorView.setBgColor(Color.TRANSPARENT);
            }else{
                bgColorView.setBgColor(Color.parseColor(item.textBgColor));
            }
            // The loading bar follows the item's own loading flag on every bind, so it is set both
            // ways for recycled holders.
            if (item.isLoading()) {
                loadingBar.setVisibility(View.VISIBLE);
            }else{
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so RecyclerView can reuse any holder for any position.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the main activity taken from AppBaseApp; attach is false so RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.item_decal_select, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click that ClickGuard.isFastClick reports as too quick is dropped before any
                // position lookup or logging.
                if(ClickGuard.isFastClick()){
                    return;
                }
                int position = holder.getAdapterPosition();
                // getAdapterPosition yields NO_POSITION (-1) while the row is being removed or a
                // layout is pending; the range check drops such clicks.
                if (items != null && position >= 0 && position < items.size()) {
                    WallpaperItem item = items.get(position);
                    // The event name is the fixed prefix plus the decal name, e.g. a decal named
                    // "star" logs "beautify_decal_click_star".
                    Analytics.logEvent(null, "beautify_decal_click_" + item.getName());
                    if(DecalStore.getInstance().isUnlocked(item)){
                        // The selection is stored before the listener runs, so later binds receive
                        // the new id.
                        selectedId = item.getUId();
                        if(selectListener != null){
                            selectListener.onResult(item);
                        }
                    }else{
                        unlockItem(item);
                    }
                }
            }
        });
        return holder;
    }


}
