package host.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class ShareProviderImplTest {

    @Test
    public void gameShareOpensTheSystemShareSheetWithTheFilledText() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(main);

        GameActHelper.shareApp(0, "Share %s", "Colour %s with me", "", new String[]{"roses"});
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Share roses", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Colour roses with me"));
    }

    @Test
    public void gameImageShareHandsTheImageThroughTheDeclaredFileProvider() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(main);
        File img = new File(main.getFilesDir(), "works/rose.png");
        img.getParentFile().mkdirs();
        img.createNewFile();

        GameActHelper.shareImage("Share", "My rose", "", img.getPath());
        shadowOf(Looper.getMainLooper()).idle();

        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(main.getPackageName() + ".ComFileProvider", stream.getAuthority());
    }

    @Test
    public void unknownShareTypeSharesNothing() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(main);

        GameActHelper.shareApp(3, "Share", "text", "", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
