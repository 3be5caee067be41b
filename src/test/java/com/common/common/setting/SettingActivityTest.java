package com.common.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.activity.FeedBackActivity;
import com.common.common.R;
import com.common.common.StartedApp;
import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;
import com.common.webview.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class SettingActivityTest {

    @Test
    public void gameOpensSettingsWhichOpensFeedback() {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(main);

        GameActHelper.startSettingStatic("Settings");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();

        assertEquals("Settings", ((TextView) activity.findViewById(R.id.tv_setting_title)).getText().toString());
        // An overseas build has no personalized-ads item: the consent dialog (GDPR) decides.
        assertEquals(View.GONE, activity.findViewById(R.id.cons_personal_ads).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.app_filing_group).getVisibility());

        Taps.tap(activity.findViewById(R.id.tv_feedback));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra(BaseWebViewActivity.URL_KEY).endsWith("/FeedbackServer/feedback/index.html"));
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, started).setup().get();
        assertEquals(started.getStringExtra(BaseWebViewActivity.URL_KEY),
                shadowOf(feedback.mWebView).getLastLoadedUrl());
    }
}
