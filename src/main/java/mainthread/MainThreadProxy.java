/*
 * Builds dynamic proxies that run each interface call on the Android main thread, wrapping a
 * single target object. A call already on the main thread goes straight to the target. From any
 * other thread, the call is wrapped in a FutureTask, posted through the live main activity or a
 * main-looper Handler, and the calling thread blocks until it finishes and returns its value.
 */
package mainthread;


import app.device.Logger2;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserAppHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

//把接口调用切换到主线程执行的代理
public class MainThreadProxy implements InvocationHandler {
    private final Object target;

    public MainThreadProxy(Object target) {
        this.target = target;
    }

    /**
     * Returns null for a null target, otherwise a proxy of type inter; the cast is unchecked but
     * holds, since the proxy implements only inter.
     */
    public static <T> T proxyOnMainThread(T target, Class<T> inter) {
        Logger2.logDevDebugAlt( " 主线程代理: " + inter.getSimpleName());

        if (target == null)
            return null;
        MainThreadProxy proxy = new MainThreadProxy(target);
        return (T) proxy.createProxy(inter);
    }

    /**
     * A main activity that is finishing is treated as absent, so callers get either a usable
     * activity or null.
     */
    private Activity getMainActivity(){
        Activity act  = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act != null && act.isFinishing()){
            act = null;
        }
        return act;
    }
    private boolean isActivityAlive() {
        Activity act = getMainActivity();
        if (act != null && act.isFinishing()){
            return false;
        }

        return act != null;
    }

    public static Object getTarget(MainThreadProxy proxy){
        return proxy.target;
    }

    public <T> Object createProxy(Class<T> inter) {
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), new Class<?>[]{inter}, this);
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // Comparing against the main looper's thread lets calls made on the main thread run
        // directly instead of posting to it and waiting on it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return method.invoke(target, args);
        } else {//异步执行一个runnable，等待其结束
            // FutureTask carries the return value, or any exception, from the main thread back to
            // the waiting caller.
            FutureTask<Object> future = new FutureTask<>(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    return method.invoke(target, args);
                }
            });
            // With no live main activity, the task is posted to a Handler on the main looper, so
            // the call still runs on the main thread.
            if (isActivityAlive()) {
                getMainActivity().runOnUiThread(future);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(future);
            }
            // Blocks the calling thread until the main thread has executed the call.
            return future.get();
        }
    }
}
