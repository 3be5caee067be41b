/*
 * Shows one timed task step: the reward count, a time text formatted from doneCount, and a
 * circular progress bar. setData picks the look from state.receiveState. A value of 1 or 2 fills
 * the bar to 100, and the two differ only in the reward text background. Any other value computes
 * how far the task has moved from the previous step toward this one and uses a third background.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.com.comtask.ComTaskGroup;
import com.com.comtask.ComTaskState;
import com.galvevex.incolor.R;
import com.galvevex.incolor.eivmotsucw.CircleProgressView;

import app.zalrador.FormatUtil;

public class TaskTimeItemView extends ConstraintLayout {

    private AppCompatTextView timeText;

    private AppCompatTextView numText;
    private CircleProgressView progressBar;

    public TaskTimeItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TaskTimeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskTimeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void findViews() {
        progressBar = findViewById(R.id.task_time_base_p);
        numText = findViewById(R.id.task_time_base_num);
        timeText = findViewById(R.id.task_time_base_time);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.qw1588314367, this, true);
        findViews();
    }

    public void setData(ComTaskGroup.ComTaskBean taskBean) {

        // For example, a rewardCount of 5 reads x5. doneCount is passed as the argument of the
        // formatted string resource.
        numText.setText("x" + taskBean.rewardCount);
        timeText.setText(FormatUtil.getFormattedIntResource(R.string.cy4_106, taskBean.doneCount));

        ComTaskState state = taskBean.state;

        if (state.receiveState == 1) {
            progressBar.setPercentage(100);
            numText.setBackgroundResource(R.drawable.qw038952983);
        } else if (state.receiveState == 2) {
            progressBar.setPercentage(100);
            numText.setBackgroundResource(R.drawable.qw039876504);
        } else {

            float p = 0;
            // Progress counts only once the previous step's count is reached; before that p stays
            // 0. This check uses the count fields even when the fraction below uses the ToS
            // fields.
            if (state.hadDoneCount >= taskBean.preDoneCount) {
                // The ToS fields are used whenever their span is nonzero. For example,
                // preDoneCountToS 60, doneCountToS 180 and hadDoneCountToS 120 give p = 60 / 120 =
                // 0.5, shown as 50.
                if (taskBean.doneCountToS - taskBean.preDoneCountToS != 0) {
                    p = ((float) (state.hadDoneCountToS - taskBean.preDoneCountToS) / (taskBean.doneCountToS - taskBean.preDoneCountToS));
                } else {
                    // The plain counts are the fallback. For example, preDoneCount 2, doneCount 6
                    // and hadDoneCount 3 give p = 1 / 4 = 0.25.
                    p = ((float) (state.hadDoneCount - taskBean.preDoneCount) / (taskBean.doneCount - taskBean.preDoneCount));
                }
            }

            // The percentage is truncated to an int, so p = 0.999 shows as 99.
            progressBar.setPercentage((int) (p * 100));

            numText.setBackgroundResource(R.drawable.qw038029462);
        }
    }
}
