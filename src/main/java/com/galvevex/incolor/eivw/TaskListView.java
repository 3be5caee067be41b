/*
 * Shows one TaskTimeItemView per task of a ComTaskGroup inside a LinearLayout. setData rebuilds
 * all children when the task count differs from the child count. Otherwise it rebinds the existing
 * children in order, so repeated updates with the same number of tasks reuse the same views.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.com.comtask.ComTaskGroup;
import com.galvevex.incolor.R;

public class TaskListView extends LinearLayout {


    public TaskListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initChildren() {

    }
    public TaskListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.qw01924417725, this, true);
        initChildren();
    }

    private void addItem(ComTaskGroup.ComTaskBean taskBean) {
        TaskTimeItemView itemTaskView = new TaskTimeItemView(getContext());
        // Each item is wrap-content in both directions, and binding happens right after the view
        // is added.
        addView(itemTaskView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bindItem(itemTaskView, taskBean);
    }

    private void bindItem(TaskTimeItemView itemTaskView, ComTaskGroup.ComTaskBean taskBean) {
        itemTaskView.setData(taskBean);
    }

    public void setData(ComTaskGroup taskGroup) {
        // A count mismatch triggers a full rebuild. For example, going from 3 tasks to 4 removes
        // all three children and adds four new ones.
        if (taskGroup.tasks.size() != getChildCount()) {
            removeAllViews();
            for (ComTaskGroup.ComTaskBean taskBean : taskGroup.tasks) {
                addItem(taskBean);
            }
        } else {
            // With equal counts, child i is rebound to task i. This relies on every child being a
            // TaskTimeItemView added by addItem.
            for (int i = 0; i < taskGroup.tasks.size(); i++) {
                bindItem((TaskTimeItemView) getChildAt(i), taskGroup.tasks.get(i));
            }
        }
    }
}
