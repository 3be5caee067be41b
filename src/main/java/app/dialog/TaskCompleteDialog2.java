package app.dialog;

import android.content.Context;
import android.graphics.Color;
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

import app.zalrador.FormatUtil;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;
import app.zalrador.TextFormatter;

/**
 * Full-screen dialog shown when a task is done; claim opens the library, and close just dismisses.
 */
public class TaskCompleteDialog2 extends ImmersiveDialog {

    private final ComTaskGroup.ComTaskBean task;
    private TaskResultCallback resultCallback;

    public void setResultCallback(TaskResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public TaskCompleteDialog2(@NonNull Context context,
                              ComTaskGroup.ComTaskBean task) {
        // Uses the no-title theme like the other two-argument dialogs.
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.task = task;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw0917225317);
        Window window = getWindow();
        if (window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Analytics.reportUiOpen(null, "taskTimeComplete", "");
        // Outside touches are ignored so the user must choose claim or close explicitly.
        setCanceledOnTouchOutside(false);

        bindButtons();
    }

    private void bindButtons() {
        findViewById(R.id.task_complete_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                dismiss();
                if (resultCallback != null) {
                    resultCallback.onResult(false);
                }
            }
        });

        TextView content = (TextView) findViewById(R.id.task_complete_content);
        // The text is looked up by the task's string key, then filled in with doneCount, so the
        // string should hold a slot for that count.
        String myString = FormatUtil.getStringByName(getContext(), task.contentStrKey);
        myString = TextFormatter.format(myString, task.doneCount);
        content.setText(myString);

        findViewById(R.id.task_complete_cliam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Dismiss, then navigate, then notify, so the callback runs after the library
                // screen is requested.
                dismiss();
                NavHelper.navigateToLib();
                if (resultCallback != null) {
                    resultCallback.onResult(true);
                }
            }
        });
    }

    /**
     * claimClicked is true only for the claim button and false for the close button.
     */
    public interface TaskResultCallback {
        void onResult(boolean claimClicked);
    }
}
