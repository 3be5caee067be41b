/*
 * Drives a welcome page's lifetime: a java.util.Timer thread posts TIMER_PERIOD every 200 ms to a
 * main-looper Handler, and each tick adds to realCostTime while the page is active until
 * showMaxTime forces a timeout. The finish goes through notifyTaskFinish2, which reports success
 * or failure once through the completion callback, based on the view's ready state, and then tears
 * the timer down. Subclasses decide when the minimum time counts as reached and when showing
 * starts. release hands unfinished progress to WelcomeHelperFactory.
 */
package welcome;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.common.common.UserApp;
import com.common.common.interior.R;
import com.common.route.WelcomeActRoute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎页辅助类
 */

public class WelcomeHelper {
    public WelcomeView welcomeView;

    public long realCostTime;// 真实显示时间
    public long showMinTime = 0;// 最小显示时间
    public long showMaxTime = 8000;// 最大显示时间
    public boolean arriveShowMinTime;// 是否已经超过最小显示时间
    private long extraShowTime = 2000;// 普通播放时长
    public boolean timerStarted;// 计时器是否开启
    public boolean activityRunning = true;// 当前页面是否处于激活状态
    public boolean splashTaskFinished;// 闪屏任务是否结束
    public boolean showStarted;// 闪屏是否已开始，对应view.onAdStart

    /**
     * Bound to the main looper, so ticks and the delayed ready check run on the main thread; a
     * tick arriving after release has cleared the view is ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case TIMER_PERIOD:
                    if (welcomeView == null) {
                        UserApp.LogD("COM-WelcomeActHelper", "handle timer period message ，but iWelcomeView is null ");
                        break;
                    }
                    onTimerTick();
                    break;
                case CHECK_READY:
                    checkWelcomeReady();
                    break;
            }
        }
    };

    /**
     * Decodes the drawable scaled for 240 dpi; if that returns null, it retries at the density
     * that openRawResource wrote into the TypedValue.
     */
    private Bitmap loadDensityBitmap(Resources res, int resourceId) {
        // 1. 读取资源的密度信息
        TypedValue value = new TypedValue();
        res.openRawResource(resourceId, value);

        // 2. 设置按240dpi密度加载图片的选项
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = 240;
        Bitmap drawableBitmap = BitmapFactory.decodeResource(res, resourceId, options);
        if (drawableBitmap == null) {
            // 3. 加载失败时按资源自身的密度重新加载
            options.inTargetDensity = value.density;
            drawableBitmap = BitmapFactory.decodeResource(res, resourceId, options);
        }
        return drawableBitmap;
    }

    /**
     * 缓存图片
     * <p>
     * 将启动图片缓存至本地
     */
    public void cacheShowImage() {
        Context context = welcomeView.getContext();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            File dir = new File(context.getFilesDir(), "app_show.png");
            // On a later start of the same version an existing cached file is kept; on a version's
            // first start it is written again.
            if (!UserApp.isFirstStartVer(context) && dir.exists()) {
                return;
            }
            try {
                in = context.getAssets().open("app_show.png");
                out = context.openFileOutput("app_show.png", Context.MODE_PRIVATE);
                int readFromStream = 0;
                byte[] buf = new byte[1024];
                while ((readFromStream = in.read(buf)) > 0) {
                    out.write(buf, 0, readFromStream);
                }
            } catch (Exception e) {
                // 无法从assets复制图片时，改为缓存应用图标
                if (out != null) {
                    // The partial copy is closed and the file is reopened in MODE_PRIVATE, which
                    // truncates it, so the icon PNG replaces any half-written asset bytes.
                    out.close();
                }
                Bitmap drawableBitmap = loadDensityBitmap(context.getResources(), R.drawable.app_icon);
                out = context.openFileOutput("app_show.png", Context.MODE_PRIVATE);
                drawableBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            // Any failure, including one in the icon fallback, is only printed, and the welcome
            // flow goes on without the cached image.
            e.printStackTrace();
        } finally {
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

    /**
     * 通知闪屏任务结束
     */
    public void notifyTaskFinish2() {
        UserApp.LogD("COM-WelcomeActHelper", "notifyTaskFinish() -arriveShowMinTime:" + arriveShowMinTime + ",isSplashTaskFinish:" + splashTaskFinished + ",mActivityRunning:" + activityRunning);
        // These guards let a finish take effect only while the page is active, once per task, and
        // after the minimum time; otherwise the call is dropped, and a later tick, ready check or
        // resume has to call again.
        if (!activityRunning) {
            // 页面已销毁，或者不在当前页面
            return;
        }
        if (splashTaskFinished) {
            // 当前闪屏任务已经结束了
            return;
        }
        if (!arriveShowMinTime) {
            // 还没有到达最小显示时间
            return;
        }
        splashTaskFinished = true;// 标记任务结束，防止多次被调

        if (completeCallback != null) {
            // Any state other than 1, including the -1 set by checkTimeout, reports failure.
            if (welcomeView.getReadyState() == 1) { // app已经准备好了
                completeCallback.onSuccess();
            } else {
                completeCallback.onFail();
            }
            // Dropping the callback and the factory's saved copy means release will not save this
            // task again.
            completeCallback = null;
            WelcomeHelperFactory.clearSavedHelper();
        }
        destroyTimer();// 结束闪屏倒计时定时器
    }

    /**
     * 欢迎界面显示完成监听
     */
    public WelcomeActRoute.WelcomeActCompleteInterface completeCallback;

    /**
     * 设置欢迎页完成回调
     */
    public void setCompleteCallback(WelcomeActRoute.WelcomeActCompleteInterface callBackInterface) {
        completeCallback = callBackInterface;
    }

    /**
     * - 如果闪屏任务没有完成，但是又设置了完成回调，则保存Helper中的部分参数
     * - 释放计时器
     * - 释放welcomeView引用
     */
    public void release() {
        // This reads the view's state before the reference is cleared below, so release needs a
        // view still set.
        if (!splashTaskFinished && completeCallback != null) {
            // 当闪屏未结束时去保存Helper的必要信息
            WelcomeHelperFactory.saveHelperInfo(this, welcomeView.getReadyState());
        }
        destroyTimer();
        welcomeView = null;
    }

    /**
     * 通知收到闪屏广告,有广告时，最大显示时间至少为当前realCostTime+广告播放时长+普通播放时长
     */
    public void notifySplashAdSuccess(long showTime) {
        // Example: with realCostTime 1000 and a 6000 ms ad, 1000 + 6000 + 2000 = 9000 exceeds
        // 8000, so the limit becomes 9000; a 5000 ms ad gives exactly 8000 and leaves it
        // unchanged. The limit never shrinks here.
        if (realCostTime + showTime + extraShowTime > showMaxTime) {
            showMaxTime = realCostTime + showTime + extraShowTime;
        }
        UserApp.LogD("COM-WelcomeActHelper", "notifySplashAdSuccess showMaxTime:" + showMaxTime);
    }

    /**
     * 启动WelcomeAct倒计时
     */
    public void startTimer() {
        UserApp.LogD("COM-WelcomeActHelper", "启动计时器");
        activityRunning = true;
    }

    /**
     * 停止WelcomeAct倒计时
     */
    public void pauseTimer() {
        UserApp.LogD("COM-WelcomeActHelper", "暂停计时器");
        activityRunning = false;
    }


    public void scheduleTimer() {
        // The first tick fires 200 ms after scheduling and then every 200 ms; the task only posts
        // to the handler, so state changes happen on the main thread.
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(TIMER_PERIOD);
            }
        };
        // destroyTimer nulls a cancelled Timer, and a cancelled Timer cannot take new tasks, so a
        // fresh one is made here.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timeoutTask, 200, 200);
        timerStarted = true;
    }

    public void onTimerTick() {
        // Each active tick adds a fixed 200 ms, so realCostTime counts tick periods rather than
        // measured wall time, and paused periods are skipped.
        UserApp.LogD("COM-WelcomeActHelper", "定时器打印 realCostTime：" + realCostTime + ",mActivityRunning: " + activityRunning + ",showMaxTime: " + showMaxTime + ",showMinTime: " + showMinTime + ",readyState: " + welcomeView.getReadyState());
        if (activityRunning) {
            realCostTime += 200;
            checkTimeout();
        }
    }

    /**
     * No-op by default; ChinaWelcomeHelperV1 posts CHECK_READY and overrides this.
     */
    public void checkWelcomeReady() {

    }

    final int TIMER_PERIOD = 0;
    final int CHECK_READY = 1;

    private Timer timer = new Timer();
    private TimerTask timeoutTask;

    /**
     * 检查超时
     */
    public void checkTimeout() {
        UserApp.LogD("COM-WelcomeActHelper", "checkTaskTimeout ");
        // Sets the view state to -1 before finishing so the finish can read it. If the minimum
        // time is not yet reached, the finish is dropped, and this check repeats on each later
        // tick.
        if (realCostTime >= showMaxTime) {
            welcomeView.setReadyState(-1);
            notifyTaskFinish2();
        }
    }

    /**
     * 释放定时器
     */
    private void destroyTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        // Removing all handler messages also drops a pending CHECK_READY and any ticks already
        // queued.
        handler.removeCallbacksAndMessages(null);

        UserApp.LogD("COM-WelcomeActHelper", "销毁定时器");
    }

    public void setWelcomeView(WelcomeView welcomeView) {
        this.welcomeView = welcomeView;
    }

    public void startCountDown() {
        UserApp.LogD("COM-WelcomeActHelper", "startCountDown 调用" + "mActivityRunning: " + activityRunning);
        scheduleTimer();
    }
}
