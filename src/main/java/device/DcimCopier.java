package device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import app.device.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file of the game (a picture or a video it saved) into the system gallery (DCIM), so
 * that the player finds it in the photos app. The result is 1 when copied, 0 when not.
 */
public class DcimCopier {
    private static final String TAG = "COM-DcimCopier";
    private static final DcimCopier instance = new DcimCopier();

    public interface CopyFileCallback {
        void onCopyFileResult(int nResult);
    }

    public static DcimCopier getInstance() {
        return instance;
    }

    public void copyToDcim(final Context context, final String filePath, final CopyFileCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = copy(context, filePath) ? 1 : 0;
                if (callback != null) {
                    callback.onCopyFileResult(result);
                }
            }
        }, "DcimCopier").start();
    }

    private boolean copy(Context context, String filePath) {
        if (context == null || filePath == null) {
            return false;
        }
        File src = new File(filePath);
        if (!src.isFile()) {
            Logger2.log(TAG, "no such file: " + filePath);
            return false;
        }
        String name = src.getName();
        String ext = MimeTypeMap.getFileExtensionFromUrl(name);
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        boolean video = mime != null && mime.startsWith("video/");
        try (InputStream in = new FileInputStream(src)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                if (mime != null) {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
                }
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Uri uri = resolver.insert(collection, values);
                if (uri == null) {
                    return false;
                }
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    return out != null && pipe(in, out);
                }
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(new File(dir, name))) {
                return pipe(in, out);
            }
        } catch (Exception e) {
            Logger2.log(TAG, "copy failed: " + e.getMessage());
            return false;
        }
    }

    private static boolean pipe(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.flush();
        return true;
    }
}
