/*
 * Lists daily reward tasks, each with its title, a progress bar, a done/total count and a claim
 * button whose look depends on the task's claim state. A tap anywhere on a row passes that
 * DailyTask to the listener, whatever its claim state. The button's enabled flag only changes how
 * it looks and behaves, not whether the row click fires.
 */
package com.galvevex.incolor.adapter;

import app.zalrador.FormatUtil;

import app.device.Logger2;
import app.listeners.ResultCallback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.bonus.DailyTask;


import java.util.ArrayList;

public class RewardTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference, so edits to it need a notify call before they show
     * up.
     */
    private ArrayList<DailyTask> items;
    private ResultCallback<DailyTask> listener;

    public RewardTaskAdapter(ArrayList<DailyTask> items) {
        this.items = items;
    }

    public void setListener(ResultCallback<DailyTask> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Binding is skipped on an empty or null list, so items.get is never called with an
            // out-of-range index.
            if (items != null && !items.isEmpty()) {
                DailyTask temp = items.get(position);
                ItemViewHolder etItemViewHolder = (ItemViewHolder) holder;
                etItemViewHolder.bind(temp);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw116289621, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        // The row click does not check getGetState, so already-claimed or unfinished tasks reach
        // the listener too.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range check rejects -1, which getAdapterPosition returns while the holder
                // has no current position.
                int position = holder.getAdapterPosition();
                if (items != null) {
                    if (position >= 0 && position < items.size()) {
                        if (listener != null) {
                            listener.onResult(items.get(position));
                        }
                    }
                }
            }
        });
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView numberView;
        private final ProgressBar progressBar;
        private final View btnLayout;
        private final TextView btnText;
        private final View redTipView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.chenjiu_des_item_title);
            progressBar = itemView.findViewById(R.id.chenjiu_des_item_progress);
            numberView = itemView.findViewById(R.id.chenjiu_des_item_number);
            btnLayout = itemView.findViewById(R.id.chenjiu_des_item_btn_ll);
            btnText = itemView.findViewById(R.id.chenjiu_des_item_btn_tv);
            redTipView = itemView.findViewById(R.id.red_tip_iv);
        }

        public void bind(DailyTask visitRewardDetail) {
            titleView.setText(FormatUtil.getStringByName(AppBaseApp.cur(), visitRewardDetail.getName()));
            // getCompleteCount is the target count and getHasDoneCount is the progress so far.
            int total = visitRewardDetail.getCompleteCount();
            int current = visitRewardDetail.getHasDoneCount();
            // The division is done in float and then truncated. For example, 3 done of 4 gives
            // 0.75 × 100, which is 75. A total of 0 with 0 done gives NaN, which casts to 0. A
            // total of 0 with some done gives Infinity, which casts to Integer.MAX_VALUE, and the
            // ProgressBar clamps that to its maximum.
            progressBar.setProgress((int) (current / (total * 1.0F) * 100.0F));

            String numberText = current + "/" + total;
            numberView.setText(numberText);

            // The red tip is reset first because holders are recycled. Only state 1 turns it back
            // on, so a row that was claimable never keeps the tip after it changes state.
            redTipView.setVisibility(View.GONE);
            // state 1: reward ready to claim, state 2: already claimed
            if (visitRewardDetail.getGetState() == 1) {
                btnLayout.setEnabled(true);
                btnLayout.setBackgroundResource(R.drawable.qw289269378);
                btnText.setText(R.string.tuse_text_53);
                btnText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_7));
                redTipView.setVisibility(View.VISIBLE);
            } else if (visitRewardDetail.getGetState() == 2) {
                btnLayout.setEnabled(false);
                btnLayout.setBackgroundResource(R.drawable.qw01551925809);
                btnText.setText(R.string.tuse_text_146);
                btnText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_7));
            } else {
                btnLayout.setEnabled(false);
                btnLayout.setBackgroundResource(R.drawable.qw2084153536);
                btnText.setText(R.string.tuse_text_145);
                btnText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_101));
            }
        }
    }
}
