/*
 * Wraps a LinkedList of pending Runnables. add, isEmpty and remove act on the wrapped list, but
 * poll logs and always returns null, so polling never takes out a waiting task even while isEmpty
 * reports one. Each added element must be a Runnable, or the cast throws.
 */
package com.common.common.anr;


import app.device.Logger2;
import java.util.LinkedList;

public class LinkedListProxy<E> extends LinkedList<E>
{

    private static final String               TAG         = "HookQueuedWorkANR";

    public LinkedList<Runnable>    mWorkFinishers;     // 等待任务

    public LinkedListProxy(LinkedList<Runnable> workFinishers)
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
        logD("LinkedListProxy poll");
        E r = null;
        return r;   // 始终返回null，不取出等待任务
    }

    @Override
    public boolean remove(Object o)
    {
        return mWorkFinishers.remove(o);

    }

    public LinkedListProxy()
    {
    }
}
