package com.galvevex.incolor.adapter;

import callback.ResultCallback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.ProjectState;

import com.appbase.app.base.BaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.model.ItemConfig;
import com.galvevex.incolor.bean.media.MediaItem2;

import java.util.ArrayList;

import app.zalrador.ImageLoader;

import app.dialog.MosaicDialog;

/**
 * 图片选择适配器。管理图片选择和解锁回调。
 */
public class MosaicSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<MediaItem2> items;
    /**
     * This is the item drawn with the selection marker. Rows compare against it by UId on every
     * bind.
     */
    private MediaItem2 currentItem;
    private ItemConfig config;
    private ResultCallback<MediaItem2> clickListener;
    private ResultCallback<Boolean> unlockListener;

    public MosaicSelectAdapter(ArrayList<MediaItem2> data, ItemConfig config, MediaItem2 current) {
        this.items = data;
        this.currentItem = current;
        this.config = config;
    }

    public void setClickListener(ResultCallback<MediaItem2> listener) {
        this.clickListener = listener;
    }

    public MediaItem2 getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(MediaItem2 item) {
        this.currentItem = item;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Opens the unlock dialog for a locked item. On success it records the unlock, redraws that
     * row and then reports the item as clicked. A failed or false result changes nothing.
     */
    public void showUnlockDialog(final MediaItem2 item) {
        MosaicDialog dialog = new MosaicDialog(BaseApp.cur().getMainAct(), item, config);
        dialog.setUnlockCallback(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                if (success) {
                    ProjectState.getInstance().markUnlocked(item.getUId());
                    // This redraws the row at the item's own index, so that index is expected to
                    // match the item's position in the list.
                    notifyItemChanged(item.getIndex());
                    if (clickListener != null) {
                        clickListener.onResult(item);
                    }
                }
            }
        });
        // The dialog's skip path is forwarded to whatever unlock listener is set at the moment the
        // dialog opens.
        dialog.setSkipCallback(unlockListener);
        dialog.show();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.cur().getMainAct()).inflate(R.layout.qw173901047, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing at all until a click listener is set, including opening the
                // unlock dialog.
                if (clickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    if (items != null && position >= 0 && position < items.size()) {
                        MediaItem2 item = items.get(position);
                        // Unlocked items go straight to the listener. Locked ones go through the
                        // unlock dialog first.
                        boolean unlocked = ProjectState.getInstance().isUnlocked(item.getUId());
                        if (unlocked) {
                            clickListener.onResult(item);
                        } else {
                            showUnlockDialog(item);
                        }
                    }
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            bindItem(viewHolder, position);
        }
    }

    private void bindItem(ItemViewHolder viewHolder, int position) {
        if (items == null || items.isEmpty()) {
            return;
        }
        MediaItem2 item = items.get(position);
        // The current item is read at bind time, so after setCurrentItem the affected rows must be
        // rebound to move the marker.
        viewHolder.bind(item, getCurrentItem());
    }

    /**
     * 图片选择条目。
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        private final ImageView lockView;
        private final ImageView selectView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.mosaic_select_item_cover);
            selectView = itemView.findViewById(R.id.mosaic_select_item_select);
            lockView = itemView.findViewById(R.id.mosaic_select_item_lock);
        }

        /**
         * Both the selection marker and the lock icon are set on every bind, so recycled rows
         * never keep a stale state.
         */
        public void bind(MediaItem2 item, MediaItem2 current) {
            ImageLoader.loadImage(coverView, item.getCoverMinPath());

            // The current item must be non-null whenever rows are bound, because its UId is read
            // unconditionally.
            String currentId = current.getUId();
            boolean unlocked = ProjectState.getInstance().isUnlocked(item.getUId());

            // Items match by UId, not by object identity.
            if (item.getUId().equals(currentId)) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.GONE);
            }

            if (unlocked) {
                lockView.setVisibility(View.GONE);
            } else {
                lockView.setVisibility(View.VISIBLE);
            }
        }
    }
}
