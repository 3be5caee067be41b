package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import announcement.AnnouncementRequester;
import app.provider.bridge.AnnouncementBridge;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.common.common.UserAppHelper;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.google.gson.Gson;
import com.common.LocalServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An announcement fetched from its server (a local stand-in) when the game's first scene is loaded
 * is shown with its title and content and closed by its button; a "once" announcement may not be
 * shown a second time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AnnouncementProviderImpTest {

    private static String json(int frequency) {
        return "{\"code\":\"0000\",\"data\":{\"announcementInfoDTO\":{\"id\":7,\"announcementType\":1,"
                + "\"announcementFrequencyType\":" + frequency + ",\"clickBehavior\":2,"
                + "\"announcementTitle\":\"Maintenance\",\"announcementContent\":\"Back at <b>noon</b>\"}}}";
    }

    private static AnnouncementGetInfoResponse response(int frequency) {
        return new Gson().fromJson(json(frequency), AnnouncementGetInfoResponse.class);
    }


    @Test
    public void announcementFetchedAtTheFirstSceneIsShownAndClosedByItsButton() throws Exception {
        String answer = LocalServer.encrypt("YOUR_16_BYTE_KEY", json(1));
        HttpServer server = LocalServer.start("/AnnouncementServ/announcement/getInfo",
                exchange -> LocalServer.answer(exchange, 200, answer));
        try {
            com.common.common.SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{\"enable_announcement\":\"1\"}");
            AnnouncementRequester.serverUrl = LocalServer.url(server);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UserAppHelper.getInstance().setMainAct(activity);

            AnnouncementBridge.initInGameFirstSceneLoadEnd(activity);
            Dialog dialog = null;
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                dialog = ShadowDialog.getLatestDialog();
            }

            int titleId = activity.getResources().getIdentifier("announcement_title", "id", activity.getPackageName());
            int contentId = activity.getResources().getIdentifier("announcement_content", "id", activity.getPackageName());
            int buttonId = activity.getResources().getIdentifier("announcement_click", "id", activity.getPackageName());
            assertTrue("no announcement shown", dialog != null && dialog.isShowing());
            assertEquals("Maintenance", ((TextView) dialog.findViewById(titleId)).getText().toString());
            assertEquals("Back at noon", ((TextView) dialog.findViewById(contentId)).getText().toString());

            Taps.tap(dialog.findViewById(buttonId));
            assertFalse(dialog.isShowing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pictureCutOffMidDownloadIsNotShownLater() throws Exception {
        AtomicInteger downloads = new AtomicInteger();
        HttpServer server = LocalServer.start("/notice/", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[512]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        try {
            initApp(RuntimeEnvironment.getApplication());
            AnnouncementRequester.fileHost = LocalServer.url(server);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UserAppHelper.getInstance().setMainAct(activity);
            AnnouncementGetInfoResponse picture = new Gson().fromJson("{\"code\":\"0000\",\"data\":{\"announcementInfoDTO\":"
                    + "{\"id\":8,\"announcementType\":2,\"announcementFrequencyType\":1,\"announcementImgDTO\":"
                    + "{\"verticalScreenPicture\":\"/notice/p8.png\",\"horizontalScreenPicture\":\"/notice/p8.png\"}}}}",
                    AnnouncementGetInfoResponse.class);
            AnnouncementProviderImp provider = new AnnouncementProviderImp();
            for (int shown = 1; shown <= 2; shown++) {
                provider.showAnnouncementDialog(picture);
                for (int i = 0; i < 40 && downloads.get() < shown && ShadowDialog.getLatestDialog() == null; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The cut-off picture is not kept, so it is fetched again and never shown half loaded.
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(2, downloads.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void onceAnnouncementIsNotShownAgain() throws Exception {
        initApp(RuntimeEnvironment.getApplication());
        AnnouncementProviderImp provider = new AnnouncementProviderImp();
        AnnouncementGetInfoResponse once = response(2);
        assertTrue(provider.canShowAnnouncement(once));
        provider.saveAnnouncementInfo(once);
        assertFalse(provider.canShowAnnouncement(once));
        assertTrue(provider.canShowAnnouncement(response(1)));
    }

    /** The framework is set up once per process; later tests point it at their own Application. */
    private static void initApp(android.app.Application app) throws Exception {
        if (UserAppHelper.curApp() == null) {
            UserAppHelper.getInstance().init(app);
        } else {
            com.common.common.SdkTestSetup.onlineParams(app, "{}");
        }
    }
}
