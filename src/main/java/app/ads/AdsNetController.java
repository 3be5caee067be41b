/*
 * Holds back ad-related work while the device is offline and counts as low-memory, polling until
 * requests are allowed. addTimeTask either runs the callback at once, or queues the task name and
 * posts a delayed check on the main looper. That check, timeDownTask, removes the task and calls
 * addTimeTask again, so the check repeats every NET_DELAY_TIME until the device is online or no
 * longer low-memory. The queue holds each task string at most once, which keeps only one pending
 * poll per task. The memory threshold and the delay come from launch-time online parameters.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;

import app.device.PriceFormatter;
import network.NetworkChecker;
import ad.bid.ThreadUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AdsNetController {

    /**
     * Task names are compared with equals; addTask rejects duplicates.
     */
    public ConcurrentLinkedQueue<String> taskQueue = new ConcurrentLinkedQueue<>();
    private static final String TAG = " AdsNetControllerUtils";
    /**
     * Milliseconds; static, so an online override persists for later calls.
     */
    private static int NET_DELAY_TIME = 10 * 1000;
    private static final String MEMORY_LIMIT_NUM = "no_request_memory";
    private static volatile AdsNetController mInstance;
    private int isUnderMemory = 0;

    /**
     * Returns false when an equal task is already queued, which tells addTimeTask a delayed check
     * is already pending.
     */
    private boolean addTask(String task) {
        if (!hasTask(task)) {
            taskQueue.add(task);
            return true;
        }
        return false;
    }

    private void consumeTask(String task) {
        log("consumeTask:" + task);
        taskQueue.remove(task);
    }

    public static AdsNetController getInstance() {
        if (mInstance == null) {
            synchronized (AdsNetController.class) {
                if (mInstance == null) {
                    mInstance = new AdsNetController();
                }
            }
        }
        return mInstance;
    }


    private boolean getIsMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private boolean getNetStatus() {
        Context context = UserAppHelper.curApp();
        boolean isConnect = NetworkChecker.getInstance().isNetworkAvailable(context);
        AdsLogger.LogDByTimerDebug("AdsNetControllerUtils isConnect:" + isConnect);
        return isConnect;
    }

    private boolean hasTask(String task) {
        return taskQueue.contains(task);
    }

    // 1: low-memory device, 2: not a low-memory device
    private int isUnderLineMemoryDevice() {
        // The online parameter is a memory threshold in gigabytes, with 3 passed as the parser
        // fallback; a value of 0 turns the rule off even when the memory check passes.
        int memoryDevice = PriceFormatter.parseInt(OnlineParamsCache.getInstance().getOnlineParamsFormLaunch(MEMORY_LIMIT_NUM), 3);
        AdsLogger.LogD("AdsNetControllerUtils 在线参数获取： " + memoryDevice + " G  及以下设备无网不请求广告");
        boolean isUnder3G = DevicesUtils.isMemoryBelowGb(UserAppHelper.curApp(), memoryDevice);
        if (isUnder3G && memoryDevice != 0) {
            isUnderMemory = 1;
            AdsLogger.LogD("AdsNetControllerUtils isUnderLineMemoryDevice true ");
            return 1;
        } else {
            AdsLogger.LogD("AdsNetControllerUtils isUnderLineMemoryDevice false");
            isUnderMemory = 2;
            return 2;
        }

    }

    public interface TaskTimeDownCallback {
        void taskTimeDown();
    }

    private void log(String message) {
        AdsLogger.LogDByTimerDebug(" AdsNetControllerUtils :" + message);
    }

    private void timeDownTask(String task, TaskTimeDownCallback callback) {
        log("timeDownTask:" + task + " queue:" + taskQueue);
        // A task removed in the meantime, for example by an immediate run in addTimeTask, ends the
        // polling chain here.
        if (hasTask(task)) {
            consumeTask(task);
            addTimeTask(task, callback);
        }
    }

    public synchronized void addTimeTask(final String task, final TaskTimeDownCallback taskDown) {
        log("addTimeTask:" + task + " queue:" + taskQueue);
        boolean isStop = isStopRequestWithNoNet();
        // net_controller_time is in seconds, e.g. "5" sets a 5000 ms delay; 0 or an unparsable
        // value leaves the current delay in place.
        int newDelayTime = PriceFormatter.parseInt(OnlineParamsCache.getInstance().getOnlineParamsFormLaunch("net_controller_time"), 0);
        if (newDelayTime != 0) {
            NET_DELAY_TIME = newDelayTime * 1000;
        }
        log("addTimeTask isStop:" + isStop);
        if (!isStop) {
            // Removing the task here also ends any pending poll for it, because timeDownTask then
            // finds it gone.
            consumeTask(task);
            if (task != null) {
                taskDown.taskTimeDown();
            }
            log("addTimeTask -- consumeTask and callBack NET TURE");
            return;
        }

        // When the task is already queued, the delayed check posted earlier will re-run it, so no
        // second check is posted.
        boolean addSuc = addTask(task);
        if (!addSuc) {
            log("addTimeTask -- already have task ");
            return;
        }

        // Re-check the task after the delay on the thread kind it was added from
        final boolean isMainThread = getIsMainThread();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                log("handlerTimeDown isMainThread: " + isMainThread);
                if (isMainThread) {
                    timeDownTask(task, taskDown);
                } else {
                    ThreadUtil.runOnThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            timeDownTask(task, taskDown);
                        }
                    });
                }
            }
        }, NET_DELAY_TIME);
    }

    // Requests are held back only when offline on a low-memory device
    public boolean isStopRequestWithNoNet() {

        boolean canShow = getNetStatus();
        if (canShow) {
            return false;
        } else {
            if (isUnderLineMemoryDevice() == 1) {
                return true;
            } else {
                return false;
            }
        }


    }


}
