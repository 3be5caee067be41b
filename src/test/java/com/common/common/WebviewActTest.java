package com.common.common;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class WebviewActTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent helpPage(Application app) {
        com.common.UserAppEnv.appContext = app;
        return new Intent(app, WebviewAct.class)
                .putExtra("onlineUrl", "https://help.example/page.html")
                .putExtra("offlineUrl", "file:///android_asset/help.html");
    }

    @Test
    public void onlinePageWhenConnectedOfflinePageOtherwise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = helpPage(app);

        WebviewAct online = Robolectric.buildActivity(WebviewAct.class, intent).setup().get();
        assertEquals("https://help.example/page.html",
                shadowOf(findWebView(online.getWindow().getDecorView())).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        WebviewAct offline = Robolectric.buildActivity(WebviewAct.class, intent).setup().get();
        assertEquals("file:///android_asset/help.html",
                shadowOf(findWebView(offline.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void anImageThatFailsToLoadLeavesTheOnlinePageShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = helpPage(app);
        WebviewAct online = Robolectric.buildActivity(WebviewAct.class, intent).setup().get();
        WebView page = findWebView(online.getWindow().getDecorView());

        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://cdn.example/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        shadowOf(page).getWebViewClient().onReceivedError(page, image, null);
        assertEquals("https://help.example/page.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPageWhoseRendererWasKilledIsTakenOffTheScreenAndDestroyed() throws Exception {
        WebviewAct act = Robolectric.buildActivity(WebviewAct.class, helpPage(RuntimeEnvironment.getApplication())).setup().get();
        WebView page = findWebView(act.getWindow().getDecorView());

        // the system ended the renderer to free memory; it did not crash
        RenderProcessGoneDetail killed = new RenderProcessGoneDetail() {
            public boolean didCrash() { return false; }
            public int rendererPriorityAtExit() { return WebView.RENDERER_PRIORITY_WAIVED; }
        };
        assertTrue(shadowOf(page).getWebViewClient().onRenderProcessGone(page, killed));
        assertNull(findWebView(act.getWindow().getDecorView()));
        assertTrue(shadowOf(page).wasDestroyCalled());
    }
}
