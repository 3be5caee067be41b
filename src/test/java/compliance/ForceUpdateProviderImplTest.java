package compliance;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import app.provider.bridge.ForceUpdateHelper;

import com.common.Taps;
import com.common.common.SdkTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class ForceUpdateProviderImplTest {

    @Test
    public void forcedUpdateHoldsTheGameStartBehindADialogThatCannotBeClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSetup.onlineParams(app, "{\"ForceUpdateVersionCode\":\"999999\"}");
        List<Integer> codes = new ArrayList<>();

        ForceUpdateHelper.checkForceUpdate(activity, codes::add);

        assertEquals(0, codes.size());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Taps.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(dialog.isShowing());
        // A second check while the dialog is up answers at once instead of stacking dialogs.
        ForceUpdateHelper.checkForceUpdate(activity, codes::add);
        assertEquals(1, codes.size());
    }
}
