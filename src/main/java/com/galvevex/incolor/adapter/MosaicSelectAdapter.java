/*
 * Shows a list of mosaic media items, each with a cover image, a mark on the currently selected
 * item and a lock badge on items that ProjectState does not report as unlocked. Tapping an
 * unlocked item passes it straight to the listener. Tapping a locked item goes through
 * confirmUnlock, which opens MosaicDialog; on a true result it unlocks the item in ProjectState,
 * redraws that row and then reports the item to the listener. The selection lives only in this
 * adapter and is read at bind time, so setSelected alone does not redraw anything.
 */
package com.galvevex.incolor.adapter;

import app.listeners.ResultCallback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.ProjectState;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.media.MediaItem2;

import java.util.ArrayList;

import com.galvevex.incolor.manager.ImageLoader;

import app.dialog.MosaicDialog;

public class MosaicSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as given rather than copied, so changes the caller makes to it
     * show up here once the adapter is notified.
     */
    private final ArrayList<MediaItem2> items;
    private ResultCallback<MediaItem2> listener;
    private ResultCallback<Boolean> unlockListener;
    private SourceItemEntity host;

    public MediaItem2 getSelected() {
        return selected;
    }

    public void setSelected(MediaItem2 selected) {
        this.selected = selected;
    }

    /**
     * Compared by UId against each bound item to decide which row shows the selection mark. It
     * must be non-null whenever rows are bound, because bind reads its UId.
     */
    private MediaItem2 selected;

    public MosaicSelectAdapter(ArrayList<MediaItem2> items, SourceItemEntity host, MediaItem2 selected) {
        this.items = items;
        this.host = host;
        this.selected = selected;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * The empty-list guard returns before items.get, so a bind call on an empty list leaves the
     * holder untouched.
     */
    private void bindItem(ItemViewHolder holder, int i) {
        if (items == null || items.isEmpty()) {
            return;
        }
        final MediaItem2 item = items.get(i);

        holder.bind(item, getSelected());
    }

    /**
     * The dialog is built on the main activity from AppBaseApp rather than on a view context,
     * together with the host entity given to the constructor.
     */
    public void confirmUnlock(MediaItem2 mediaItem) {
        MosaicDialog dialog = new MosaicDialog(AppBaseApp.cur().getMainAct(), mediaItem, host);
        dialog.setUnlockCallback(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    // The unlock is recorded before the row is redrawn, so the rebind sees the
                    // item as unlocked and hides its lock badge.
                    ProjectState.getInstance().unlockMosaic(mediaItem.getUId());
                    // The item's own getIndex value is used as the row position, so it has to
                    // match the item's place in items for the right row to refresh.
                    notifyItemChanged(mediaItem.getIndex());
                    if (listener != null) {
                        listener.onResult(mediaItem);
                    }
                }
            }
        });
        // Whatever is set through setUnlockListener goes to the dialog unchanged as its skip
        // callback; this adapter never reads that value itself.
        dialog.setSkipCallback(unlockListener);
        dialog.show();
    }

    public void setUnlockListener(ResultCallback<Boolean> unlockListener) {
        this.unlockListener = unlockListener;
    }

    public void setListener(ResultCallback<MediaItem2> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw1567438400, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing at all, not even open the unlock dialog
                // for a locked item.
                if (listener != null) {
                    // getAdapterPosition can return -1 while the layout is changing, and the range
                    // check below drops such taps.
                    int position = holder.getAdapterPosition();
                    if (items != null) {
                        if (position >= 0 && position < items.size()) {
                            MediaItem2 item = items.get(position);
                            boolean isUnlocked = ProjectState.getInstance().isUnlocked(item.getUId());
                            // locked items go through the unlock dialog first
                            if (isUnlocked) {
                                listener.onResult(items.get(position));
                            } else {
                                confirmUnlock(item);
                            }
                        }
                    }
                }
            }
        });
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        private final ImageView selectView;
        private final ImageView lockView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.mosaic_select_item_cover);
            selectView = itemView.findViewById(R.id.mosaic_select_item_select);
            lockView = itemView.findViewById(R.id.mosaic_select_item_lock);
        }

        public void bind(MediaItem2 item, MediaItem2 selectedItem) {
            ImageLoader.load(coverView, item.getCoverMinPath());
            String uId = selectedItem.getUId();
            boolean isUnlocked = ProjectState.getInstance().isUnlocked(item.getUId());
            if (item.getUId().equals(uId)) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.GONE);
            }

            if (isUnlocked) {
                lockView.setVisibility(View.GONE);
            } else {
                lockView.setVisibility(View.VISIBLE);
            }
        }
    }

}
