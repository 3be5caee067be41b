/*
 * Lists today's challenges as cards with a cover, title, text and two four-step progress sections.
 * For each bound card it looks up the matching progress entry from the challenge manager and
 * passes its finished group and item counts to the holder. The holder fills the first section
 * first, and the second once one group is done. Taps are reported through an optional callback
 * that receives the tapped item.
 */
package com.galvevex.incolor.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.callback.ItemCallback;
import com.galvevex.incolor.manager.ImageLoader;
import com.galvevex.incolor.manager.ChallengeManager;
import com.galvevex.incolor.manager.TextFormatter;
import com.galvevex.incolor.bean.challenge.ChallengeItem;
import com.galvevex.incolor.bean.challenge.ChallengeProgress;

import java.util.ArrayList;

public class ExploreTodayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<ChallengeItem> items;
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private ItemCallback<ChallengeItem> listener;

    public ExploreTodayAdapter(ArrayList<ChallengeItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, int position) {
        // getItemViewType always returns 1 and onCreateViewHolder always builds an ItemViewHolder,
        // so this check passes for every row.
        if (hd instanceof ItemViewHolder) {
            bindItem(((ItemViewHolder) hd), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.explore_today_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read at click time rather than captured at creation, since
                    // the holder is reused for other rows. A -1 from a holder no longer in the
                    // adapter fails the range check.
                    int pos = holder.getAdapterPosition();
                    if (items != null && pos >= 0 && pos < items.size()) {
                        ChallengeItem ci = items.get(pos);
                        listener.onItemSelected(ci);
                    }
                }
            }
        });
        return holder;
    }

    private void bindItem(ItemViewHolder hd, int position) {
        if (items == null || items.isEmpty()) return;

        ChallengeItem item = items.get(position);
        hd.titleText.setText(TextFormatter.getInstance().format(item.getName()));
        hd.contentText.setText(TextFormatter.getInstance().format(item.getContent()));
        // Only the top-left and top-right corners are rounded, by the dp_16 dimension; the bottom
        // corners stay square.
        GranularRoundedCorners transform =
                new GranularRoundedCorners(AppBaseApp.cur().getResources().getDimensionPixelSize(R.dimen.dp_16_app_dbt),
                        AppBaseApp.cur().getResources().getDimensionPixelSize(R.dimen.dp_16_app_dbt),
                        0f, 0f);
        ImageLoader.load(hd.coverImage, item.getCoverUrl(), null, null, transform);
        ArrayList<ChallengeProgress> cps = ChallengeManager.getInstance().getChallenges();
        ChallengeProgress prog = null;
        // Links the item to its progress entry by challenge id; the first match wins. Without a
        // match the row shows no finished groups or items.
        if (!cps.isEmpty()) {
            for (ChallengeProgress cp: cps) {
                if (cp != null && cp.getChallengeId() == item.getChallengeId()) {
                    prog = cp;
                    break;
                }
            }
        }
        // With no matching entry both counts are zero, so the card shows an untouched first
        // section.
        int groupDone = prog != null ? prog.getDoneGroupCount() : 0;
        // updateProgress must run after updateGroupState, because it overwrites the second
        // section's text and bar. Example: 1 finished group and 2 finished items first give 0/4
        // for section two, then 2/4 and a bar of 2*100/4 = 50.
        hd.updateGroupState(groupDone);
        hd.updateProgress(prog != null ? prog.getDoneItemCount() : 0, groupDone);
    }

    public void setListener(ItemCallback<ChallengeItem> listener) {
        this.listener = listener;
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView contentText;
        private final TextView group1ProgressText;
        private final ProgressBar group1Progress;
        private final TextView group2ProgressText;
        private final ProgressBar group2Progress;
        private final View group2;
        private final View group2Icon;
        private final View group2Number;
        /**
         * The second section's original background is kept so that a recycled holder can get it
         * back when bound to a card with no finished group.
         */
        private final Drawable group2Background;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.today_item_iv);
            titleText = itemView.findViewById(R.id.today_item_title);
            contentText = itemView.findViewById(R.id.today_item_content);
            group1ProgressText = itemView.findViewById(R.id.today_item_g_1_progress_tv);
            group1Progress = itemView.findViewById(R.id.today_item_g_1_progress);
            group2 = itemView.findViewById(R.id.today_item_g_2);
            group2Background = group2.getBackground();
            group2Icon = itemView.findViewById(R.id.today_item_g_2_iv);
            group2Number = itemView.findViewById(R.id.today_item_g_2_number);
            group2ProgressText = itemView.findViewById(R.id.today_item_g_2_progress_tv);
            group2Progress = itemView.findViewById(R.id.today_item_g_2_progress);
        }

        /**
         * Two or more groups fill the second section; otherwise it is reset to 0/4. At least one
         * group fills the first section and switches the second section to its numbered look. Zero
         * groups restore the icon and the saved background.
         */
        public void updateGroupState(int groupProgress) {
            if (groupProgress >= 2) {
                group2ProgressText.setText(4 + "" + "/" + 4);
                group2Progress.setProgress(100);
            } else {
                group2ProgressText.setText(0 + "" + "/" + 4);
                group2Progress.setProgress(0);
            }
            if (groupProgress < 1) {
                group2.setBackground(group2Background);
                group2Icon.setVisibility(View.VISIBLE);
                group2Number.setVisibility(View.GONE);
                group1ProgressText.setText(0 + "" + "/" + 4);
                group1Progress.setProgress(0);
            }
            if(groupProgress >= 1) {
                group2.setBackgroundResource(R.drawable.shape_today_guanqia_bg);
                group2Icon.setVisibility(View.GONE);
                group2Number.setVisibility(View.VISIBLE);
                group1ProgressText.setText(4 + "" + "/" + 4);
                group1Progress.setProgress(100);
            }
        }

        /**
         * Only one section takes the item count: the first while no group is done, the second
         * after one group. Example: 0 groups and 3 items give 3/4 and 3*100/4 = 75 in the first
         * section, and integer division makes 1 item 25. A negative group count matches no branch.
         */
        public void updateProgress(int itemProgress, int groupProgress) {
            if (groupProgress >= 2) {
                group2ProgressText.setText(4 + "" + "/" + 4);
                group2Progress.setProgress(100);
            } else if (groupProgress >= 1){
                group2ProgressText.setText(itemProgress + "" + "/" + 4);
                group2Progress.setProgress(itemProgress * 100 / 4);
            } else if (groupProgress >= 0){
                group1ProgressText.setText(itemProgress + "" + "/" + 4);
                group1Progress.setProgress(itemProgress * 100 / 4);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type.
        return 1;
    }
}
