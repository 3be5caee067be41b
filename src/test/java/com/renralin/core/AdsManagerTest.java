package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.common.common.helper.AdsManagerHelper;
import com.common.game.GameActHelper;
import com.common.ShadowUserAppEnv;
import com.common.game.MainGameAct;
import com.weltaria.game.MainGameApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.AdsController;
import ads.config.AdConfigParser;

/**
 * The ad jobs through the router's AdsManagerProvider, AdsManager, AdsController, the in-house
 * union's controllers and the AdMob adapters over the AdMob stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdsManagerTest.App.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AdsManagerTest {

    /** The app as it starts; Robolectric ends each test with onTerminate, which must not exit the JVM. */
    public static class App extends MainGameApp {
        @Override
        public void doAppExit() {
        }
    }

    /** The game screen; records what the ads hand back to the game. */
    public static class HostAct extends MainGameAct {
        final List<String> callbacks = new ArrayList<>();
        final List<HashMap<String, Object>> params = new ArrayList<>();

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initCommonView();
        }

        @Override
        public String commonCallbackByMap(String callbackMethod, HashMap<String, Object> map) {
            callbacks.add(callbackMethod);
            params.add(map);
            return "";
        }
    }

    /** One slot each of banner, interstitial and rewarded video, served by AdMob (union 0). */
    private static final String CONFIG = "{\"appId\":\"test\",\"country\":\"US\",\"adzs\":["
            + "{\"adzId\":\"1\",\"zkey\":\"BANNER\",\"zoneType\":0,\"jhType\":0,"
            + "\"idsInfo\":[{\"platformId\":108,\"idVals\":\"ca-app-pub-0/1\",\"priority\":1,\"percent\":100,\"groupId\":1}]},"
            + "{\"adzId\":\"2\",\"zkey\":\"INTERSTITAL\",\"zoneType\":1,\"jhType\":0,"
            + "\"idsInfo\":[{\"platformId\":807,\"idVals\":\"ca-app-pub-0~1,ca-app-pub-0/2\",\"priority\":1,\"percent\":100,\"groupId\":1}]},"
            + "{\"adzId\":\"3\",\"zkey\":\"VIDEO\",\"zoneType\":4,\"jhType\":0,"
            + "\"idsInfo\":[{\"platformId\":108,\"idVals\":\"ca-app-pub-0/3\",\"priority\":1,\"percent\":100,\"groupId\":1}]}]}";

    private HostAct game;

    @Before
    public void startAds() {
        // the version the release build's manifest carries
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0";
        AdsManagerHelper.getInstance().initAds(RuntimeEnvironment.getApplication());
        // the ad config as the config sync delivers it
        AdsController.getInstance().adzConfigs = AdConfigParser.getInstance().jsonBeanToConfig(CONFIG);
        game = Robolectric.buildActivity(HostAct.class).setup().get();
        idle();
    }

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
    public void bannerInterstitialAndRewardedVideoShowFromTheGameScreen() {
        GameActHelper.showBannerStatic(0);
        idle();
        assertTrue("banner", hasAdView(game.getWindow().getDecorView()));

        assertTrue(AdsManagerHelper.getInstance().interstitialIsReady("", "0"));
        assertTrue(GameActHelper.showInterstitialResult(""));
        idle();
        // the stand-in's ad shows and is dismissed
        assertFalse(AdsManager.getInstance().isInterstitialShow());

        assertTrue(AdsManagerHelper.getInstance().isVideoReady());
        GameActHelper.showVideoStatic(7);
        idle();
        int i = game.callbacks.indexOf("afterVideo");
        assertTrue(game.callbacks.toString(), i >= 0);
        assertEquals(7, game.params.get(i).get("videoFlag"));
        assertEquals(0, game.params.get(i).get("result"));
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
