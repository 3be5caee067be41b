/*
 * Runs a settings screen that other code opens through start(), passing the title as an intent
 * extra. onCreate inflates the layout, wires the views, then fills in the title, window style,
 * personalized-ads switch and filing row. The switch state comes from a stored preference combined
 * with an online parameter, and only switches flipped by the user write the preference back and
 * report an event. HTML description texts have their links swapped for in-app click handlers. A
 * privacy link opens the privacy policy, and any other link opens a dialog that is built once,
 * reused, and rebuilt when the configuration changes.
 */
package com.common.common.setting;

import app.daltalor.EventTracker;

import core.DeviceInfo2;
import app.device.ForeignChecker;
import app.device.Logger2;

import app.onlineconfig.OnlineParamManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.safedk.android.utils.Logger;

import app.provider.bridge.ContextInitHelper;
import app.provider.bridge.FilingInfo;

import java.util.HashMap;

import privacy.ConfigGate;

public class SettingActivity extends AppCompatActivity {
    /**
     * Intent extra key for the title; start() writes the same key as a literal string.
     */
    public static final String SETTING_TITLE = "setting_title";
    private ImageView backButton;
    private TextView titleView;
    private ViewGroup personalAdsContainer;
    private SwitchCompat personalAdsSwitch;
    private TextView feedbackView;
    private TextView personalAdsDescView;
    /**
     * Built lazily by showMoreInfoDialog and reused; set back to null only when a configuration
     * change rebuilds it.
     */
    private Dialog personalAdsDialog;
    private String logTag = "SettingActivity";

    /**
     * Opening the filing page is left entirely to ConfigGate.
     */
    private static void onFilingClicked(View view) {
        ConfigGate.openFiling();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(view -> onBackClicked(view));
        personalAdsContainer = findViewById(R.id.cons_personal_ads);
        titleView = findViewById(R.id.tv_setting_title);
        personalAdsSwitch = findViewById(R.id.sw_personal_ads);
        feedbackView = findViewById(R.id.tv_feedback);
        feedbackView.setOnClickListener(view -> onFeedbackClicked(view));
        personalAdsDescView = findViewById(R.id.tv_personal_ads_desc);
        // The string resource is HTML; buildLinkedText turns its links into in-app spans, and
        // LinkMovementMethod is what lets those spans receive taps.
        personalAdsDescView.setText(buildLinkedText(getString(R.string.personal_ads_desc)));
        personalAdsDescView.setMovementMethod(LinkMovementMethod.getInstance());
        // loadPersonalAdsSetting later calls setChecked, which also fires this listener;
        // onPersonalAdsChecked filters those calls out.
        personalAdsSwitch.setOnCheckedChangeListener((button, isChecked) -> onPersonalAdsChecked(button, isChecked));
    }

    /**
     * On API 21+ drops translucent bars, lays content out behind the status bar and colors both
     * bars.
     */
    private void setupWindowStyle() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(-1);
            window.setNavigationBarColor(Color.rgb(245, 245, 245));
        }

        // On API 23+ asks for dark status-bar icons; older versions get the flags reset to 0.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    private void logMessage(String message) {
        Logger2.log(logTag, message);
    }

    private void onFeedbackClicked(View view) {
        logMessage("用户点击已经反馈，进入反馈页面");
        ContextInitHelper.showFeedback2(this);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void readTitleFromIntent() {
        Intent intent = getIntent();
        // Null when the caller supplied no extra.
        String title = intent.getStringExtra(SETTING_TITLE);
        logMessage("标题：" + title);
        titleView.setText(title);
    }

    /**
     * An empty or null filing string leaves the filing group as the layout defines it.
     */
    private void showFilingInfo() {
        String filing = FilingInfo.getAppFilings();
        if (!TextUtils.isEmpty(filing)) {
            View filingGroup = findViewById(R.id.app_filing_group);
            filingGroup.setVisibility(View.VISIBLE);
            filingGroup.setOnClickListener(view -> onFilingClicked(view));
            TextView filingNum = findViewById(R.id.app_filing_num);
            // The filing text may use an ASCII or a full-width colon before the number
            String[] split = filing.split(":");
            // For "X:ABC" only "ABC" is shown; with more colons, as in "X:A:B", only the second
            // piece "A" is shown.
            if (split.length > 1) {
                filingNum.setText(split[1]);
            } else {
                // For "X：ABC", with the full-width colon, the ASCII split yields one piece, so
                // this second split gives "ABC".
                split = filing.split("：");
                if (split.length > 1) {
                    filingNum.setText(split[1]);
                } else {
                    // With no colon of either kind, the title label is hidden and the whole string
                    // is shown as the number.
                    findViewById(R.id.app_filing_title).setVisibility(View.GONE);
                    filingNum.setText(filing);
                }
            }
        }
    }

    private void trackPersonalizedSettings(HashMap<String, Object> data) {
        // Every settings action goes out under the one event name "personalized_settings", with
        // the map telling the actions apart.
        EventTracker.newEventWithAttr("personalized_settings", data, 1);
    }

    private void showMoreInfoDialog() {
        // The dialog view and window settings are prepared only on first use; later calls just
        // show the same dialog.
        if (personalAdsDialog == null) {
            personalAdsDialog = new Dialog(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.layout_personal_ads_dialog, null);
            ImageView closeButton = dialogView.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(view -> onDialogCloseClicked(view));
            TextView protectInfo = dialogView.findViewById(R.id.tv_personal_ads_protect_info);
            protectInfo.setText(buildLinkedText(getString(R.string.personal_ads_protect_info)));
            protectInfo.setMovementMethod(LinkMovementMethod.getInstance());
            TextView closeInfo = dialogView.findViewById(R.id.tv_personal_ads_close_info);
            closeInfo.setText(buildLinkedText(getString(R.string.personal_ads_close_info)));
            closeInfo.setMovementMethod(LinkMovementMethod.getInstance());
            Window dialogWindow = personalAdsDialog.getWindow();
            // Zero padding and the background set below leave the inflated layout to define the
            // dialog's look.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            // Width is 80% of the screen width, for example 1080 px gives 864 px.
            attributes.width = (int) ((double) CommonUtil.getScreenWidth(this) * 0.8);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setAttributes(attributes);
            personalAdsDialog.setContentView(dialogView);
        }

        personalAdsDialog.show();
    }

    private void onPersonalAdsChecked(CompoundButton button, boolean isChecked) {
        // isPressed is true only for a user touch, so the programmatic setChecked in
        // loadPersonalAdsSetting neither stores a value nor reports an event.
        if (button.isPressed()) {
            // Stored as "1" or "0"; loadPersonalAdsSetting reads the empty string as never set.
            SharedPreferencesUtil.getInstance().setString("show_personalizedad", isChecked ? "1" : "0");
            logMessage("用户" + (isChecked ? "开启" : "关闭") + "了个性化广告");
            HashMap<String, Object> data = new HashMap<>();
            data.put("switch_personalizedad", isChecked ? 1 : 0);
            trackPersonalizedSettings(data);
        }
    }

    /**
     * Replaces each HTML link with a ClickableSpan over the same range and flags, so taps run
     * in-app handling instead of opening the URL; the URLSpan itself is removed from the text.
     */
    private void setupLinkSpan(SpannableStringBuilder builder, URLSpan span) {
        // Range and flags are read before removeSpan, because a removed span no longer has a
        // position in the builder.
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Any link whose URL contains "privacy" opens the policy from the main activity;
                // every other link counts as "learn more".
                if (span.getURL().contains("privacy")) {
                    ConfigGate.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
                } else {
                    logMessage("用户点击了解更多");
                    showMoreInfoDialog();
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("type", "click_type");
                    data.put("click_type", "click_more_personalizedad");
                    trackPersonalizedSettings(data);
                }

            }
        };
        builder.removeSpan(span);
        builder.setSpan(clickableSpan, start, end, flags);
    }

    private void loadPersonalAdsSetting() {
        // When this check is true the container keeps its layout visibility and the switch is
        // never set.
        if (ForeignChecker.isAppLocationOne()) {
            logMessage("国外不显示个性化开关");
        } else {
            String setting = SharedPreferencesUtil.getInstance().getString("show_personalizedad", "");
            logMessage("show_personalizedad: " + setting);
            logMessage("用户" + (TextUtils.isEmpty(setting) ? "没有设置过" : "曾经设置为" + (TextUtils.equals("1", setting) ? "开启" : "关闭")));
            // Online parameter: "0" hides the item, "1" defaults to on, "2" defaults to off
            String personalAdsList = OnlineParamManager.getParam("show_personalizedad_list");
            logMessage("在线参数personalizedadList：" + personalAdsList);
            // Only "0" hides the item; the stored choice is not consulted.
            if (TextUtils.equals("0", personalAdsList)) {
                personalAdsContainer.setVisibility(View.GONE);
                logMessage("personalizedadList配置为0，不显示个性化广告item");
            } else if (TextUtils.equals("1", personalAdsList)) {
                personalAdsContainer.setVisibility(View.VISIBLE);
                // Checked unless the user stored something other than "1": stored "" gives on, "0"
                // gives off.
                personalAdsSwitch.setChecked(TextUtils.isEmpty(setting) || TextUtils.equals("1", setting));
                logMessage("personalizedadList配置为1，显示个性化广告item");
            } else if (TextUtils.equals("2", personalAdsList)) {
                personalAdsContainer.setVisibility(View.VISIBLE);
                // Unchecked unless the user stored something other than "0": stored "" gives off,
                // "1" gives on.
                personalAdsSwitch.setChecked(!TextUtils.isEmpty(setting) && !TextUtils.equals("0", setting));
                logMessage("personalizedadList配置为2，显示个性化广告item");
            } else {
                personalAdsContainer.setVisibility(View.VISIBLE);
                // The package type only changes the log text; the switch follows the same rule as
                // the "1" case.
                int packageType = DeviceInfo2.getInstance().getPackageType();
                logMessage("personalizedadList未配置或配置异常，默认显示个性化广告item，当前是" + (packageType == 0 ? "a" : "z") + "包");
                personalAdsSwitch.setChecked(TextUtils.isEmpty(setting) || TextUtils.equals("1", setting));
            }

        }
    }

    private CharSequence buildLinkedText(String htmlText) {
        Spanned spannedText;
        // API 24 added the fromHtml overload that takes flags; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            spannedText = Html.fromHtml(htmlText, 63);
        } else {
            spannedText = Html.fromHtml(htmlText);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(spannedText);
        // getSpans returns a separate array, so setupLinkSpan can remove and add spans in the
        // builder while this loop runs.
        URLSpan[] urlSpans = builder.getSpans(0, spannedText.length(), URLSpan.class);
        URLSpan[] spans = urlSpans;
        int count = urlSpans.length;

        for (int i = 0; i < count; ++i) {
            URLSpan span = spans[i];
            setupLinkSpan(builder, span);
        }

        return builder;
    }

    private void onDialogCloseClicked(View view) {
        // Guards against a close tap arriving when no dialog has been built.
        if (personalAdsDialog != null) {
            personalAdsDialog.dismiss();
        }

    }

    private static void startActivityWithLog(Activity activity, Intent intent) {
        logAndStartActivity(activity, intent);
    }

    /**
     * Does nothing when there is no main activity or it is finishing; runOnUiThread lets callers
     * use this from any thread.
     */
    public static void start(String title) {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, SettingActivity.class);
            intent.putExtra("setting_title", title);
            activity.runOnUiThread(() -> startActivityWithLog(activity, intent));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A dialog showing during a change is discarded and rebuilt so its width is recomputed
        // from the new screen width.
        if (personalAdsDialog != null && personalAdsDialog.isShowing()) {
            personalAdsDialog.dismiss();
            personalAdsDialog = null;
            showMoreInfoDialog();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because every later step looks up views in it.
        setContentView(R.layout.act_personal_com_setting);
        logMessage("打开平台设置页面");
        // initViews must run before the title, switch and dialog code, since they use the fields
        // it assigns.
        initViews();
        readTitleFromIntent();
        setupWindowStyle();
        loadPersonalAdsSetting();
        showFilingInfo();
    }

    public static void logAndStartActivity(Activity p0, Intent p1) {
        // Logs a fixed debug line on every call, even when the intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped instead of being passed to startActivity.
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }
}
