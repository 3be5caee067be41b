/*
 * Shows a list of effect resources, each with a cover, a selection mark and a lock icon, and turns
 * taps into either a selection or a purchase. Rows read lock state from the EffectManager
 * singleton at bind time, so unlocking in purchaseEffect and then refreshing that row is what
 * removes the lock icon. A tap on an unlocked item goes straight to selectListener. A tap on a
 * locked item opens an EffectDialog, and only a positive result there unlocks the effect and
 * reports it as selected. The adapter never changes its own selected item; only setSelected does.
 */
package com.galvevex.incolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.EffectManager;
import app.dialog.EffectDialog;
import app.listeners.ResultCallback;
import com.galvevex.incolor.manager.ImageLoader;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.effect.ResourceItem;

import java.util.ArrayList;

public class EffectSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<ResourceItem> items;
    /**
     * Item whose mark is drawn. Rows pick up a new value only when they are rebound.
     */
    private ResourceItem selected;
    private SourceItemEntity category;
    private ResultCallback<ResourceItem> selectListener;
    /**
     * Never called by the adapter itself; it is handed to each purchase dialog as that dialog's
     * sub listener.
     */
    private ResultCallback<Boolean> confirmListener;
    public EffectSelectAdapter(ArrayList<ResourceItem> items, SourceItemEntity category,ResourceItem select) {
        this.items = items;
        this.category = category;
        this.selected = select;
    }
    private void bindItem(ItemViewHolder viewHolder, int position) {
        // Guards the list access below; with a null or empty list getItemCount is 0, so binding
        // should not reach here.
        if (items==null||items.isEmpty())return;
        ResourceItem item = items.get(position);
        // The current selection is read on every bind, so a row compares itself with whatever
        // setSelected last stored.
        viewHolder.bind(item, getSelected());
    }
    public ResourceItem getSelected() {
        return selected;
    }
    public void setSelected(ResourceItem selected) {
        this.selected = selected;
    }
    /**
     * The dialog is built on the main activity from AppBaseApp rather than on a view context, and
     * it is given the category passed to the constructor.
     */
    public void purchaseEffect(ResourceItem item) {
        EffectDialog dialog = new EffectDialog(AppBaseApp.cur().getMainAct(), item, category);
        dialog.setResultListener(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (aBoolean){
                    EffectManager.getInstance().unlockEffect(item.getUId());
                    // Refreshes the row at the index stored in the item, which assumes that index
                    // equals the item's adapter position; the rebind then hides the lock icon.
                    notifyItemChanged(item.getIndex());
                    if(selectListener!=null){
                        // A successful purchase also counts as choosing the item, so the caller
                        // gets the same callback as for a tap on an unlocked item.
                        selectListener.onResult(item);
                    }
                }
            }
        });
        dialog.setSubListener(confirmListener);
        dialog.show();
    }
    public void setSelectListener(ResultCallback<ResourceItem> selectListener) {
        this.selectListener = selectListener;
    }
    @Override
    public int getItemCount() {
        return items!=null?items.size():0;

    }
    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so the instanceof check in onBindViewHolder always passes for
        // holders made here.
        return 1;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw1359745591, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The listener is attached once per holder, so it looks up the row at tap time rather than
        // capturing a position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener!=null){
                    // A recycled or pending holder can report NO_POSITION (-1), which the range
                    // check below rejects. Taps are ignored entirely while no selectListener is
                    // set.
                    int index = holder.getAdapterPosition();
                    if (items!=null&&index>=0&&index<items.size()){
                        ResourceItem item = items.get(index);
                        if (EffectManager.getInstance().isUnlocked(item.getUId())){
                            selectListener.onResult(item);
                        }else {
                            purchaseEffect(item);
                        }
                    }

                }
            }
        });
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final ImageView selectMark;
        private final ImageView lockIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.mosaic_select_item_cover);
            selectMark = itemView.findViewById(R.id.mosaic_select_item_select);
            lockIcon = itemView.findViewById(R.id.mosaic_select_item_lock);
        }

        public void bind(ResourceItem item, ResourceItem selected) {
            // The "none" effect has no asset cover, so it shows a fixed drawable instead.
            if (EffectManager.getInstance().isNoneUid(item.getUId())){
                cover.setImageResource(R.mipmap.qw0562526242);
            }else {
                ImageLoader.loadAsset(cover, item.getCoverMinPath());
            }
            // Dereferences the selected item, so a selection must be set before any row is bound.
            String selectUId = selected.getUId();
            boolean isUnlock = EffectManager.getInstance().isUnlocked(item.getUId());
            if (item.getUId().equals(selectUId)){
                selectMark.setVisibility(View.VISIBLE);
            }else {
                selectMark.setVisibility(View.GONE);
            }
            // 锁定状态
            if (isUnlock) {
                lockIcon.setVisibility(View.GONE);
            } else {
                lockIcon.setVisibility(View.VISIBLE);
            }
        }

    }

}
