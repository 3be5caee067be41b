/*
 * Shows frames as selectable tiles with a cover, a check mark on the selected frame and markers on
 * locked frames, taking unlock state from FlameManager. The constructor seeds the selected id from
 * FlameManager.getCompletedUid for the template id, or from the default item when there is no
 * template; after that only setSelectedId changes it. Clicks log an analytics event, then report
 * an unlocked frame to the select listener or hand a locked one to unlockItem, which opens a
 * FrameUnlockDialog for diamond-priced frames and plays a rewarded video for the rest. Both unlock
 * paths mark the frame unlocked in FlameManager before reporting it.
 */
package com.galvevex.incolor.adapter;

import app.zalrador.ClickGuard;

import app.device.Logger2;
import app.listeners.ResultCallback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.BeautifyRepository;
import app.beautify.FlameManager;
import app.beautify.VideoRewardManager;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.beautify.WallpaperItem;


import java.util.ArrayList;

import app.zalrador.Analytics;

import app.dialog.FrameUnlockDialog;

public class FlameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<WallpaperItem> items;
    private SourceItemEntity template;
    private String selectedId;
    private ResultCallback<WallpaperItem> selectListener;
    /**
     * Set through setDialogListener and handed to the dialog's free callback, so the caller
     * decides what that option does.
     */
    private ResultCallback<Boolean> dialogListener;


    public FlameAdapter(ArrayList<WallpaperItem> items, SourceItemEntity template) {
        this.items = items;
        this.template = template;
        if (template != null) {
            selectedId = FlameManager.getInstance().getCompletedUid(template.getId());
        } else {
            // getDefaultItem must return an item here, since its id is read directly.
            selectedId = FlameManager.getInstance().getDefaultItem().getUId();
        }
    }

    public void setDialogListener(ResultCallback<Boolean> callback) {
        dialogListener = callback;
    }

    /**
     * Stores the id only; rows keep their check marks until the caller notifies the adapter, and
     * clicks never call this themselves.
     */
    public void setSelectedId(String id) {
        selectedId = id;
    }

    public void unlockItem(WallpaperItem item) {
        // unlock type 4 is paid with diamonds, the others through a rewarded video
        if (item.getUnlockType() == 4) {
            FrameUnlockDialog dialog = new FrameUnlockDialog(AppBaseApp.cur().getMainAct(), item, template);
            dialog.setDiamondCallback(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    if (aBoolean) {
                        FlameManager.getInstance().unlock(item.getUId());
                        // Finds the frame by equals in this adapter's list; if it is no longer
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
            dialog.setFreeCallback(dialogListener);
            dialog.show();
        } else {
            // The constructor accepts a null template, so the template id is passed as an empty
            // string in that case.
            VideoRewardManager.getInstance().playVideo(template, (Activity) AppBaseApp.cur().getMainAct(),
                    "unlockFlame", "1", template != null ? String.valueOf(template.getId()) : "", new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer aBoolean) {
                            // Result 1 unlocks the frame in FlameManager and reports it, result 2
                            // shows a toast, and any other value does nothing.
                            if (aBoolean == 1) {
                                FlameManager.getInstance().unlock(item.getUId());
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
        private final ImageView lockIcon;
        private final ImageView selectIcon;
        private final ImageView unlockByIcon;
        private final TextView countText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.flame_select_item_cover);
            lockIcon = (ImageView) itemView.findViewById(R.id.flame_select_item_lock);
            selectIcon = (ImageView) itemView.findViewById(R.id.flame_select_item_select);
            unlockByIcon = (ImageView) itemView.findViewById(R.id.flame_select_item_unlock_by);
            countText = (TextView) itemView.findViewById(R.id.tv_diamond_unlock_count);
        }

        public void bind(SourceItemEntity template, WallpaperItem item, String selectedId) {
            BeautifyRepository.getInstance().loadImage(cover,item.getMinPath());
            // Only the row whose id equals selectedId shows the check mark; with the id seeded
            // from the default item, that item's row starts checked.
            if (item.getUId().equals(selectedId)) {
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }
            boolean unlocked = FlameManager.getInstance().isUnlocked(item);
            // Both markers are hidden first and then at most one is shown, because a recycled
            // holder may still carry markers from another frame.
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
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.item_flame_select, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // getAdapterPosition yields NO_POSITION (-1) while the row is being removed or a
                // layout is pending; the range check drops such clicks.
                if (items != null && position >= 0 && position < items.size()) {
                    WallpaperItem item = items.get(position);
                    // The event name is the fixed prefix plus the frame name, e.g. a frame named
                    // "gold" logs "beautify_flame_click_gold".
                    Analytics.logEvent(null, "beautify_flame_click_" + item.getName());
                    // The click checks unlock state by id through isUnlockedUid, while bind asks
                    // isUnlocked with the whole item; the selected id is not changed here.
                    if(FlameManager.getInstance().isUnlockedUid(item.getUId())){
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
