package com.common.common.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.ViewGroup;

import app.camera.CameraUtil;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The camera flow's crop step: the photo is shown under a crop frame of the asked ratio, and
 * Confirm writes the framed area at the asked size for the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class CropImgActivityTest {

    @Test
    public void confirmWritesFramedAreaAtAskedSize() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(caller.getCacheDir(), "photo.png");
        try (FileOutputStream os = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }

        CameraUtil.cropRawPhoto(caller, 120, 90, photo);
        Intent crop = shadowOf(caller).getNextStartedActivityForResult().intent;
        ActivityController<CropImgActivity> controller = Robolectric.buildActivity(CropImgActivity.class, crop).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CropImgActivity activity = controller.get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        Taps.tap(buttons.getChildAt(1));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(crop.getStringExtra("crop_out_path"), size);
        assertEquals(120, size.outWidth);
        assertEquals(90, size.outHeight);
    }
}
