/*
 * Builds the welcome screen on the top activity when GameEntryGate.useNewFlow() is true;
 * StartLayoutTask returns early in that case. After inflating act_welcome it chooses a background
 * by orientation and channel. In pure mode it replaces one layer of that background with a solid
 * color picked per channel from the PureBgColor setting. It then shows or removes the channel
 * logo, fills and positions the tx_beian label with no setting gating it, and leaves that label
 * INVISIBLE. Last, it starts a notch-size lookup whose callback only logs.
 */
package com.lorlatra.common.tasks;

import app.device.Logger2;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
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
import com.common.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import app.device.ActivityStack;
import com.common.common.ct.CtUrlHelper;
import app.provider.bridge.FilingInfo;
import app.device.AppConfigHolder;
import com.common.common.utils.CommonUtil;
import com.weltaria.common.utils.GameEntryGate;
import app.device.CompletionListener;
import app.device.AdSwitchConfig;

public class StartLayoutV2Task extends TaskerBaseTask {

    @Override
    protected boolean getCanRunCondition() {
        // Guards run, which reads the top activity and inflates views into it; with nothing on
        // top, this task is skipped and the skip is logged.
        return ActivityStack.getInstance().getTopActivity() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger2.log("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }


    @Override
    public void run() {
        // This is the inverse gate of StartLayoutTask, so only the new flow is handled here.
        if(!GameEntryGate.useNewFlow()){
            return;
        }

        // The value is cast to WelcomeAct but held as BaseAct, so every view call goes through
        // getAct(); a top activity of any other type throws ClassCastException.
        BaseAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            welcomeAct.getAct().setContentView(R.layout.act_welcome);
            int screenHeight = BaseActivityHelper.getScreenHeight(welcomeAct.getAct());
            boolean portrait = BaseActivityHelper.isPortrait(welcomeAct.getAct());

            RelativeLayout baseRela = welcomeAct.getAct().findViewById(R.id.welcome);

            int backgroundID = 0;
            boolean isForeignVersion = false;
            // This check is narrower than in StartLayoutTask: only channels containing "google" or
            // "huawei_foreign" count as foreign, so "xiaomi_foreign" gets the standard artwork
            // here.
            if(UserApp.curApp().getAppChannel().contains("google") ||
                    UserApp.curApp().getAppChannel().contains("huawei_foreign")){
                isForeignVersion = true;
            }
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

            boolean pureMode = ConfigPreferences.getBoolean("PureMode", false);
            int channelId = AppConfigHolder.getInstance().getChannelId();
            Logger2.log("pureMode:" + pureMode + ",channelId:" + channelId);
            // The resource background is used unless pure mode is on and PureBgColor is non-empty;
            // both must hold before the background is tinted.
            if(!pureMode || TextUtils.isEmpty(ConfigPreferences.getString("PureBgColor", ""))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    baseRela.setBackground(welcomeAct.getAct().getResources().getDrawable(backgroundID));
                } else {
                    baseRela.setBackgroundDrawable(welcomeAct.getAct().getResources().getDrawable(backgroundID));
                }
            } else {
                // A negative channel id is clamped to 0 so that it can index the color list.
                if(channelId < 0) {
                    channelId = 0;
                }
                String bgColor = ConfigPreferences.getString("PureBgColor", "");
                Logger2.log("bgColor:" + bgColor);
                // PureBgColor is a colon-separated list indexed by channel id, and an id past the
                // end falls back to the first entry; "#FFFFFF:#000000" gives #000000 for id 1 and
                // #FFFFFF for id 5.
                String[] colorsArr = bgColor.split(":");
                String resultColor = colorsArr[channelId >= colorsArr.length ? 0 : channelId];
                Logger2.log("resultColor:" + resultColor);
                // This cast requires the chosen background drawable to be a LayerDrawable; any
                // other drawable type throws ClassCastException.
                LayerDrawable drawable = (LayerDrawable) welcomeAct.getAct().getResources().getDrawable(backgroundID);
                // parseColor throws IllegalArgumentException on a malformed value; an unset
                // setting (the default "") keeps the plain background above.
                int color = Color.parseColor(resultColor);
                ColorDrawable colorDrawable = new ColorDrawable(color);
                // Only the layer whose id resolves from the name "bg" is replaced by the solid
                // color, and the other layers of the artwork stay as they are.
                drawable.setDrawableByLayerId(CtUrlHelper.getIdByName("id", "bg"), colorDrawable);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    baseRela.setBackground(drawable);
                } else {
                    baseRela.setBackgroundDrawable(drawable);
                }
            }

            int channelLogoUrlId = CtUrlHelper.getAndroidResourceIdOfURL("res://drawable/cl_" + UserApp.curApp().getUmengChannel().toLowerCase());
            ImageView img_channel = welcomeAct.getAct().findViewById(R.id.img_channel);
            if(channelLogoUrlId > 0){
                img_channel.setImageResource(channelLogoUrlId);
                img_channel.setVisibility(View.VISIBLE);
            } else {
                img_channel.setVisibility(View.GONE);
            }

            final TextView tx_beian = welcomeAct.getAct().findViewById(R.id.tx_beian);

                // Unlike StartLayoutTask, no AppLocation or HiddenYouxiBeian check gates this
                // block, so the label is always filled and laid out.
                tx_beian.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                if(portrait){
                    // The bottom margin is 20% of screen height in portrait and 18% in landscape,
                    // truncated to int; for example, 2400 px in portrait gives 480 px.
                    layoutParams.bottomMargin = (int)(0.2f * screenHeight);
                } else {
                    layoutParams.bottomMargin = (int)(0.18f * screenHeight);
                }
                tx_beian.setLayoutParams(layoutParams);
                // 10 dp is converted to px and then back to sp, the unit that setTextSize(float)
                // takes.
                float size = CommonUtil.px2sp(welcomeAct.getAct(), CommonUtil.dip2px(welcomeAct.getAct(), 10));
                tx_beian.setTextSize(size);
                tx_beian.setText(welcomeAct.getAct().getResources().getString(R.string.fangchengmi));

                // Up to two extra parts are appended, each after a newline and only when
                // non-empty.
                String appInfo = FilingInfo.getBanhaoInGame(welcomeAct.getAct());
                if(!TextUtils.isEmpty(appInfo)) {
                    tx_beian.setText(tx_beian.getText().toString() + "\n" + appInfo);
                }

                String shiLingTiShi = getShiLingTiShi(portrait);
                if(!TextUtils.isEmpty(shiLingTiShi)) {
                    tx_beian.setText(tx_beian.getText().toString() + "\n" + shiLingTiShi);
                }

            // INVISIBLE overrides the VISIBLE set above: the filled label keeps its measured space
            // in the layout but is not drawn.
            tx_beian.setVisibility(View.INVISIBLE);

            // The notch height is only logged; this layout does not use it.
            AdSwitchConfig.getInstance(welcomeAct.getAct()).fetchNotchSize(welcomeAct.getAct(), new CompletionListener() {
                @Override
                public void onComplete(int notchHeight) {
                    UserApp.LogD("DBT-WelcomeAct", "WelcomeAct获取刘海屏高度：" + notchHeight);
                }
            });
        }
    }

    /**
     * Returns an empty string for either orientation, so the append that uses it in run is
     * skipped.
     */
    private String getShiLingTiShi(boolean portrait) {
        return "";
    }
}
