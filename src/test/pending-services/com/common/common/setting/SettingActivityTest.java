package com.common.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.common.activity.FeedBackActivity;
import com.common.common.R;
import com.common.common.SdkTestSetup;
import com.common.webview.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingScreenShowsTitleAndPersonalAdsAndOpensFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkTestSetup.init(app, "{}");
        Intent intent = new Intent(app, SettingActivity.class).putExtra(SettingActivity.SETTING_TITLE, "Settings");

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        assertEquals("Settings", ((TextView) activity.findViewById(R.id.tv_setting_title)).getText().toString());
        // Domestic build without the online switch: the item shows and is on for a user who never chose.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cons_personal_ads).getVisibility());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.sw_personal_ads)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.app_filing_group).getVisibility());

        activity.findViewById(R.id.tv_feedback).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra(BaseWebViewActivity.URL_KEY).endsWith("/FeedbackServer/feedback/index.html"));
    }
}
