/*
 * Runs on the UI thread once ImageDownloadTask has saved the picture, and passes the task's bare
 * file name to its callback, if there is one.
 */
package announcement;

public class ImageReadyRunnable implements Runnable {
    public final ImageDownloadTask task;


    public ImageReadyRunnable(ImageDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onSuccess(task.fileName);
        }
    }
}
