package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.LocalServer;
import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.common.game.GameActHelper;
import com.ixnovio.api.act.VideoAct;
import com.sun.net.httpserver.HttpServer;
import com.weltaria.app.base.AppStartAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import ads.AdsController;
import ads.config.ConfigContentStore;
import ads.interstitial.BannerView2;
import ads.interstitial.InterstitialView;
import app.beautify.VideoRewardManager;
import app.device.AbTestHelper;
import app.bridge.AdManager;
import com.common.common.helper.AdsManagerHelper;
import com.renralin.core.AdsManager;
import com.renralin.core.AdsManagerTest;

/**
 * The in-house API ads from the program's start: the ad config that the config sync keeps names
 * API platforms (5xx) for the banner, the interstitial, the rewarded video and the icon slot; the
 * adapters that AdsClassLoader loads by name serve them through their ad views, over the in-house
 * SDK's stand-in, whose media a server of this machine serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class ApiAdsTest {

    private HttpServer media;

    @After
    public void tearDown() {
        if (media != null) {
            media.stop(0);
        }
        System.clearProperty("api.ads.media.host");
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The creatives, as the ad service would serve them: a wide banner, an upright page, an icon, a video. */
    private void serveMedia() throws Exception {
        byte[] banner = png(640, 100);
        byte[] page = png(300, 400);
        byte[] icon = png(64, 64);
        media = LocalServer.start("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith("api_banner.png") ? banner : path.endsWith("api_icon.png") ? icon
                    : path.endsWith(".png") ? page : new byte[]{0, 0, 0, 24};
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        System.setProperty("api.ads.media.host", LocalServer.url(media));
    }

    /**
     * A later launch: the first one recorded itself, and the config sync kept the ad config in the
     * files directory, for the bundled config's app.
     */
    private static void keepAdConfig() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AbTestHelper.getInstance().recordVersionLaunch(app);
        String appId = ConfigContentStore.getAdzConfigAppId(app);
        String config = "{\"appId\":\"" + appId + "\",\"country\":\"US\",\"adzs\":["
                + "{\"adzId\":\"11\",\"zkey\":\"BANNER\",\"zoneType\":0,\"jhType\":0,"
                + "\"idsInfo\":[{\"platformId\":501,\"idVals\":\"api_app,api_banner\",\"priority\":1,\"percent\":100,\"groupId\":1}]},"
                + "{\"adzId\":\"12\",\"zkey\":\"INTERSTITAL\",\"zoneType\":1,\"jhType\":0,\"spaceTime\":30,"
                + "\"idsInfo\":[{\"platformId\":502,\"idVals\":\"api_app,api_inters\",\"priority\":1,\"percent\":100,\"groupId\":1}]},"
                + "{\"adzId\":\"13\",\"zkey\":\"VIDEO\",\"zoneType\":4,\"jhType\":0,"
                + "\"idsInfo\":[{\"platformId\":503,\"idVals\":\"api_app,api_video\",\"priority\":1,\"percent\":100,\"groupId\":1}]},"
                + "{\"adzId\":\"14\",\"zkey\":\"ICON\",\"zoneType\":7,\"jhType\":0,"
                + "\"idsInfo\":[{\"platformId\":528,\"idVals\":\"api_icon\",\"priority\":1,\"percent\":100,\"groupId\":1}]}]}";
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), ConfigContentStore.ADZ_CONFIG_FILE))) {
            out.write(config);
        }
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds or 20 s have passed. */
    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view's close button: its text view that reads "X". */
    private static View closeButton(View view) {
        if (view instanceof TextView && "X".contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = closeButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fromTheStartTheApiPlatformsServeBannerInterstitialVideoAndIcons() throws Exception {
        serveMedia();
        keepAdConfig();
        // the video's length, which the device reads from the downloaded file
        ShadowMediaMetadataRetriever.addMetadata(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "api_video.mp4").getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");

        Robolectric.buildActivity(AppStartAct.class).setup();
        // the game screen on the app's own base, which starts the ad requests as it is created
        AdsManagerTest.HostAct game = Robolectric.buildActivity(AdsManagerTest.HostAct.class).setup().get();
        View screen = game.getWindow().getDecorView();

        GameActHelper.showBannerStatic(0);
        idleUntil(() -> find(screen, BannerView2.class) != null);
        BannerView2 banner = find(screen, BannerView2.class);
        assertNotNull("banner", banner);
        assertTrue(banner.isAttachedToWindow());

        idleUntil(AdManager::isInterstitialReady);
        assertTrue(AdManager.showInterstitialAd("level_end"));
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialView interstitial = find(screen, InterstitialView.class);
        assertNotNull("interstitial", interstitial);
        assertTrue(AdsManager.getInstance().isInterstitialShow());
        Taps.tap(closeButton(interstitial));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdsManager.getInstance().isInterstitialShow());
        assertNull(find(screen, InterstitialView.class));

        final List<Integer> results = new ArrayList<>();
        idleUntil(() -> AdsManagerHelper.getInstance().isVideoReady());
        VideoRewardManager.getInstance().enable();
        VideoRewardManager.getInstance().playVideo(null, game, "unlock_frame", "1", "1", results::add);
        shadowOf(Looper.getMainLooper()).idle();
        Intent played = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoAct.class.getName(), played.getComponent().getClassName());
        Activity videoScreen = Robolectric.buildActivity(VideoAct.class, played).setup().get();
        View videoRoot = videoScreen.getWindow().getDecorView();
        // the video plays to its end; then the player closes it
        shadowOf(find(videoRoot, VideoView.class)).getOnCompletionListener().onCompletion(null);
        Taps.tap(closeButton(videoRoot));
        idleUntil(() -> !results.isEmpty());
        // 1: the reward reached the caller
        assertEquals(List.of(1), results);

        idleUntil(() -> AdsController.getInstance().isIconReady());
        GameActHelper.showIconAds();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView icons = find(screen, RecyclerView.class);
        assertNotNull("icons", icons);
        assertEquals(1, icons.getAdapter().getItemCount());
        View closeIcons = closeButton(icons.getRootView());
        Taps.tap(closeIcons);
        assertNull(find(screen, RecyclerView.class));
    }
}
