/*
 * Builds the legacy welcome screen on the top WelcomeAct when GameEntryGate.useNewFlow() is false;
 * StartLayoutV2Task returns early in that case. run inflates act_welcome, then picks one of four
 * backgrounds by orientation and channel, shows or removes a per-channel logo, and fills and
 * positions the tx_beian label from ConfigPreferences and FilingInfo. It ends by starting a
 * notch-size lookup. getCanRunCondition reports whether any activity is on top;
 * notifyNotRunConditionMakeEffect logs the skip under the task's mName.
 */
package com.lorlatra.common.tasks;

import app.device.Logger2;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.tasker.TaskerBaseTask;
import com.lorlatra.gdpr.R;
import com.common.common.BaseActivityHelper;
import app.channel.ConfigPreferences;
import com.common.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import app.device.ActivityStack;
import com.common.common.ct.CtUrlHelper;
import app.provider.bridge.FilingInfo;
import com.common.common.utils.CommonUtil;
import com.weltaria.common.utils.GameEntryGate;
import app.device.CompletionListener;
import app.device.AdSwitchConfig;

public class StartLayoutTask extends TaskerBaseTask {

    @Override
    protected boolean getCanRunCondition() {
        // Requires an activity on top, because run reads that activity and inflates views into it.
        return ActivityStack.getInstance().getTopActivity() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger2.log("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }


    @Override
    public void run() {
        // The new flow is handled by StartLayoutV2Task, so this task leaves the screen untouched.
        if(GameEntryGate.useNewFlow()){
            return;
        }

        // The cast assumes the top activity is a WelcomeAct; any other activity type throws
        // ClassCastException here, while null passes on to the check below.
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            // Inflating comes first because every findViewById below looks up views from
            // act_welcome.
            welcomeAct.setContentView(R.layout.act_welcome);
            int screenHeight = BaseActivityHelper.getScreenHeight(welcomeAct.getAct());
            boolean portrait = BaseActivityHelper.isPortrait(welcomeAct.getAct());

            RelativeLayout baseRela = welcomeAct.findViewById(R.id.welcome);

            int backgroundID = 0;
            boolean isForeignVersion = false;
            // This is a substring match, so a channel such as "huawei_foreign" or "google_play"
            // counts as foreign and gets the center artwork.
            if(UserApp.curApp().getAppChannel().contains("google") ||
                    UserApp.curApp().getAppChannel().contains("foreign")){
                isForeignVersion = true;
            }
            // Orientation chooses between the plain and the 2 variants, and the foreign flag
            // chooses the center variants; for example, landscape plus foreign gives
            // drawable_welcome_center2.
            if(portrait){
                if (isForeignVersion) {
                    backgroundID = R.drawable.drawable_welcome_center;
                } else {
                    backgroundID = R.drawable.drawable_welcome;
                }
            } else {
                if (isForeignVersion) {
                    backgroundID = R.drawable.drawable_welcome_center2;
                } else {
                    backgroundID = R.drawable.drawable_welcome2;
                }
            }
            // setBackground exists only from API 16 (JELLY_BEAN); older devices use the deprecated
            // setBackgroundDrawable for the same effect.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                baseRela.setBackground(welcomeAct.getResources().getDrawable(backgroundID));
            } else {
                baseRela.setBackgroundDrawable(welcomeAct.getResources().getDrawable(backgroundID));
            }

            int channelLogoUrlId = CtUrlHelper.getAndroidResourceIdOfURL("res://drawable/cl_" + UserApp.curApp().getUmengChannel().toLowerCase());
            ImageView img_channel = welcomeAct.findViewById(R.id.img_channel);
            if(channelLogoUrlId > 0){
                img_channel.setImageResource(channelLogoUrlId);
                img_channel.setVisibility(View.VISIBLE);
            } else {
                img_channel.setVisibility(View.GONE);
            }

            final TextView tx_beian = welcomeAct.findViewById(R.id.tx_beian);

            int hiddenBa = ConfigPreferences.getInt("AppLocation", 0);
            boolean hiddenYouXiBeian = ConfigPreferences.getBoolean("HiddenYouxiBeian", false);
            // The label shows only when AppLocation is 0 (its default) and HiddenYouxiBeian is
            // false; if either setting differs, it is hidden with GONE.
            if(hiddenBa == 0 && !hiddenYouXiBeian){
                tx_beian.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                if(portrait){
                    // Margins are fractions of screen height truncated toward zero: 1920 px in
                    // portrait gives (int)(0.2f*1920)=384 px, and 1080 px in landscape gives
                    // (int)(0.18f*1080)=194 px.
                    layoutParams.bottomMargin = (int)(0.2f * screenHeight);
                } else {
                    layoutParams.bottomMargin = (int)(0.18f * screenHeight);
                }
                tx_beian.setLayoutParams(layoutParams);
                // 10 dp is converted to pixels and then to sp, because setTextSize(float) takes sp
                // units.
                float size = CommonUtil.px2sp(welcomeAct.getAct(), CommonUtil.dip2px(welcomeAct.getAct(), 10));
                tx_beian.setTextSize(size);
                tx_beian.setText(welcomeAct.getResources().getString(R.string.fangchengmi));

                // Each extra part is appended after a newline and only when non-empty, so the
                // label holds the string resource, then the FilingInfo text, then the
                // getShiLingTiShi text.
                String appInfo = FilingInfo.getBanhaoInGame(welcomeAct.getAct());
                if(!TextUtils.isEmpty(appInfo)) {
                    tx_beian.setText(tx_beian.getText().toString() + "\n" + appInfo);
                }

                String shiLingTiShi = getShiLingTiShi(portrait);
                if(!TextUtils.isEmpty(shiLingTiShi)) {
                    tx_beian.setText(tx_beian.getText().toString() + "\n" + shiLingTiShi);
                }
            } else {
                tx_beian.setVisibility(View.GONE);
            }

            // The callback only logs the reported notch height; nothing in this layout uses it.
            AdSwitchConfig.getInstance(welcomeAct.getAct()).fetchNotchSize(welcomeAct.getAct(), new CompletionListener() {
                @Override
                public void onComplete(int notchHeight) {
                    UserApp.LogD("DBT-WelcomeAct", "WelcomeAct获取刘海屏高度：" + notchHeight);
                }
            });
        }
    }

    /**
     * Returns an empty string for both orientations, so the append that uses it in run is skipped.
     */
    private String getShiLingTiShi(boolean portrait) {
        return "";
    }
}
