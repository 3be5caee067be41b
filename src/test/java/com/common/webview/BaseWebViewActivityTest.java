package com.common.webview;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.js.bridge.JsBridge;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class BaseWebViewActivityTest {

    @Test
    public void pageScriptsReachTheAppThroughTheBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BaseWebViewActivity.class)
                .putExtra(BaseWebViewActivity.URL_KEY, "file:///android_asset/page.html")
                .putExtra(BaseWebViewActivity.TITLE_KEY, "Help");
        BaseWebViewActivity activity = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        assertNotNull(activity.mWebView);
        assertEquals("Help", activity.tvTitle.getText().toString());

        JsBridge bridge = activity.getJsObject();
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(), bridge.jsCallMobileGetAppName());
        bridge.jsCallMobileShowToast("saved");
        ShadowLooper.idleMainLooper();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        bridge.jsCallMobileFinishActivity();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingUrlShowsTheRetryPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseWebViewActivity activity = Robolectric.buildActivity(BaseWebViewActivity.class,
                new Intent(app, BaseWebViewActivity.class)).setup().get();
        assertEquals(null, activity.mWebView);
        assertNotNull(activity.findViewById(8));
    }
}
