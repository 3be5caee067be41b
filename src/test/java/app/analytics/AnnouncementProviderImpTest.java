package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import app.announcement.dialog.ImageAnnouncementDialog;

import com.common.common.UserAppHelper;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A text announcement from the server is shown with its title and content and closed by its button;
 * a "once" announcement may not be shown a second time.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementProviderImpTest {

    private static AnnouncementGetInfoResponse response(int frequency) {
        String json = "{\"code\":\"0000\",\"data\":{\"announcementInfoDTO\":{\"id\":7,\"announcementType\":1,"
                + "\"announcementFrequencyType\":" + frequency + ",\"clickBehavior\":2,"
                + "\"announcementTitle\":\"Maintenance\",\"announcementContent\":\"Back at <b>noon</b>\"}}}";
        return new Gson().fromJson(json, AnnouncementGetInfoResponse.class);
    }

    @Test
    public void textAnnouncementIsShownAndClosedByItsButton() throws Exception {
        initApp(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageAnnouncementDialog dialog = new ImageAnnouncementDialog(activity, 0);
        dialog.setAnnouncement(response(1));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        int titleId = activity.getResources().getIdentifier("announcement_title", "id", activity.getPackageName());
        int contentId = activity.getResources().getIdentifier("announcement_content", "id", activity.getPackageName());
        int buttonId = activity.getResources().getIdentifier("announcement_click", "id", activity.getPackageName());
        assertEquals("Maintenance", ((TextView) dialog.findViewById(titleId)).getText().toString());
        assertEquals("Back at noon", ((TextView) dialog.findViewById(contentId)).getText().toString());
        assertTrue(dialog.isShowing());

        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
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
