package permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void deniedPermissionsAreThoseNotGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, PermissionUtils.getDeniedPermissions(app, asked));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertNull(PermissionUtils.getDeniedPermissions(app, asked));
    }
}
