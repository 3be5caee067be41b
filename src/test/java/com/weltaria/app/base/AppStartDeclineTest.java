package com.weltaria.app.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start of AppStartActTest, where the player declines the privacy terms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AppStartDeclineTest {

    /** Declining the terms closes the app: nothing after the privacy step runs. */
    @Test
    public void decliningThePrivacyTermsClosesTheApp() throws Exception {
        new AppStartActTest().setUp();
        AppStartAct welcome = AppStartActTest.launch();
        AppStartActTest.answer(com.common.common.R.string.privacy_dialog_decline);

        assertTrue(((StartedApp) RuntimeEnvironment.getApplication()).exited);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
