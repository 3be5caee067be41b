/*
 * Creates threads named "<threadName>-<poolNumber>-thread-<n>". poolNumber is a static counter
 * shared by all instances and taken once per construction; n counts from 1 within one factory. For
 * example, the first factory built with "io" yields io-1-thread-1, then io-1-thread-2. Every
 * thread is set to non-daemon and normal priority.
 */
package app.device;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按名称前缀创建非守护、默认优先级线程的线程工厂
 */
public class NamedThreadFactory implements ThreadFactory
{
    /*
    * 线程池编号
    */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    /*
    * 本工厂内的线程编号
    */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    /*
    * 线程组
    */
    private final ThreadGroup group;
    /*
    * 线程名前缀
    */
    private final String namePrefix;

    public NamedThreadFactory(String threadName)
    {
        //有安全管理器时使用其线程组，否则使用当前线程的线程组
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup()
                : Thread.currentThread().getThreadGroup();
        namePrefix = threadName + "-"
                + poolNumber.getAndIncrement()
                + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r)
    {
        // Stack size 0 lets the JVM choose the default. Daemon status and priority are inherited
        // from the calling thread, which is why both are reset below.
        Thread t = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0);
        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
