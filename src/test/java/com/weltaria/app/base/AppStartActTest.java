package com.weltaria.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.SdkTestSetup;
import com.common.common.StartedApp;
import com.common.privacy.base.PrivacyActivity;
import com.common.webview.BaseWebViewActivity;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.gape.LibraryFragment;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;
import com.google.ads.consent.GDPRStateSingleton;
import com.google.android.gms.ads.AdView;
import com.weltaria.game.MainGameAct2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.ads.NumCountManager;
import app.beautify.VideoRewardManager;
import app.dialog.UnlockDialog;
import app.zalrador.NavHelper;

/**
 * The start as a player in the EEA meets it in this overseas build, with the policy pages
 * configured online: the privacy dialog, the consent dialog (GDPR), the age question, the home.
 * Each start needs a JVM of its own (the start tasks run once per process), so the declined start
 * is in AppStartDeclineTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AppStartActTest {

    /** The policy pages are configured online, and the consent server places the player in the EEA. */
    @Before
    public void setUp() throws Exception {
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(),
                "{\"TermsServiceUrl\":\"http://127.0.0.1/terms\",\"PrivacyPolicyUrl\":\"http://127.0.0.1/privacy\"}");
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
    }

    static AppStartAct launch() {
        AppStartAct welcome = Robolectric.buildActivity(AppStartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return welcome;
    }

    /** Clicks the button with the given text on the dialog now showing. */
    static void answer(int textRes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog is showing", dialog != null && dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(textRes));
        assertNotNull("the dialog has no button " + RuntimeEnvironment.getApplication().getString(textRes), button);
        Taps.tap(button);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ClickableSpan[] policyLinks(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            if (links.length > 0) {
                return links;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ClickableSpan[] links = policyLinks(((ViewGroup) view).getChildAt(i));
                if (links != null) {
                    return links;
                }
            }
        }
        return null;
    }

    /**
     * AgeShowTask holds the start tasks on the age popup, the last view on the welcome screen;
     * then the overseas welcome screen shows for its time (8 s, counted by a timer thread).
     */
    private static Intent answerAge(AppStartAct welcome) throws InterruptedException {
        ViewGroup content = welcome.findViewById(android.R.id.content);
        ViewGroup popupRoot = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        Taps.tap(((ViewGroup) popupRoot.getChildAt(0)).getChildAt(2));
        for (int i = 0; i < 150 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The launcher shows the splash ad of the shipped ad config. The player reads the privacy
     * policy, agrees to the terms, accepts the consent and answers the age: the home opens on the
     * library tab, with the home's banner at the bottom below the tab bar, whose tabs open their
     * pages, and the come-back reminder set; a video-locked picture unlocks for a rewarded video.
     */
    @Test
    public void launcherShowsTheSplashAdThenTheHomeWithItsBannerReminderAndVideoUnlock() throws Exception {
        // Robolectric's notification service turns every app's notifications off; without the
        // service IntentRouter leaves the choice to the channel, as for a player who allows them.
        ShadowServiceManager.setServiceAvailability(Context.NOTIFICATION_SERVICE, false);
        ActivityController<AppStartAct> start = Robolectric.buildActivity(AppStartAct.class).create();
        // the splash is asked for in onCreate and loads on the ad threads: slot 1 shown on AdMob (108)
        idleUntil(() -> NumCountManager.getInstance().getNumCount("1_108_2") > 0);
        assertEquals(1, NumCountManager.getInstance().getNumCount("1_108_2"));
        AppStartAct welcome = start.start().postCreate(null).resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> message = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(message,
                "agree to our Terms of Service and Privacy Policy.", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, message.size());
        ClickableSpan[] links = policyLinks(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        links[1].onClick(welcome.getWindow().getDecorView());
        Intent policy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("http://127.0.0.1/privacy", policy.getStringExtra(BaseWebViewActivity.URL_KEY));
        answer(com.common.common.R.string.privacy_dialog_agree);
        answer(com.lorlatra.gdpr.R.string.gdpr_accept);
        assertEquals(12, GDPRStateSingleton.getInstance().getGDPRStateCode(welcome));
        Intent next = answerAge(welcome);
        assertNotNull("the welcome screen started no activity", next);
        assertEquals("com.galvevex.incolor.GameAct", next.getComponent().getClassName());
        Class<? extends Activity> homeClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(homeClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        NavHostFragment host = (NavHostFragment) ((MainGameAct2) home).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertEquals(R.id.libraryFragment, host.getNavController().getCurrentDestination().getId());
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(LibraryFragment.class, shown.getClass());

        idleUntil(() -> adView(home.getWindow().getDecorView()) != null);
        View banner = adView(home.getWindow().getDecorView());
        assertNotNull("no banner on the home", banner);
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, place.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        Rect bar = new Rect();
        Rect ad = new Rect();
        home.findViewById(R.id.main_bar).getGlobalVisibleRect(bar);
        banner.getGlobalVisibleRect(ad);
        assertFalse("the banner " + ad + " covers the tab bar " + bar, Rect.intersects(bar, ad));
        Taps.tap(home.findViewById(R.id.main_my_ll));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.myWorkFragment, host.getNavController().getCurrentDestination().getId());

        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull("no reminder scheduled", reminder);
        assertEquals("home_reminder", shadowOf(reminder.operation).getSavedIntent().getStringExtra("notifyId"));

        SourceItemEntity picture = new SourceItemEntity();
        picture.id = 6301;
        picture.materialName = "6301";
        picture.isAdsUnlock = 1;
        NavHelper.clickColorIn(null, picture, "library", "library");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UnlockDialog.class, ShadowDialog.getLatestDialog().getClass());
        // the home asks for the video as it opens
        idleUntil(VideoRewardManager.getInstance()::isVideoReady);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_button));
        idleUntil(() -> VideoRewardManager.getInstance().isUnlocked("6301", 1));
        assertTrue("the video did not unlock the picture", VideoRewardManager.getInstance().isUnlocked("6301", 1));
    }

    /**
     * The ads load on their own threads and answer on the main looper: runs it, 50 ms of its clock
     * at a time, until the condition holds or 20 s have passed.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static View adView(View view) {
        if (view instanceof AdView && view.isAttachedToWindow()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = adView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
