/*
 * Downloads one picture with an HTTP GET on a background thread and saves it to the external files
 * dir as fileName plus ".png". Success is reported on the Activity's UI thread through
 * ImageReadyRunnable, which passes the bare name. On an IOException it deletes the partial file
 * and reports onFailed("-1", "id:" + imgId). The final fields are set once by the constructor and
 * read later by ImageReadyRunnable.
 */
package announcement;

import app.device.Logger2;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadTask implements Runnable {
    public final String remoteUrl;
    public final Context context;
    public final String fileName;
    public final long startTime;
    /**
     * This is a raw type, so onSuccess takes any Object; AnnouncementRequester supplies a
     * RippleRenderer<String>.
     */
    public final RippleRenderer callback;
    public final String imgId;

    public ImageDownloadTask(String remoteUrl, Context context, String fileName, long startTime, RippleRenderer callback, String imgId) {
        this.remoteUrl = remoteUrl;
        this.context = context;
        this.fileName = fileName;
        this.startTime = startTime;
        this.callback = callback;
        this.imgId = imgId;
    }

    @Override
    public void run() {
        InputStream in = null;
        FileOutputStream out = null;
        File file = null;
        try {
            URL url = new URL(remoteUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            in = connection.getInputStream();
            File externalFilesDir = context.getExternalFilesDir(null);
            file = new File(externalFilesDir, fileName + ".png");
            out = new FileOutputStream(file);
            if (connection.getResponseCode() == 200) {
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                Logger2.logDebug("COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - startTime));
                ((Activity) context).runOnUiThread(new ImageReadyRunnable(this));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // file is still null if the failure came before it was created, such as a bad URL or a
            // refused connection, so there is nothing to delete.
            if (file != null) {
                file.delete();
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed("-1", "id:" + imgId);
                    }
                }
            });
        } finally {
            // Each stream is closed in its own try, so a failure closing out still lets in be
            // closed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
