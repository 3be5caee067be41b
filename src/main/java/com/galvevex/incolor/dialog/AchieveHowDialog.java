/*
 * Shows a full-screen dialog explaining how to earn one achievement at a given level: its title,
 * level image, how-to text and reward counts. The constructor only stores the achievement, award
 * and level, and onCreate sets up the window and then reads all three in populateViews. The close
 * button only dismisses. The action button dismisses, looks up the achievement group for the
 * completion type, and publishes a JumpGroupEvent with that group's name. Opening the dialog and
 * pressing either button each log an analytics event.
 */
package com.galvevex.incolor.dialog;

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
import com.common.pap.util.ResUtils;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.AchieveGroup;
import com.galvevex.incolor.bean.achieve.AchieveInfo;
import com.galvevex.incolor.bean.achieve.AwardInfo;
import com.galvevex.incolor.bean.achieve.LevelInfo;
import com.galvevex.incolor.event.JumpGroupEvent;
import com.galvevex.incolor.manager.AchieveManager;
import com.galvevex.incolor.util.EventCache;
import com.galvevex.incolor.util.ImageUtils;
import com.galvevex.incolor.util.StatUtils;

import org.greenrobot.eventbus.EventBus;

public class AchieveHowDialog extends BaseDialog {

    private AchieveInfo achieve;
    private final LevelInfo levelInfo;
    private final AwardInfo awardInfo;

    /**
     * All three arguments are stored as given and first dereferenced in populateViews, so a null
     * here fails when the dialog is created rather than at construction.
     */
    public AchieveHowDialog(@NonNull Context context, AchieveInfo achieve, AwardInfo awardInfo, LevelInfo levelInfo) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.achieve = achieve;
        this.awardInfo = awardInfo;
        this.levelInfo = levelInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw470514984);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Colour 0 is fully transparent, so only the inflated layout draws; with MATCH_PARENT and
        // the fullscreen flag the window covers the whole screen.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must follow setContentView, because every findViewById below reads the layout inflated
        // there.
        populateViews();

        StatUtils.logEventWithValue(null, "window_achiev_how", "");
    }

    private void populateViews() {

        // title
        TextView chenjiu_how_title = findViewById(R.id.chenjiu_how_title);
        // The title comes from a string resource looked up by name through the application
        // context.
        chenjiu_how_title.setText(ResUtils.getStringByName(AppBaseApp.cur(), this.achieve.getResStringName()));
        // image
        ImageView chenjiu_how_iv = findViewById(R.id.chenjiu_how_iv);
        // The picture depends on both the achievement name and the level number, so each level of
        // one achievement can show a different image.
        ImageUtils.loadImage(chenjiu_how_iv, AchieveManager.getInstance().getAchieveImage(achieve.getName(), levelInfo.getLeve()));
        // tips
        TextView chenjiu_how_tv = findViewById(R.id.chenjiu_how_tv);
        chenjiu_how_tv.setText(AchieveManager.getInstance().getHowToGetText(achieve, levelInfo));

        View chenjiu_des_item_diam_ll = findViewById(R.id.chenjiu_des_item_diam_ll);
        TextView chenjiu_des_item_diam_num = findViewById(R.id.chenjiu_des_item_diam_num);
        TextView chenjiu_des_item_tip_num = findViewById(R.id.chenjiu_des_item_tip_num);

        // The diamond row appears only for a positive count: a count of 5 shows "+5", while 0
        // hides the row and frees its space.
        if(awardInfo.getAwardDiamCount() > 0){
            chenjiu_des_item_diam_ll.setVisibility(View.VISIBLE);
            chenjiu_des_item_diam_num.setText("+"+awardInfo.getAwardDiamCount());
        }else {
            chenjiu_des_item_diam_ll.setVisibility(View.GONE);
        }
        // The second reward count is shown unconditionally, so a count of 0 still reads "+0".
        chenjiu_des_item_tip_num.setText("+" + awardInfo.getAwardCount());


        // go where
        findViewById(R.id.cehnjiu_how_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the jump event goes out, so it does not stay over
                // whatever screen the event opens.
                dismiss();
                // send event bus msg
                AchieveGroup achieveGroup = AchieveManager.getInstance().getGroupByType(achieve.getCompleteType());
                // If no group matches the completion type, the event carries a null group name.
                JumpGroupEvent event = new JumpGroupEvent(achieveGroup != null ? achieveGroup.getGroupName() : null);
                // The latest jump event is kept in EventCache.eventMap under a fixed key,
                // replacing any earlier one, and is then handed to the default EventBus through
                // mGCl.
                EventCache.eventMap.put("Rarbilpmujtnevey", event);
                EventBus.getDefault().mGCl(event);
                StatUtils.logEvent(null, "window_achieve_how_get");
            }
        });
        // close
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                StatUtils.logEvent(null, "window_achieve_how_close");
            }
        });
    }

    /**
     * Returns the achievement the dialog was built with; the dialog argument must not be null.
     */
    public static AchieveInfo getAchieve(AchieveHowDialog dialog) {
        return dialog.achieve;
    }
}
