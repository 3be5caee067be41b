/*
 * Replaces the static finisher queue of android.app.QueuedWork, via reflection, with a proxy built
 * around the current queue. The platform level decides which field is swapped. Any reflection
 * failure is printed and swallowed, so the framework field stays as it was.
 */
package anr;

import app.device.Logger2;

import android.os.Build;

import com.common.common.anr.ConcurrentLinkedQueueProxy;
import com.common.common.anr.LinkedListProxy;
import com.common.common.utils.ReflectUtils;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class QueuedWorkAnrHook {
    public static void hookQueuedWork() {
        try {
            Logger2.logDebug("HookQueuedWorkANR", "hook start");
            ReflectUtils queuedWorkStatics = ReflectUtils.reflect("android.app.QueuedWork");

            // Below API 26 the field read is a ConcurrentLinkedQueue named sPendingWorkFinishers;
            // from 26 on it is a LinkedList named sFinishers. A cast to the wrong type would throw
            // and end in the catch below.
            if (Build.VERSION.SDK_INT < 26) {
                ConcurrentLinkedQueue<Runnable> sPendingWorkFinishers = (ConcurrentLinkedQueue<Runnable>)
                        queuedWorkStatics.field("sPendingWorkFinishers").get();
                // The proxy receives the existing queue instance, and it is then written back into
                // the same static field.
                queuedWorkStatics.setField("sPendingWorkFinishers", new ConcurrentLinkedQueueProxy<Runnable>(sPendingWorkFinishers));
            } else {
                LinkedList<Runnable> sFinishers = (LinkedList<Runnable>)
                        queuedWorkStatics.field("sFinishers").get();
                queuedWorkStatics.setField("sFinishers", new LinkedListProxy<Runnable>(sFinishers));
            }

            Logger2.logDebug("HookQueuedWorkANR", "hook finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
