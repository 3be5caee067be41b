/*
 * Keeps a bound connection to ProgressService and sends it progress-save and immediate-save
 * requests. When the service is not bound, each request starts a bind and is queued as a
 * ProgressSaveTask. onServiceConnected replays the queue in order once the service callback is
 * registered. Results from the service arrive on binder threads and are passed to a main-looper
 * handler: a saved result issues a token and posts the paint id on AdRegistry, and a failure is
 * only logged.
 */
package com.galvevex.incolor.gl.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.beautify.TokenRegistry;
import com.galvevex.incolor.gl.evresr.IGLProgressService;
import com.galvevex.incolor.gl.evresr.IGLProgressServiceCallback;
import com.galvevex.incolor.gl.evresr.ProgressService;

import app.model.util.StringHolder;

import bus.AdRegistry;

import app.zalrador.NavHelper;

import app.util2.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class GLProgressConnection {

    /**
     * Becomes true only after register succeeds. It goes back to false on disconnect, on a failed
     * register or replay, and on unbind, so the next request rebinds.
     */
    private boolean bound;
    private IGLProgressService progressService;

    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            progressService = IGLProgressService.Stub.asInterface(service);
            try {

                progressService.register(callback);
                // Set only after register returns, so a throwing register leaves bound false.
                bound = true;
                //消费之前缓存的逻辑
                if (pendingTasks != null && !pendingTasks.isEmpty()) {
                    // Walks the queue with an iterator so each task can be removed as it is
                    // handled. If a call throws, the loop stops before that task is removed, and
                    // the tasks after it stay queued.
                    Iterator<ProgressSaveTask> iterator = pendingTasks.iterator();
                    while (iterator.hasNext()) {
                        ProgressSaveTask task = iterator.next();
                        // The task is marked completed before its call, so a task that threw and
                        // was left queued is skipped and removed on the next replay.
                        if (task != null && !task.isCompleted()) {
                            task.setCompleted(true);
                            if ("action_save_progress".equals(task.getAction())) {
                                progressService.startColorReplace(task.positionH, task.positionW, task.positionOutR, task.positionOutX, task.positionOutY, task.paintedMaskColor, task.zipResParentPath, task.getPaintedMaskColorsSize());
                            } else if ("action_save_progress_now".equals(task.getAction())) {
                                Logger2.log("GLSaveProgress", "立刻保存进度图--服务重启完成");
                                if (!savedPaintIds.contains(task.getPaintId())) {
                                    savedPaintIds.add(task.getPaintId());
                                }
                                progressService.saveImage(task.getPaintId());
                            }
                        }
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                bound = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service process went away. Both the service reference and the bound flag are
            // cleared, so the next save goes through bind and the queue.
            progressService = null;
            bound = false;
        }
    };

    /**
     * These methods run on binder threads. They only pass the string to the main-thread handler:
     * what 1 for a saved result and what 2 for a failure.
     */
    private final IGLProgressServiceCallback callback = new IGLProgressServiceCallback.Stub() {
        @Override
        public void onSaved(String widthStr) throws RemoteException {
            handler.sendMessage(
                    handler.obtainMessage(1, widthStr)
            );
        }

        @Override
        public void onSaveFailed(String paintId) throws RemoteException {
            handler.sendMessage(
                    handler.obtainMessage(2, paintId)
            );
        }
    };


    private ArrayList<ProgressSaveTask> pendingTasks = new ArrayList<>();

    /**
     * Recreates the list if it is null, then appends, so tasks replay in the order they were
     * queued.
     */
    private void enqueue(ProgressSaveTask task) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(task);
    }

    //记录已经被保存的paintId
    private final ArrayList<String> savedPaintIds = new ArrayList<>();

    //立刻保存作品进度图
    public void saveProgressNow(Activity activity, String paintId) {
        if (bound && progressService != null) {
            try {
                Logger2.log("GLSaveProgress", "立刻保存进度图");
                // Each paint id is added at most once, however often it is saved.
                if (!savedPaintIds.contains(paintId)) {
                    savedPaintIds.add(paintId);
                }
                progressService.saveImage(paintId);
            } catch (Exception e) {
                e.printStackTrace();
                // A failing call unbinds instead of queueing, so this request is dropped and the
                // next one rebinds.
                unbind(activity);
            }
        } else {
            Logger2.log("GLSaveProgress", "立刻保存进度图--等待服务重启");
            //进度服务断开了，重新启动
            bind(activity);
            //将当前操作缓存起来
            ProgressSaveTask task = new ProgressSaveTask();
            task.setAction("action_save_progress_now");
            task.setPaintId(paintId);
            enqueue(task);
        }
    }


    private final ProgressHandler handler = new ProgressHandler(this);

    private static class ProgressHandler extends Handler {
        /**
         * Holds the connection only weakly, so queued messages do not keep it alive.
         */
        public WeakReference<GLProgressConnection> owner;

        public ProgressHandler(GLProgressConnection owner) {
            // Uses the main looper, so messages are handled on the UI thread whichever binder
            // thread sent them.
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Both message kinds carry a String in obj.
            String paintId = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    //回调更新进度图
                    Logger2.log("GLSaveProgress", "更新界面进度图");
                    TokenRegistry.getInstance().generateToken(NavHelper.wrapText(paintId));
                    AdRegistry.getInstance().post(new StringHolder(paintId));
                    break;
                case 2:
                    //遮罩图更新完成事件
                    Logger2.log("GLSaveProgress", "遮罩图更新完成触发等待");
                    break;

                default:
                    super.handleMessage(msg);
            }
        }

    }


    public void unbind(Activity activity) {
        // Unregisters the callback before unbinding, while the service reference is still valid.
        if (progressService != null) {
            try {
                progressService.unregister(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
                bound = false;
            }
        }
        // unbindService is only called when bound is true. bound is always cleared afterwards,
        // even when unregister failed.
        if (bound) {
            activity.unbindService(connection);
        }
        bound = false;
    }


    public void saveProgress(Activity activity, int positionH, int positionW, int positionOutR, int positionOutX, int positionOutY, int paintedMaskColor, String zipResParentPath, int paintedMaskColorsSize) {
        // Either condition sends the request to the queue. A stale service reference left by
        // unbind is not used while bound is false.
        if (!bound || progressService == null) {
            //进度服务断开了，重新启动
            bind(activity);
            //将当前操作缓存起来
            ProgressSaveTask task = new ProgressSaveTask();
            task.setAction("action_save_progress");
            task.positionH = positionH;
            task.positionW = positionW;
            task.positionOutR = positionOutR;
            task.positionOutX = positionOutX;
            task.positionOutY = positionOutY;
            task.paintedMaskColor = paintedMaskColor;
            task.zipResParentPath = zipResParentPath;
            task.paintedMaskColorsSize = paintedMaskColorsSize;
            enqueue(task);
        } else {
            try {
                progressService.startColorReplace(positionH, positionW, positionOutR, positionOutX, positionOutY, paintedMaskColor, zipResParentPath, paintedMaskColorsSize);
            } catch (Exception e) {
                e.printStackTrace();
                unbind(activity);
            }
        }
    }

    public void bind(Activity activity) {
        // Returns early only once a connection exists. While a bind is still in progress, bound is
        // false, so a second call calls bindService again.
        if (bound) return;
        Intent intent = new Intent(activity, ProgressService.class);
        // The action is set to the interface's class name, on an explicit intent for
        // ProgressService.
        intent.setAction(IGLProgressService.class.getName());
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

}
