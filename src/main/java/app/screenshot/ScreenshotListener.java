/*
 * Keeps one lazily created shared instance holding a main-looper Handler, the Context from the
 * first call, an optional listener and a list of paths. Construction checks that it runs on the
 * main thread, but a wrong thread only logs the calling frame and does not throw. The class also
 * defines keywords for screenshot-like names and a MediaStore projection of file path, date taken,
 * width and height.
 */
package app.screenshot;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.common.common.UserApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitor screenshot events
 */
public class ScreenshotListener {

    private Handler handler;
    private Context context;
    private Point point;
    private Listener listener;
    private static volatile ScreenshotListener instance;

    /**
     * Double-checked locking on the volatile field creates the instance once. Later calls ignore
     * their context argument and return the first instance, still holding the first context.
     */
    public static ScreenshotListener getInstance(final Context context) {
        if(instance == null) {
            synchronized (ScreenshotListener.class) {
                if(instance == null) {
                    instance = new ScreenshotListener(context);
                }
            }
        }
        return instance;
    }

    private ScreenshotListener(final Context context) {
        listener = null;
        point = null;
        paths = new ArrayList<>();
        // The Handler is bound to the main looper no matter which thread builds the instance.
        handler = new Handler(Looper.getMainLooper());
        checkMainThread();
        this.context = context;
    }

    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            // Element 3 of the current stack trace is logged as the calling frame. A trace shorter
            // than four entries logs null instead.
            String method = traceElements != null && traceElements.length >= 4
                    ? traceElements[3].toString() : null;
            logD("Call the method must be in main thread: " + method);
        }
    }

    public interface Listener {
    }

    private static String[] screenshotKeywords = {
        "screenshot", "screen_shot", "screen-shot", "screen shot",
        "screencapture", "screen_capture", "screen-capture", "screen capture",
        "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };

    private static final String[] projection = new String[]{
        MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT
    };

    public void logD(String log) {
        UserApp.LogD("COM-ScreenshotListener", log);
    }


	private final List<String> paths;

    /**
     * 设置监听器
     * @param mListener Listener
     */
    public void setListener(Listener mListener) {
        // Replaces any earlier listener; passing null clears it.
        listener = mListener;
    }
}
