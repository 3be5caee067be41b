/*
 * Stands in for a queue of pending Runnables. add, isEmpty and remove go to the wrapped queue, but
 * poll logs and always returns null. A consumer that drains by polling therefore never takes a
 * task, while isEmpty still reports the queued ones.
 */
package com.common.common.anr;


import app.device.Logger2;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ConcurrentLinkedQueueProxy<E> extends ConcurrentLinkedQueue<E>
{

    private static final String               TAG         = "HookQueuedWorkANR";

    public ConcurrentLinkedQueue<Runnable>    mWorkFinishers;     // 等待任务

    public ConcurrentLinkedQueueProxy(ConcurrentLinkedQueue<Runnable> workFinishers)
    {
        this.mWorkFinishers = workFinishers;
    }

    private void logD(final String msg)
    {
        Logger2.logDebug(TAG, msg);
    }

    @Override
    public boolean add(final E e)
    {
        // Each element must be a Runnable, or this cast throws ClassCastException.
        return mWorkFinishers.add((Runnable) e);
    }

    @Override
    public boolean isEmpty()
    {
        return mWorkFinishers.isEmpty();

    }

    @Override
    public E poll()
    {
        logD("ConcurrentLinkedQueueProxy poll");
        E r = null;
        return r;   // 始终返回null，不取出等待任务
    }

    @Override
    public boolean remove(Object o)
    {
        return mWorkFinishers.remove(o);

    }

    /**
     * This leaves mWorkFinishers null, so it must be assigned before add, isEmpty or remove are
     * called.
     */
    public ConcurrentLinkedQueueProxy()
    {
    }
}
