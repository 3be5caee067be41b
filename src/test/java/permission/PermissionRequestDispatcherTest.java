package permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class PermissionRequestDispatcherTest {

    /** Asks for the camera as the app's own callers do; the list gathers each result reported. */
    private static List<String[]> requestCamera() {
        final List<String[]> results = new ArrayList<>();
        PermissionRequestDispatcher.requestPermission(new PermissionRequestCallback() {
            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.CAMERA};
            }

            @Override
            public String[] getPermissionTitleDesc() {
                return null;
            }

            @Override
            public void onRequestResult(String[] permitted) {
                results.add(permitted);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void requestAsksTheSystemAndReportsWhatWasGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> checked = new ArrayList<>();
        PermissionRequestDispatcher.checkRequestPermission(activity, new PermissionResultListener() {
            @Override
            public void onSuccess() {
                checked.add("ok");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        final List<String[]> results = requestCamera();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionRequestDispatcher.dispatchPermissionResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, checked.size());
        assertEquals(1, results.size());
    }

    @Test
    public void requestAfterTheCheckedActivityFinishedStillReports() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionRequestDispatcher.checkRequestPermission(activity, new PermissionResultListener() {
            @Override
            public void onSuccess() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        activity.finish();
        final List<String[]> results = requestCamera();

        assertEquals(1, results.size());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, results.get(0));
    }

    @Test
    public void gameNotificationRequestAsksForADeclaredPermission() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(activity);

        GameActHelper.requestNoticificationPermission();
        shadowOf(Looper.getMainLooper()).idle();

        // A device refuses, without a prompt, a permission that the manifest doesn't declare.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked);
        PackageInfo app = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(app.requestedPermissions).contains(asked[0]));
    }
}
