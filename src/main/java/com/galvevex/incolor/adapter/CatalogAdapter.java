/*
 * Shows catalog entries as cover tiles, putting a check mark on the selected entry and a lock icon
 * on entries whose outline OutlineManager reports as still locked. onCreateViewHolder inflates
 * each row and attaches a click handler, and onBindViewHolder hands the entry at that position
 * plus the current selection to ItemViewHolder.bind. Clicking an unlocked entry reports it to the
 * select listener at once, while a locked one goes to unlockItem, whose CoverRewardDialog claim
 * callback unlocks the outline, refreshes the row and then reports the entry. The selected entry
 * is read on every bind and changes only through setSelected, never on click.
 */
package com.galvevex.incolor.adapter;

import app.listeners.ResultCallback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.OutlineManager;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.content.catalog.CatalogEntry;

import java.util.ArrayList;

import com.galvevex.incolor.manager.ImageLoader;

import app.dialog.CoverRewardDialog;

public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<CatalogEntry> items;
    /**
     * Handed unchanged to the CoverRewardDialog in unlockItem; nothing else in this adapter reads
     * it.
     */
    private SourceItemEntity template;
    /**
     * Every bind compares row ids against this entry's id, so it must be non-null before any row
     * is bound.
     */
    private CatalogEntry selected;
    private ResultCallback<CatalogEntry> selectListener;
    private ResultCallback<Boolean> dialogListener;


    public CatalogAdapter(ArrayList<CatalogEntry> items, SourceItemEntity template,CatalogEntry selected) {
        this.items = items;
        this.template = template;
        this.selected = selected;
    }

    public CatalogEntry getSelected() {
        return selected;
    }

    /**
     * Only stores the entry and does not notify the adapter, so visible check marks stay as they
     * are until the caller refreshes the rows.
     */
    public void setSelected(CatalogEntry selected) {
        this.selected = selected;
    }

    private void bindItem(ItemViewHolder viewHolder, int position) {
        // With a null or empty list nothing is bound; otherwise the position comes from
        // RecyclerView and lies below getItemCount.
        if (items == null || items.isEmpty()) {
            return;
        }
        CatalogEntry item = items.get(position);
        viewHolder.bind(item,getSelected());
    }

    public void setSelectListener(ResultCallback<CatalogEntry> listener) {
        selectListener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final ImageView selectIcon;
        private final ImageView lockIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.mosaic_select_item_cover);
            selectIcon = (ImageView) itemView.findViewById(R.id.mosaic_select_item_select);
            lockIcon = (ImageView) itemView.findViewById(R.id.mosaic_select_item_lock);
        }

        public void bind(CatalogEntry item,CatalogEntry selectedItem) {
            // Entries whose id OutlineManager treats as the none id get a fixed placeholder image
            // instead of a cover loaded from the entry's small cover path.
            if(OutlineManager.getInstance().isNoneUid(item.getUId())){
                cover.setImageResource(R.mipmap.ic_mosaic_none);
            }else{
                ImageLoader.load(cover,item.getCoverMinPath());
            }
            String selectedId = selectedItem.getUId();
            boolean isUnlock = OutlineManager.getInstance().isOutlineUnlocked(item.getUId());
            // Only the row whose id equals the selected id shows the check mark; e.g. with
            // selected id "a", row "a" shows it and every other row hides it.
            if (item.getUId().equals(selectedId)) {
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }
            // Both branches set visibility explicitly, because a recycled holder would otherwise
            // keep the icon state of the entry it showed before.
            if (isUnlock) {
                lockIcon.setVisibility(View.GONE);
            } else {
                lockIcon.setVisibility(View.VISIBLE);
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
        // Inflates with the main activity taken from AppBaseApp rather than the parent's context;
        // attach is false so the parent supplies only layout params and RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.item_mosaic_select, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The handler is attached once per created holder and reads the holder's position at click
        // time, so it stays right after the holder is recycled for another row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no select listener set, clicks do nothing at all, locked entries included.
                if (selectListener != null) {
                    int position = holder.getAdapterPosition();
                    // getAdapterPosition yields NO_POSITION (-1) while the row is being removed or
                    // a layout is pending; the range check drops such clicks.
                    if (items != null && position >= 0 && position < items.size()) {
                        CatalogEntry item = items.get(position);
                        if (OutlineManager.getInstance().isOutlineUnlocked(item.getUId())) {
                            selectListener.onResult(item);
                        } else {
                            unlockItem(item);
                        }
                    }
                }
            }
        });
        return holder;
    }

    /**
     * Opens the reward dialog for a locked entry; the entry is reported to the select listener
     * only after a successful claim.
     */
    public void unlockItem(CatalogEntry item) {
            CoverRewardDialog dialog = new CoverRewardDialog(AppBaseApp.cur().getMainAct(),
                    item, template);
            dialog.setClaimCallback(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    // Only a true claim result unlocks; false leaves the entry locked and reports
                    // nothing.
                    if (aBoolean) {
                        OutlineManager.getInstance().unlockOutline(item.getUId());
                        // Refreshes the row at the entry's own stored index, used here as its
                        // adapter position, so its lock icon is redrawn.
                        notifyItemChanged(item.getIndex());
                        if (selectListener != null) {
                            selectListener.onResult(item);
                        }
                    }
                }
            });
            dialog.setSubscribeCallback(dialogListener);
            dialog.show();
    }
}
