/*
 * Announces a completed task and lets the player either close it or go to the library. bindButtons
 * fills the message from the task's string key and done count and wires both buttons. Each button
 * ignores fast repeat taps, dismisses, and reports through the optional ResultCallback: false for
 * close, and true after navigating to the library.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.com.comtask.ComTaskGroup;
import com.galvevex.incolor.R;

import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;
import app.zalrador.TextFormatter;
import app.util.Logger2;

public class TaskCompleteDialog3 extends ImmersiveDialog {
    /**
     * Its contentStrKey names a string resource looked up at run time, and its doneCount is
     * formatted into that string.
     */
    private final ComTaskGroup.ComTaskBean task;
    private ResultCallback callback;

    public TaskCompleteDialog3(@NonNull Context context, ComTaskGroup.ComTaskBean task) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.task = task;
    }

    private void bindButtons() {
        findViewById(R.id.task_complete_close).setOnClickListener(v -> {
            // Fast repeat taps are ignored, so the callback is not reported twice.
            if (ClickGuard.isFastClick()) return;
            dismiss();
            if (callback != null) {
                callback.onResult(false);
            }
        });

        TextView contentTv = findViewById(R.id.task_complete_content);
        String doneTaskStr = app.zalrador.FormatUtil.getStringByName(getContext(), task.contentStrKey);
        contentTv.setText(TextFormatter.format(doneTaskStr, task.doneCount));

        findViewById(R.id.task_complete_cliam).setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) return;
            dismiss();
            // Navigation is requested before the callback runs.
            NavHelper.navigateToLib();
            if (callback != null) {
                callback.onResult(true);
            }
        });
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw2077973887);
        Window window = getWindow();
        // getWindow() can return null, in which case the window setup is skipped.
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }


        Analytics.logEvent(null, "taskShowVideoComplete", "");


        // A touch outside cannot close the dialog, so that way of closing never leaves the
        // callback unreported.
        setCanceledOnTouchOutside(false);
        bindButtons();
    }

    public interface ResultCallback {
        void onResult(boolean b);
    }
}
