/*
 * Places a full-size RelativeLayout over an Activity's content that consumes every touch. After 5
 * seconds its touch listener is swapped, so touches pass through and each one calls the registered
 * OnTouchCloseAdListener. addFullScreenView does the work on the main thread and posts it there
 * when called from another thread. removeFullScreenView detaches the layer on the UI thread and
 * cancels the pending swap. The context is cast to Activity both to check isFinishing and to call
 * addContentView.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FullScreenViewHelper {
    private final Context mContext;
    private RelativeLayout fullScreenView;
    /**
     * Bound to the main looper; it runs the posted add and the delayed listener swap.
     */
    private Handler mHandler;
    private static final String TAG = "FullScreenViewUtil  ";

    public FullScreenViewHelper(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * volatile because it may be set from any thread and is read in a touch callback on the main
     * thread.
     */
    private volatile OnTouchCloseAdListener onTouchCloseAdListener = null;


    /**
     * 添加点击关闭广告
     */
    public void addFullScreenView(OnTouchCloseAdListener onTouchCloseAdListener) {
        this.onTouchCloseAdListener = onTouchCloseAdListener;

        // Views may only be changed on the main thread, so calls from other threads are posted
        // there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addView();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    addView();
                }
            });
        }

    }


    private void log(String print) {
        AdsLogger.LogDByDebug(TAG + print);
    }

    /**
     * 添加最大点击事件
     */
    private void addView() {
        log("addView ");
        // Nothing is added once the Activity is finishing.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        // Drops any earlier layer and its pending swap so that only one layer exists at a time.
        removeView();
        fullScreenView = new RelativeLayout(mContext);
        fullScreenView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so views underneath get nothing during the
                // first 5 seconds.
                return true;
            }
        });
        ((Activity) mContext).addContentView(fullScreenView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // After 5000 ms, fullViewTask makes the layer pass touches through and report them.
        mHandler.postDelayed(fullViewTask, 5000);
    }

    public void removeFullScreenView() {
        log("removeFullScreenView ");
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeView();
            }
        });
    }

    /**
     * 移除最大点击事件
     */
    private void removeView() {
        log("removeView ");
        // There is nothing to do if the layer was never added or is already detached.
        if (fullScreenView == null || fullScreenView.getParent() == null) {
            return;
        }
        if (fullScreenView.getParent() instanceof ViewGroup) {

            // Cancelled before detaching, so the swap never runs on a removed layer.
            mHandler.removeCallbacks(fullViewTask);

            try {
                ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
                fullScreenView = null;
            } catch (Exception e) {
                log("removeView " + e.getMessage());
                // If detaching fails, the layer stays in place but stops consuming touches.
                if (fullScreenView != null) {
                    fullScreenView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                }
            }
        }
    }


    private Runnable fullViewTask = new Runnable() {
        @Override
        public void run() {

            if (fullScreenView != null) {
                fullScreenView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Guards against touches that arrive after the layer has been removed.
                        if (fullScreenView == null || fullScreenView.getParent() == null) {
                            return false;
                        }
                        log("OnTouchListener 触发onTouch 关闭FullScreenView ");
                        onTouchCloseAdListener.onTouchCloseAd();
                        // Returning false lets the touch reach the views underneath even after the
                        // close callback has run.
                        return false;
                    }
                });
            }

        }
    };

    public interface OnTouchCloseAdListener {
        void onTouchCloseAd();
    }

}
