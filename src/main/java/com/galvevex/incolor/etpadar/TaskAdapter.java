/*
 * Lists ComTaskGroup entries as task rows in two layouts. Groups whose taskInType is "draw_time"
 * (case-insensitive) get a timed row backed by TaskListView; every other group gets a normal row
 * for its first task. During bind each holder picks the ComTaskBean it represents and keeps it.
 * Its click listener passes that task to the TaskClickListener and drops clicks that
 * ClickGuard.isFastClick reports as too fast. Receive state 0, state 1 and any other value map to
 * the same three background and text styles in both row kinds.
 */
package com.galvevex.incolor.etpadar;

import app.device.Logger2;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zalrador.ClickGuard;
import app.zalrador.FormatUtil;

import com.weltaria.app.base.AppBaseApp;
import com.com.comtask.ComTaskGroup;
import com.galvevex.incolor.R;
import com.galvevex.incolor.eivw.TaskListView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ComTaskGroup> tasks;
    private Context context;
    private TaskClickListener listener;
    /**
     * These values come from getItemViewType and are checked in onCreateViewHolder, where any type
     * other than 0 builds the timed row.
     */
    private final int viewTypeNormal = 0;
    private final int viewTypeTime = 1;

    public TaskAdapter(Context context, ArrayList<ComTaskGroup> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is chosen from the group's own taskInType, while CategoryViewHolder.bind
        // branches on the taskInType of the group's first task.
        if ("draw_time".equalsIgnoreCase(tasks.get(position).taskInType)) {
            return viewTypeTime;
        } else {
            return viewTypeNormal;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The listener is attached again on every bind, so one set after rows exist takes effect
        // at their next bind. While it is null, setClickListener does nothing and any listener
        // attached to a recycled row earlier stays in place.
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(tasks.get(position));
            ((CategoryViewHolder) holder).setClickListener(listener);
        } else if (holder instanceof CategoryViewHolderTime) {
            ((CategoryViewHolderTime) holder).bind(tasks.get(position));
            ((CategoryViewHolderTime) holder).setClickListener(listener);
        }
    }

    @Override
    public @NotNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeNormal) {
            View view = LayoutInflater.from(context).inflate(R.layout.qw1310122987, parent, false);
            return new CategoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.qw02076661350, parent, false);
            return new CategoryViewHolderTime(view);
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * The task this row shows; it is set in bind and read by the click listener, so a click
         * reports the most recently bound task.
         */
        private ComTaskGroup.ComTaskBean task;
        private final TextView titleView;
        private final TextView timeText;
        private final TextView stateText;
        private final TextView doneText;
        private final ImageView stateIcon;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.task_item_title);
            timeText = itemView.findViewById(R.id.task_item_time_g);
            stateText = itemView.findViewById(R.id.task_item_state_tv);
            stateIcon = itemView.findViewById(R.id.task_item_state_iv);
            doneText = itemView.findViewById(R.id.task_item_done_tv);
        }

        public void setClickListener(TaskClickListener listener) {
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        listener.onTaskClick(task);
                    }
                });
            }
        }

        public void bind(ComTaskGroup item) {
            // Only the first task of the group is shown, so the group must hold at least one task.
            task = item.tasks.get(0);

            int titleId = FormatUtil.getStringId(AppBaseApp.cur(), task.titleStrKey);
            // Video tasks put rewardCount into the title and every other type puts doneCount. For
            // example, a draw_num task with doneCount 5 formats 5 into its title string.
            if ("see_video".equalsIgnoreCase(task.taskInType)) {
                titleView.setText(FormatUtil.getFormattedIntResource(titleId, task.rewardCount));
            } else {
                titleView.setText(FormatUtil.getFormattedIntResource(titleId, task.doneCount));
            }

            int aid = FormatUtil.getStringId(AppBaseApp.cur(), task.rewardStrKey);
            timeText.setText(FormatUtil.getFormattedIntResource(aid, task.rewardCount));

            // State 0 gets one background with type-specific text, and video tasks show the icon
            // with empty text. State 1 and every other value each get their own fixed background
            // and text, with the icon hidden.
            if (task.state.receiveState == 0) {
                stateText.setBackgroundResource(R.drawable.qw01929205448);
                if ("see_video".equalsIgnoreCase(task.taskInType)) {
                    stateText.setText("");
                    stateIcon.setVisibility(View.VISIBLE);
                } else if ("check_in".equalsIgnoreCase(task.taskInType)) {
                    stateText.setText(R.string.cy4_113);
                    stateIcon.setVisibility(View.GONE);
                } else if ("draw_num".equalsIgnoreCase(task.taskInType)) {
                    stateText.setText(R.string.cy3_208);
                    stateIcon.setVisibility(View.GONE);
                } else if ("draw_time".equalsIgnoreCase(task.taskInType)) {
                    stateText.setText(R.string.cy3_208);
                    stateIcon.setVisibility(View.GONE);
                } else {
                    stateText.setText(R.string.cy4_107);
                    stateIcon.setVisibility(View.GONE);
                }
            } else if (task.state.receiveState == 1) {
                stateText.setBackgroundResource(R.drawable.qw01928281927);
                stateText.setText(R.string.tuse_text_316);
                stateIcon.setVisibility(View.GONE);
            } else {
                stateText.setBackgroundResource(R.drawable.qw01927358406);
                stateText.setText(R.string.tuse_text_146);
                stateIcon.setVisibility(View.GONE);
            }

            if ("see_video".equalsIgnoreCase(task.taskInType)) {
                doneText.setVisibility(View.GONE);
            } else if ("check_in".equalsIgnoreCase(task.taskInType)) {
                doneText.setVisibility(View.GONE);
            } else {
                doneText.setVisibility(View.VISIBLE);
                // The done count is clamped to the target: hadDoneCount 7 with doneCount 5 shows
                // "(5/5)", and hadDoneCount 2 shows "(2/5)".
                doneText.setText("(" + Math.min(task.state.hadDoneCount, task.doneCount) + "/" + (task.doneCount) + ")");
            }
        }
    }

    static class CategoryViewHolderTime extends RecyclerView.ViewHolder {
        private final TaskListView timeView;
        /**
         * Reset at each bind and left null when no task in the group has state 0, 1 or a final
         * state 2.
         */
        public ComTaskGroup.ComTaskBean currentTask = null;
        private final TextView stateText;
        private final TextView doneText;

        public CategoryViewHolderTime(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.task_item_time_g);
            stateText = itemView.findViewById(R.id.task_item_state_tv);
            doneText = itemView.findViewById(R.id.task_item_done_tv);
        }

        private void bindState(ComTaskGroup.ComTaskBean task) {
            // On null, stateText and doneText keep whatever an earlier binding of this recycled
            // holder put there.
            if (task == null) {
                return;
            }

            // The count of the chosen task only, not a total over the group.
            doneText.setText(FormatUtil.getFormattedIntResource(R.string.cy4_008, task.state.hadDoneCount));

            if (task.state.receiveState == 0) {
                stateText.setBackgroundResource(R.drawable.qw01929205448);
                stateText.setText(R.string.cy3_208);
            } else if (task.state.receiveState == 1) {
                stateText.setBackgroundResource(R.drawable.qw01928281927);
                stateText.setText(R.string.tuse_text_316);
            } else {
                stateText.setBackgroundResource(R.drawable.qw01927358406);
                stateText.setText(R.string.tuse_text_146);
            }
        }

        public void bind(ComTaskGroup item) {
            // Cleared first, so a recycled holder cannot keep the task of the group it showed
            // before.
            currentTask = null;
            timeView.setData(item);

            // Prefer a claimable task, then the last task if already received, else the first pending one.
            for (int index = 0; index < item.tasks.size(); index++) {
                ComTaskGroup.ComTaskBean task = item.tasks.get(index);
                // Example: states [0,1] pick index 1, because state 1 wins even after a pending
                // task. States [2,2,2] pick the last task. States [2,2,0] pick nothing here and
                // fall through to the second loop, which picks index 2.
                if (task.state.receiveState == 1) {
                    currentTask = task;
                    break;
                }
                // A state-2 task is only chosen when it is the last one; earlier state-2 tasks are
                // skipped over.
                if (task.state.receiveState == 2 && index == item.tasks.size() - 1) {
                    currentTask = task;
                    break;
                }
            }
            if (currentTask == null) {
                for (int index = 0; index < item.tasks.size(); index++) {
                    ComTaskGroup.ComTaskBean task = item.tasks.get(index);
                    if (task.state.receiveState == 0) {
                        currentTask = task;
                        break;
                    }
                }
            }
            bindState(currentTask);
        }

        public void setClickListener(TaskClickListener listener) {
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        // Passes currentTask as it is, which is null when bind found no matching
                        // task.
                        listener.onTaskClick(currentTask);
                    }
                });
            }
        }
    }

    /**
     * Holders read this value when they are bound, so rows bound before this call keep their
     * earlier listener.
     */
    public void setListener(TaskClickListener listener) {
        this.listener = listener;
    }

    public interface TaskClickListener {
        void onTaskClick(ComTaskGroup.ComTaskBean task);
    }
}
