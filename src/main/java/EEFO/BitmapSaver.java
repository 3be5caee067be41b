/*
 * Writes a bitmap to a file path as JPEG at quality 80 and reports whether the write finished
 * without an exception. If write access is missing, it first asks for storage permissions through
 * the main activity. That request does not block, so the write is attempted straight away. Streams
 * are closed in every outcome, and the bitmap is recycled when the caller asks for it.
 */
package EEFO;

import app.device.Logger2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean saveJpeg(Bitmap bitmap, String path, boolean recycle) {

        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(UserApp.curApp().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) UserAppHelper.getInstance().getMainAct(),
                    storagePermissions,
                    1);
        }

        boolean ret = false;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.createNewFile();
            }

            fos = new FileOutputStream(path);
            bos = new BufferedOutputStream(fos);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);

            ret = true;
        } catch (Exception e) {
            Logger2.logError("---------------------", e.getMessage());
        } finally {
            // The buffered stream is closed first so its pending bytes are flushed into fos before
            // fos itself is closed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            // Recycling happens in finally, so with recycle set the caller's bitmap is unusable
            // afterwards even when the save failed.
            if (recycle && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }

        return ret;
    }
}
