/*
 * Lists task categories in a RecyclerView, each row showing the category's current step, its
 * reward, progress toward it and a strip of per-level icons. bind pulls the category's group
 * progress, current sub-task and current reward step from the ChenjiuTaskManager singleton, so row
 * content depends on that shared state as well as on the list. Two callbacks serve different taps:
 * the ResultCallback fires for a tap on the whole row, while the TripleCallback fires for a tap on
 * one level icon and carries that level's category, reward and progress. The row listener is read
 * at click time, but the level-icon callback is passed into bind, so changing it only reaches rows
 * bound afterwards.
 */
package com.galvevex.incolor.adapter;

import app.zalrador.FormatUtil;

import app.device.Logger2;
import app.listeners.ResultCallback;
import app.listeners.TripleCallback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.DensityUtil;

import data.ItemTag;

import app.beautify.ChenjiuTaskManager;

import com.galvevex.incolor.manager.ImageLoader;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.aebn.task.TaskCategory;
import com.galvevex.incolor.aebn.task.TaskGroupProgress;
import com.galvevex.incolor.aebn.task.TaskProgress;
import com.galvevex.incolor.aebn.task.TaskReward;

import java.util.ArrayList;

public class TaskCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; a null list yields zero rows.
     */
    private final ArrayList<TaskCategory> items;
    private ResultCallback<TaskCategory> listener;
    /**
     * Captured by each holder during bind, not read at click time.
     */
    private TripleCallback<TaskCategory, TaskReward, TaskProgress> itemClickListener;

    public TaskCategoryAdapter(ArrayList<TaskCategory> items) {
        this.items = items;
    }

    public void setItemClickListener(TripleCallback<TaskCategory, TaskReward, TaskProgress> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            if (items != null && !items.isEmpty()) {
                TaskCategory category = items.get(position);
                ((ItemViewHolder)holder).bind(category, itemClickListener);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw2093725694, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because holders are reused; a value of -1 while the list is
                // changing fails the range check.
                int pos = viewHolder.getAdapterPosition();
                if (items != null && pos >= 0 && pos < items.size() && listener != null) {
                    listener.onResult(items.get(pos));
                }
            }
        });
        return viewHolder;
    }

    public void setListener(ResultCallback<TaskCategory> listener) {
        this.listener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Level icon size, converted from 30 by 20 dp to pixels once for each holder.
         */
        private final int itemWidth = DensityUtil.dpToPx(AppBaseApp.cur(), 30f);
        private final int itemHeight = DensityUtil.dpToPx(AppBaseApp.cur(), 20f);
        private final ImageView image;
        private final TextView title;
        private final TextView task;
        private final ProgressBar progress;
        private final TextView number;
        private final View btnLayout;
        private final View line;
        private final LinearLayout levelLayout;
        private final View diamLayout;
        private final TextView diamNum;
        private final View tipLayout;
        private final TextView tipNum;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.chenjiu_des_item_iv);
            title = itemView.findViewById(R.id.chenjiu_des_item_title);
            task = itemView.findViewById(R.id.chenjiu_des_item_task);
            progress = itemView.findViewById(R.id.chenjiu_des_item_progress);
            number = itemView.findViewById(R.id.chenjiu_des_item_number);
            btnLayout = itemView.findViewById(R.id.chenjiu_des_item_btn_ll);
            line = itemView.findViewById(R.id.chenjiu_des_item_line);
            levelLayout = itemView.findViewById(R.id.chenjiu_des_item_leve_ll);
            diamLayout = itemView.findViewById(R.id.chenjiu_des_item_diam_ll);
            diamNum = itemView.findViewById(R.id.chenjiu_des_item_diam_num);
            tipLayout = itemView.findViewById(R.id.chenjiu_des_item_tip_ll);
            tipNum = itemView.findViewById(R.id.chenjiu_des_item_tip_num);
        }

        public void bind(TaskCategory category, TripleCallback<TaskCategory, TaskReward, TaskProgress> clickListener) {
            // All three values come from the shared ChenjiuTaskManager. The reward figures below
            // come from the current step, and the image, task title and counts come from the
            // current sub-task and the group progress.
            TaskGroupProgress taskGroupProgress = ChenjiuTaskManager.getInstance().getOrCreateGroup(category);
            TaskProgress currentSubTask = ChenjiuTaskManager.getInstance().getCurrentSubTask(taskGroupProgress);
            TaskReward currentStep = ChenjiuTaskManager.getInstance().getCurrentStep(category, taskGroupProgress);

            // The diamond badge appears only for a positive diamond award; zero or less hides it.
            if (currentStep.getAwardDiamCount() > 0) {
                diamLayout.setVisibility(View.VISIBLE);
                diamNum.setText("+" + currentStep.getAwardDiamCount());
            } else {
                diamLayout.setVisibility(View.GONE);
            }

            tipNum.setText("+" + currentStep.getAwardCount());

            // While the group's in-progress index is zero or below, the row shows the black cover
            // image for the current sub-task's level; from index 1 up it shows the big icon.
            if (taskGroupProgress.getCurIngIndex() <= 0) {
                String path = ChenjiuTaskManager.getInstance().blackCoverPath(category.getName(), currentSubTask.getLeve());
                ImageLoader.load(image, path);
            } else {
                String path = ChenjiuTaskManager.getInstance().bigIconPath(category.getName(), currentSubTask.getLeve());
                ImageLoader.load(image, path);
            }
            title.setText(FormatUtil.getStringByName(AppBaseApp.cur(), category.getResStringName()));
            task.setText(ChenjiuTaskManager.getInstance().getTaskTitle(category, currentSubTask));

            int completeTotalCount = currentSubTask.getCompleteTotalCount();
            int currentCount = taskGroupProgress.getCurCompleteCount();
            // The percentage is computed in float and truncated: 3 of 10 gives 0.3 * 100 = 30, and
            // 2 of 3 gives 66.66, which is set as 66.
            progress.setProgress((int) ((currentCount / (completeTotalCount * 1f)) * 100));
            number.setText(currentCount + "/" + completeTotalCount);
            // Only a state of 1 enables the button layout; 2 and any other value disable it.
            if (currentSubTask.getGetState() == 1) {
                btnLayout.setEnabled(true);
            } else if (currentSubTask.getGetState() == 2) {
                btnLayout.setEnabled(false);
            } else {
                btnLayout.setEnabled(false);
            }

            line.setVisibility(View.VISIBLE);
            levelLayout.setVisibility(View.VISIBLE);
            // The icons are rebuilt on each bind; without clearing, a recycled holder would add
            // new icons after the previous row's.
            levelLayout.removeAllViews();
            // One icon per level; tapping it reports that level's reward and progress
            for (int i = 0; i < category.getList().size(); ++i) {
                // Rewards and progress are paired by index, so the group's progress list must have
                // at least as many entries as the category's reward list. This local progress
                // shadows the ProgressBar field of the same name.
                TaskProgress progress = taskGroupProgress.getList().get(i);
                TaskReward reward = category.getList().get(i);
                ImageView levelImage = new ImageView(AppBaseApp.cur());
                // The tag carries the level's reward, progress and category, and the click handler
                // reads them back from the clicked view.
                levelImage.setTag(new ItemTag(reward, progress, category));
                levelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            ItemTag tag = (ItemTag)v.getTag();
                            clickListener.onTriple((TaskCategory) tag.getCategory(), (TaskReward) tag.getReward(), (TaskProgress) tag.getProgress());
                        }
                    }
                });
                // A level whose state is non-zero shows its small icon and a level still at 0
                // shows its gray icon, both loaded at the fixed icon size.
                if (progress.getGetState() != 0) {
                    ImageLoader.load(levelImage, ChenjiuTaskManager.getInstance().smallIconPath(progress.getGname(), progress.getLeve()), itemWidth, itemHeight, null);
                } else {
                    ImageLoader.load(levelImage, ChenjiuTaskManager.getInstance().grayIconPath(progress.getGname(), progress.getLeve()), itemWidth, itemHeight, null);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                levelLayout.addView(levelImage, layoutParams);
            }
        }
    }
}
