package com.common.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    static final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    static WaitingTask waiting;

    public static class First extends LaunchTask {
        @Override
        public void run() {
            ran.add("first");
        }
    }

    public static class WaitingTask extends BaseTask {
        public WaitingTask() {
            waiting = this;
        }

        @Override
        public void run() {
            ran.add("waiting");
        }

        @Override
        public boolean waitForNotifyFinish() {
            return true;
        }

        void answer() {
            notifyWaitFinish();
        }
    }

    public static class Skipped extends BaseTask {
        @Override
        public boolean getCanRunCondition() {
            return false;
        }

        @Override
        public void run() {
            ran.add("skipped");
        }
    }

    public static class Last extends SimpleTask {
        @Override
        public void run() {
            ran.add("last");
        }
    }

    public static class Failing extends Task {
        @Override
        public void run() {
            throw new IllegalStateException("broken");
        }
    }

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final CountDownLatch finished = new CountDownLatch(1);

    @Before
    public void setUp() {
        ran.clear();
        waiting = null;
    }

    private void load(String xml) {
        TaskDispatcher dispatcher = TaskDispatcher.getInstance(RuntimeEnvironment.getApplication());
        dispatcher.load(new ByteArrayInputStream(xml.getBytes()), new TaskListener() {
            @Override
            public void onProjectStart() {
                events.add("start");
            }

            @Override
            public void onTaskFinish(String taskName) {
                events.add(taskName);
            }

            @Override
            public void onProjectFinish() {
                events.add("finish");
                finished.countDown();
            }
        }, new TaskMonitor() {
            @Override
            public void onTaskCostTimes(Map<String, Long> taskCostTimeMap) {
                events.add("costs" + taskCostTimeMap.size());
            }

            @Override
            public void onTotalCostTime(long totalCostTime) {
            }
        });
        dispatcher.start();
    }

    private static String task(String name) {
        return "<task class=\"com.common.tasker.TaskDispatcherTest$" + name + "\"/>";
    }

    @Test
    public void mainTasksRunInOrderAndWaitingTaskHoldsTheChain() throws Exception {
        load("<project><main>" + task("First") + task("WaitingTask") + task("Skipped") + task("Last")
                + "</main><sub></sub></project>");
        ShadowLooper.idleMainLooper();

        assertEquals(Collections.singletonList("first"), ran.subList(0, 1));
        assertEquals(2, ran.size());
        assertEquals(1, finished.getCount());

        waiting.answer();
        ShadowLooper.idleMainLooper();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();

        assertEquals(java.util.Arrays.asList("first", "waiting", "last"), ran);
        assertEquals(java.util.Arrays.asList("start", "First", "WaitingTask", "Skipped", "Last", "costs4", "finish"), events);
    }

    @Test
    public void failingOrUnknownTaskDoesNotStopTheSubThreadChain() throws Exception {
        load("<project><main></main><sub>" + task("Failing") + "<task class=\"no.such.Task\"/>" + task("Last")
                + "</sub></project>");
        ShadowLooper.idleMainLooper();
        assertTrue(finished.await(5, TimeUnit.SECONDS));

        assertEquals(Collections.singletonList("last"), ran);
        assertEquals(java.util.Arrays.asList("start", "Failing", "Last", "costs2", "finish"), events);
    }
}
