package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.GameActHelper;
import com.weltaria.app.base.AppCompatMainAct;
import com.weltaria.app.base.AppStartAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.AdsController;
import ads.config.AdConfigParser;
import app.beautify.VideoRewardManager;
import app.bridge.AdManager;

/**
 * The ad jobs from the program's start: the welcome screen starts the ads, then the game screen
 * shows a banner, an interstitial and a rewarded video through AdsManagerImp, AdsManager,
 * AdsController, the union's controllers and the AdMob adapters over the AdMob stand-in; the
 * reward comes back through commonCallbackByMap("afterVideo") to VideoRewardManager's caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AdsManagerTest {

    /**
     * The game screen on the app's own base, which starts the ad requests (initCommonView) as it
     * is created.
     */
    public static class HostAct extends AppCompatMainAct {
        final List<String> videoResults = new ArrayList<>();

        @Override
        public int getContentViewLayoutId() {
            return 0;
        }

        @Override
        public View getContentViewLayoutView() {
            return new FrameLayout(this);
        }

        @Override
        public String commonCallbackByMap(String methodName, HashMap<String, Object> params) {
            if ("afterVideo".equals(methodName)) {
                videoResults.add(params.get("videoFlag") + ":" + params.get("result"));
            }
            return super.commonCallbackByMap(methodName, params);
        }
    }

    /**
     * One slot each of banner, interstitial (30 s apart), rewarded video and hot splash (1 s after
     * the app left), served by AdMob (union 0).
     */
    private static final String CONFIG = "{\"appId\":\"test\",\"country\":\"US\",\"adzs\":["
            + "{\"adzId\":\"1\",\"zkey\":\"BANNER\",\"zoneType\":0,\"jhType\":0,"
            + "\"idsInfo\":[{\"platformId\":108,\"idVals\":\"ca-app-pub-0/1\",\"priority\":1,\"percent\":100,\"groupId\":1}]},"
            + "{\"adzId\":\"2\",\"zkey\":\"INTERSTITAL\",\"zoneType\":1,\"jhType\":0,\"spaceTime\":30,"
            + "\"idsInfo\":[{\"platformId\":807,\"idVals\":\"ca-app-pub-0~1,ca-app-pub-0/2\",\"priority\":1,\"percent\":100,\"groupId\":1}]},"
            + "{\"adzId\":\"3\",\"zkey\":\"VIDEO\",\"zoneType\":4,\"jhType\":0,"
            + "\"idsInfo\":[{\"platformId\":108,\"idVals\":\"ca-app-pub-0/3\",\"priority\":1,\"percent\":100,\"groupId\":1}]},"
            + "{\"adzId\":\"4\",\"zkey\":\"SPLASH2\",\"zoneType\":2,\"jhType\":0,\"spaceTime\":1,"
            + "\"idsInfo\":[{\"platformId\":108,\"idVals\":\"ca-app-pub-0/4\",\"priority\":1,\"percent\":100,\"groupId\":1}]}]}";

    /**
     * The ad requests run on the controllers' threads and answer on the main looper: runs it, 50 ms
     * of its clock at a time, until the condition holds or 20 s have passed.
     */
    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(50);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void fromTheStartABannerAnInterstitialAndARewardedVideoShow() {
        // the welcome screen starts the ads (WelcomeGameAct.initAppTask): nothing else does here
        ActivityController<AppStartAct> start = Robolectric.buildActivity(AppStartAct.class).setup();
        // the ad config as the config sync delivers it
        AdsController.getInstance().adzConfigs = AdConfigParser.getInstance().jsonBeanToConfig(CONFIG);
        ActivityController<HostAct> gameScreen = Robolectric.buildActivity(HostAct.class).setup();
        HostAct game = gameScreen.get();
        View screen = game.getWindow().getDecorView();

        GameActHelper.showBannerStatic(0);
        idleUntil(() -> hasAdView(screen));
        assertTrue("banner", hasAdView(screen));

        // the app to the background and back: the hot splash's cover stands over the game while the
        // ad shows, and goes when it closes
        start.pause().stop();
        gameScreen.pause().stop();
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        sleep(1100); // the hot splash slot's 1 s wait after the pause
        gameScreen.restart();
        assertTrue(content.getChildCount() > views);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views, content.getChildCount());
        gameScreen.resume();

        idleUntil(AdManager::isInterstitialReady);
        AdManager.showInterstitialAd("level_end");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdsManager.getInstance().isInterstitialShow());
        // it showed and closed: the next one waits the slot's 30 s
        idleUntil(AdManager::isInterstitialReady);
        assertTrue(AdManager.isInterstitialReady());
        assertFalse(GameActHelper.showInterstitialResult(""));

        final List<Integer> results = new ArrayList<>();
        idleUntil(() -> AdsManagerHelper.getInstance().isVideoReady());
        // the flows wait for enable(), which the home activity calls (UnlockManager2.init)
        VideoRewardManager.getInstance().enable();
        VideoRewardManager.getInstance().playVideo(null, game, "unlock_frame", "1", "1", results::add);
        idleUntil(() -> !results.isEmpty());
        // 1: the reward reached the caller
        assertEquals(List.of(1), results);

        // once the player has bought the removal of video ads none plays: the game hears result 1
        AdsManagerHelper.getInstance().setRemoveVideoAds();
        GameActHelper.showVideoStatic(5);
        assertEquals(List.of("1:0", "5:1"), game.videoResults);
    }

    private static boolean hasAdView(View view) {
        if (view instanceof com.google.android.gms.ads.AdView) {
            return view.isAttachedToWindow();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasAdView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
