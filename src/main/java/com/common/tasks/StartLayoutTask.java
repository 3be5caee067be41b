/*
 * Builds the welcome screen layout. It picks a background drawable from the orientation and the
 * channel, and can optionally recolour one layer in pure mode. It then shows a channel logo when a
 * matching drawable exists and lays out the filing text near the bottom. Last, it asks for the
 * notch height ahead of time. Everything happens on the WelcomeAct host; when there is none, run
 * does nothing.
 */
package com.common.tasks;

import app.device.Logger2;
import app.channel.ConfigPreferences;

import app.device.AdSwitchConfig;
import app.device.AppCommonInfoConfig;
import app.device.AppConfigHolder;
import app.device.CompletionListener;
import app.router.PageRouter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;
import com.common.pay.R;
import com.common.tasker.BaseTask;

import app.provider.bridge.FilingInfo;

public class StartLayoutTask extends BaseTask {
    private String TAG = "Launch-StartLayoutTask";

    @Override
    public boolean getCanRunCondition() {
        boolean result = false;

        if (PageRouter.getInstance().getHost() != null) {
            result = true;
        }

        return result;
    }

    @Override
    public void notifyNotRunConditionMakeEffect() {
        Logger2.debug("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        // When the common info page is enabled, pure-mode recolouring is allowed and the filing
        // text is hidden.
        boolean shouldShowSystemInfo = AppCommonInfoConfig.isAppCommonInfoPageEnabled();
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if (welcomeAct != null) {
            welcomeAct.getAct().setContentView(R.layout.act_welcome);
            // The screen height is read once and used later for the filing text margin.
            int screenHeight = BaseActivityHelper.getScreenHeight(welcomeAct.getAct());

            boolean portrait = BaseActivityHelper.isPortrait(welcomeAct.getAct());
            // 设置背景
            RelativeLayout relativeLayout = (RelativeLayout) welcomeAct.getAct().findViewById(R.id.welcome);

            // Any channel name containing "google" or "foreign" uses the centred background
            // variants.
            boolean foregin = false;
            if (UserApp.curApp().getAppChannel().contains("google") ||
                    UserApp.curApp().getAppChannel().contains("foreign")) {
                foregin = true;
            }

            // There are four choices: portrait uses drawable_welcome_center or drawable_welcome,
            // and landscape uses the "2" variants of each.
            int bgResource = 0;
            if (portrait) {
                if (foregin) {
                    bgResource = R.drawable.drawable_welcome_center;
                } else {
                    bgResource = R.drawable.drawable_welcome;
                }
            } else {
                if (foregin) {
                    bgResource = R.drawable.drawable_welcome_center2;
                } else {
                    bgResource = R.drawable.drawable_welcome2;
                }
            }

            Drawable bgDrawable = welcomeAct.getAct().getResources().getDrawable(bgResource);
            if (shouldShowSystemInfo) {
                boolean pureMode = ConfigPreferences.getBoolean("PureMode", false);
                int channelId = AppConfigHolder.getInstance().getChannelId();
                Logger2.debug(TAG, "pureMode:"+pureMode+",channelId:"+channelId);
                if (pureMode) {
                    // A negative channel ID is clamped to 0 so it can index the colour list.
                    if (channelId < 0) {
                        channelId = 0;
                    }
                    String bgColor = ConfigPreferences.getString("PureBgColor", "");
                    Logger2.debug(TAG, "bgColor:" + bgColor);
                    // The setting is a colon-separated list indexed by channel ID, and an
                    // out-of-range ID falls back to entry 0. For example, with "#FFFFFF:#000000",
                    // ID 1 picks "#000000" and ID 5 picks "#FFFFFF".
                    String[] array = bgColor.split(":");
                    String resultColor = array[channelId >= array.length ? 0 : channelId];
                    Logger2.log("resultColor:"+resultColor);
                    // A fresh copy of the drawable is fetched and cast to LayerDrawable, so the
                    // pure-mode background must be a layer-list that has a layer with the id "bg".
                    LayerDrawable layerDrawable = (LayerDrawable) welcomeAct.getAct().getResources().getDrawable(bgResource);
                    // If the picked entry is not a valid color (an empty setting yields an empty
                    // entry, which does not parse), the default background is kept.
                    try {
                        int parseColor = Color.parseColor(resultColor);
                        ColorDrawable mColorDrawable = new ColorDrawable(parseColor);
                        layerDrawable.setDrawableByLayerId(CtUrlHelper.getIdByName("id", "bg"), mColorDrawable);
                        bgDrawable = layerDrawable;
                    } catch (RuntimeException e) {
                        Logger2.debug(TAG, "invalid bgColor entry:" + resultColor);
                    }
                }
            }

            // setBackground exists only from JELLY_BEAN; older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                relativeLayout.setBackground(bgDrawable);
            } else {
                relativeLayout.setBackgroundDrawable(bgDrawable);
            }

            // 渠道
            int resId = CtUrlHelper.getAndroidResourceIdOfURL("res://drawable/cl_" + UserApp.curApp().getUmengChannel().toLowerCase());
            ImageView channelImage = (ImageView) welcomeAct.getAct().findViewById(R.id.img_channel);
            // A channel logo is shown only when a drawable named "cl_" plus the lower-cased
            // channel resolves to an ID; otherwise the image is removed from the layout.
            if (resId > 0) {
                channelImage.setImageResource(resId);
                channelImage.setVisibility(View.VISIBLE);
            } else {
                channelImage.setVisibility(View.GONE);
            }

            TextView beianText = (TextView) welcomeAct.getAct().findViewById(R.id.tx_beian);
            // Filing text is shown only when AppLocation is 0, the common info page is disabled,
            // and HiddenYouxiBeian is false.
            if (ConfigPreferences.getInt("AppLocation", 0) == 0 && !shouldShowSystemInfo
                    && !ConfigPreferences.getBoolean("HiddenYouxiBeian", false)) {
                beianText.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                // The bottom margin is a share of the screen height. For example, at 2000 px it is
                // 400 px in portrait (0.2) and 360 px in landscape (0.18).
                if (portrait) {
                    params.bottomMargin = (int) (screenHeight * 0.2f);
                } else {
                    params.bottomMargin = (int) (screenHeight * 0.18f);
                }
                beianText.setLayoutParams(params);
                // 10 dp is converted to pixels and then to sp, so the text size follows the device
                // density.
                beianText.setTextSize(CommonUtil.px2sp(welcomeAct.getAct(), CommonUtil.dip2px(welcomeAct.getAct(), 10f)));
                beianText.setText(welcomeAct.getResources().getString(R.string.fangchengmi));

                // Each non-empty extra line is appended below the text built so far.
                String filingCode = FilingInfo.getBanhaoInGame(welcomeAct.getAct());
                if (!TextUtils.isEmpty(filingCode)) {
                    beianText.setText(beianText.getText().toString() +"\n" + filingCode);
                }
                String shilingCode = getShiLingTiShi(portrait);
                if (!TextUtils.isEmpty(shilingCode)) {
                    beianText.setText(beianText.getText().toString() + "\n" + shilingCode);
                }
            } else {
                // 保留占位空间，避免整个界面布局乱
                beianText.setVisibility(View.INVISIBLE);
            }

            // 预先获取刘海屏高度
            AdSwitchConfig.getInstance(welcomeAct.getAct()).fetchNotchSize(welcomeAct.getAct(), new CompletionListener() {
                @Override
                public void onComplete(int notchHeight) {
                    // The result is only logged here; the fetch is started early so the notch size
                    // is ready later.
                    UserApp.LogD(TAG, "WelcomeAct获取刘海屏高度：" + notchHeight);
                }
            });
        }
    }

    /**
     * Always returns an empty string, so no extra line is ever appended.
     */
    private String getShiLingTiShi(boolean showVertical){
        //实灵提示不显示
        return "";
    }
}
