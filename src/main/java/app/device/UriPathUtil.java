package app.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Files, content URIs and assets: the app's FileProvider authority and URIs, the file path behind
 * a picked URI, and the text of an asset.
 */
public class UriPathUtil {
    private static final String TAG = "COM-UriPathUtil";

    /** The FileProvider authority the manifest declares for this package: "&lt;package&gt;.ComFileProvider". */
    public static String getFileProviderAuthorities(Context context) {
        return context.getPackageName() + ".ComFileProvider";
    }

    public static Uri getFileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, getFileProviderAuthorities(context), file);
        } catch (IllegalArgumentException e) {
            // No provider covers the file: fall back to a plain file URI.
            Logger2.log(TAG, "getFileUri: " + e.getMessage());
            return Uri.fromFile(file);
        }
    }

    /** The file system path of a file or media-store URI, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                Logger2.log(TAG, "getPath: " + e.getMessage());
            }
        }
        return null;
    }

    public static boolean assetExists(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The text of an asset with its lines joined, or null when the asset is missing. */
    public static String readPathValue(Context context, String fileName) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
