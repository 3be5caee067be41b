/*
 * Shows how to earn one achievement stage: a title, a large icon and a task line resolved through
 * ChenjiuTaskManager, plus the diamond and regular reward amounts. The go button closes the
 * dialog, looks up the TemplateGroup for the achievement's complete type, stores its group name in
 * ConfigHolder.extraParams and posts the same StringValue on AdRegistry. The close icon only
 * dismisses. Each tap and the opening are reported to Analytics. The layout must be set in
 * onCreate before fillContent runs, because every view is found by id.
 */
package app.dialog;

import app.zalrador.FormatUtil;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.TemplateGroup;
import com.galvevex.incolor.aebn.task.TaskCategory;
import com.galvevex.incolor.aebn.task.TaskProgress;
import com.galvevex.incolor.aebn.task.TaskReward;

import app.beautify.ChenjiuTaskManager;
import app.model.util.StringValue;
import app.zalrador.Analytics;
import app.zalrador.ConfigHolder;
import com.galvevex.incolor.manager.ImageLoader;
import app.util2.Logger2;
import bus.AdRegistry;

public class AchieveHowDialog extends ImmersiveDialog {

    /**
     * The stage level picks the big icon and, together with the achievement, the task title text.
     */
    private final TaskProgress stage;
    private final TaskReward reward;
    private TaskCategory achieve;

    public AchieveHowDialog(@NonNull Context context, TaskCategory achieve, TaskReward reward,TaskProgress stage) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.achieve = achieve;
        this.reward = reward;
        this.stage = stage;

    }

    /**
     * Reads the achievement, stage and reward held since construction, so all three must be
     * non-null when the dialog is shown.
     */
    private void fillContent() {
        TextView tv = (TextView) this.findViewById(R.id.chenjiu_how_title);

        tv.setText(FormatUtil.getStringId(AppBaseApp.cur(),achieve.getResStringName()));
        ImageLoader.loadAsset((ImageView) this.findViewById(R.id.chenjiu_how_iv), ChenjiuTaskManager.getInstance().bigIconPath(achieve.getName(),stage.getLeve()));
        ((TextView) this.findViewById(R.id.chenjiu_how_tv)).setText(ChenjiuTaskManager.getInstance().getTaskTitle(achieve, stage));


        View diamondRow = this.findViewById(R.id.chenjiu_des_item_diam_ll);
        TextView tipNum = (TextView)this.findViewById(R.id.chenjiu_des_item_diam_num);
        TextView tip = (TextView) this.findViewById(R.id.chenjiu_des_item_tip_num);

        // The diamond row is shown only for a positive diamond count; zero or a negative count
        // hides it.
        if(reward.getAwardDiamCount()>0){
            diamondRow.setVisibility(View.VISIBLE);
            tipNum.setText("+"+reward.getAwardDiamCount());
        }else{
            diamondRow.setVisibility(View.GONE);
        }

        // The regular reward line is always filled, so an award count of 0 still shows "+0".
        tip.setText("+"+reward.getAwardCount());
        View btn = this.findViewById(R.id.cehnjiu_how_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog closes before the lookup. When no TemplateGroup matches the complete
                // type, nav stays null and a StringValue wrapping null is still stored and posted.
                TemplateGroup item = ChenjiuTaskManager.getInstance().resolveRewardItem(achieve.getCompleteType());
                String nav = null;
                if (item != null) {
                    nav = item.getGroupName();
                }
                final StringValue value = new StringValue(nav);
                ConfigHolder.extraParams.put("Rarbilpmujtnevey", value);
                AdRegistry.getInstance().post(value);

                Analytics.reportElementUse(null, "window_achieve_how_get");

            }
        });

        View cl = this.findViewById(R.id.close_iv);
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Analytics.reportElementUse(null, "window_achieve_how_close");
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw470514984);
        // Tapping the transparent area outside the panel cancels the dialog without any Analytics
        // event.
        this.setCanceledOnTouchOutside(true);

        Window win = this.getWindow();
        // A color value of 0 is fully transparent, so only the layout's own panel is visible over
        // the full-screen window.
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        win.setGravity(Gravity.CENTER);
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // fillContent must follow setContentView, because it looks up views that exist only after
        // the layout is inflated.
        fillContent();
        Analytics.reportUiOpen(null, "window_achiev_how", "");

    }
}
