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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
     * The game screen on the app's own base (the home activity doesn't build yet); it starts the
     * ad requests as MainGameAct.initCommonView does.
     */
    public static class HostAct extends AppCompatMainAct {
        @Override
        public int getContentViewLayoutId() {
            return 0;
        }

        @Override
        public View getContentViewLayoutView() {
            return new FrameLayout(this);
        }

        final List<String> videoResults = new ArrayList<>();

        @Override
        public void setContentViewAfter() {
            initCommonView();
        }

        @Override
        public String commonCallbackByMap(String methodName, HashMap<String, Object> params) {
            if ("afterVideo".equals(methodName)) {
                videoResults.add(params.get("videoFlag") + ":" + params.get("result"));
            }
            return super.commonCallbackByMap(methodName, params);
        }
    }

    /** One slot each of banner, interstitial (30 s apart) and rewarded video, served by AdMob (union 0). */
    private static final String CONFIG = "{\"appId\":\"test\",\"country\":\"US\",\"adzs\":["
            + "{\"adzId\":\"1\",\"zkey\":\"BANNER\",\"zoneType\":0,\"jhType\":0,"
            + "\"idsInfo\":[{\"platformId\":108,\"idVals\":\"ca-app-pub-0/1\",\"priority\":1,\"percent\":100,\"groupId\":1}]},"
            + "{\"adzId\":\"2\",\"zkey\":\"INTERSTITAL\",\"zoneType\":1,\"jhType\":0,\"delayTime\":30,"
            + "\"idsInfo\":[{\"platformId\":807,\"idVals\":\"ca-app-pub-0~1,ca-app-pub-0/2\",\"priority\":1,\"percent\":100,\"groupId\":1}]},"
            + "{\"adzId\":\"3\",\"zkey\":\"VIDEO\",\"zoneType\":4,\"jhType\":0,"
            + "\"idsInfo\":[{\"platformId\":108,\"idVals\":\"ca-app-pub-0/3\",\"priority\":1,\"percent\":100,\"groupId\":1}]}]}";

    /** Lets the controllers' request threads and the main looper run for a while. */
    private static void idle() {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fromTheStartABannerAnInterstitialAndARewardedVideoShow() {
        // the welcome screen starts the ads (WelcomeGameAct.initAppTask): nothing else does here
        Robolectric.buildActivity(AppStartAct.class).setup();
        idle();
        // the ad config as the config sync delivers it
        AdsController.getInstance().adzConfigs = AdConfigParser.getInstance().jsonBeanToConfig(CONFIG);
        HostAct game = Robolectric.buildActivity(HostAct.class).setup().get();
        // asked before any video has loaded, the game hears that none played (result 1)
        assertFalse(AdsManagerHelper.getInstance().isVideoReady());
        GameActHelper.showVideoStatic(5);
        assertEquals(List.of("5:1"), game.videoResults);
        idle();

        GameActHelper.showBannerStatic(0);
        idle();
        assertTrue("banner", hasAdView(game.getWindow().getDecorView()));

        assertTrue(AdManager.isInterstitialReady());
        AdManager.showInterstitialAd("level_end");
        idle();
        assertFalse(AdsManager.getInstance().isInterstitialShow());
        // it showed and closed: the next one waits the slot's 30 s
        assertTrue(AdManager.isInterstitialReady());
        assertFalse(GameActHelper.showInterstitialResult(""));

        final List<Integer> results = new ArrayList<>();
        // every VideoRewardManager flow waits for enable(), which no program code calls yet
        VideoRewardManager.getInstance().enable();
        VideoRewardManager.getInstance().playVideo(null, game, "unlock_frame", "1", "1", results::add);
        idle();
        // 1: the reward reached the caller
        assertEquals(List.of(1), results);
        assertEquals(List.of("5:1", "1:0"), game.videoResults);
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
