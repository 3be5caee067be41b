/*
 * Shows a full-screen achievement popup for one task category at one progress level. onCreate
 * inflates the layout and makes the window transparent and full-screen. populate then fills the
 * icon, title and task text from the task and level, and starts the light animation. Tapping the
 * close icon or anywhere outside the dialog dismisses it, and each creation reports a UI-open
 * event.
 */
package app.dialog;

import app.zalrador.FormatUtil;

import app.device.Logger2;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.aebn.task.TaskProgress;
import com.galvevex.incolor.aebn.task.TaskCategory;

import app.beautify.ChenjiuTaskManager;
import app.zalrador.Analytics;
import com.galvevex.incolor.manager.ImageLoader;

public class AchievementDialog extends ImmersiveDialog {
    private TaskCategory task;
    private final TaskProgress level;

    public AchievementDialog(@NonNull Context context, TaskCategory task, TaskProgress level) {
        super(context);
        this.task = task;
        this.level = level;
    }

    private void populate() {
        // The big icon path is looked up from the task name together with the level number, so
        // each level of the same task can show its own icon.
        ImageLoader.load((ImageView) findViewById(R.id.src_iv), ChenjiuTaskManager.getInstance().bigIconPath(task.getName(), level.getLeve()));
        ((TextView) findViewById(R.id.title_tv)).setText(FormatUtil.getStringByName(AppBaseApp.cur(), task.getResStringName()));
        ((TextView) findViewById(R.id.task_tv)).setText(ChenjiuTaskManager.getInstance().getTaskTitle(task, level));
        ImageView ivLight = findViewById(R.id.light_iv);
        // The animation is loaded against the main activity. The linear interpolator keeps its
        // rate constant from start to end instead of easing in and out.
        Animation animation = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(), R.anim.qw1556993677);
        animation.setInterpolator(new LinearInterpolator());
        ivLight.startAnimation(animation);
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw1521959827);
        // Unlike most of the sibling dialogs, this one may be dismissed by a tap outside its
        // content.
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        win.setGravity(Gravity.CENTER);
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // populate must run after setContentView, because every findViewById inside it needs the
        // inflated layout; called earlier, the lookups would return null.
        populate();
        Analytics.reportUiOpen(null, "window_achiev_completed", "");
    }
}
