/*
 * Shows the player their progress on one task and offers either to close or to go to the library.
 * setupContent fills the counters, title and claim label from the task's state. Both buttons
 * dismiss the dialog before telling the optional Callback whether the library was chosen. The
 * window is made transparent and full-screen, and outside taps do not close it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.com.comtask.ComTaskGroup;
import com.galvevex.incolor.R;
import com.galvevex.incolor.view.ProgressBarView;

import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;
import app.zalrador.FormatUtil;

public class TaskCompleteDialog extends ImmersiveDialog {
    private final ComTaskGroup.ComTaskBean task;
    private Callback callback;

    public interface Callback {
        /**
         * Receives true after the claim button, which also navigates to the library, and false
         * after the close button.
         */
        void onResult(boolean goToLibrary);
    }

    public TaskCompleteDialog(@NonNull Context context, ComTaskGroup.ComTaskBean task) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.task = task;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void setupContent() {
        findViewById(R.id.task_complete_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                dismiss();
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });

        TextView tvTop = findViewById(R.id.task_complete_top);
        tvTop.setText(FormatUtil.getFormattedIntResource(R.string.cy4_014, task.state.hadDoneCount));

        TextView tvTitle = findViewById(R.id.task_complete_title);
        // A receiveState of 1 shows only the reward count. Otherwise the title also gives how many
        // completions remain; for example, doneCount 5 and hadDoneCount 3 give 2.
        if (task.state.receiveState == 1) {
            tvTitle.setText(FormatUtil.getFormattedIntResource(R.string.cy4_111, task.rewardCount));
        } else {
            tvTitle.setText(FormatUtil.getFormattedResource(R.string.cy4_110, task.doneCount - task.state.hadDoneCount, task.rewardCount));
        }

        TextView tvContent = findViewById(R.id.task_complete_content);
        // Math.min caps the shown count at the target, so 7 done out of 5 reads 5/5.
        tvContent.setText(FormatUtil.getFormattedStringResource(R.string.cy4_112, Math.min(task.state.hadDoneCount, task.doneCount) + "/" + task.doneCount));

        TextView tvClaim = findViewById(R.id.task_complete_cliam);
        // The button label follows the same receiveState test as the title, but its click action
        // is the same either way.
        if (task.state.receiveState == 1) {
            tvClaim.setText(R.string.tuse_text_53);
        } else {
            tvClaim.setText(R.string.cy4_109);
        }
        tvClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                dismiss();
                NavHelper.navigateToLib();
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });

        ProgressBarView progress = findViewById(R.id.task_complete_progress);
        // The ratio is computed in float and truncated to a whole percent: 3 of 5 gives 60, and 1
        // of 3 gives 33. It uses the raw count, so 7 of 5 gives 140. A zero doneCount makes the
        // float infinite or NaN, which the cast turns into Integer.MAX_VALUE or 0.
        int pro = (int) (task.state.hadDoneCount / (task.doneCount * 1.f) * 100);
        progress.setProgress(pro);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw2125361936);
        Window win = getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(0));
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            win.setGravity(Gravity.CENTER);
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Analytics.reportUiOpen(null, "task_finished_draw", "");
        setCanceledOnTouchOutside(false);
        setupContent();
    }
}
