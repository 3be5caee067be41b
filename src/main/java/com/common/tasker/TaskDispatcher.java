package com.common.tasker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a project of tasks read from XML:
 *
 * <pre>
 * &lt;project&gt;
 *   &lt;main&gt; &lt;task class="com.common.tasks.PrivacyTask"/&gt; ... &lt;/main&gt;
 *   &lt;sub&gt; &lt;task class="..." name="..."/&gt; ... &lt;/sub&gt;
 * &lt;/project&gt;
 * </pre>
 *
 * Tasks of {@code main} run one after the other on the main thread, tasks of {@code sub} one after
 * the other on a worker thread. A task whose waitForNotifyFinish is true after run holds the next
 * tasks of its list until it calls notifyWaitFinish. The project finishes when both lists have.
 */
public final class TaskDispatcher {
    private static final String TAG = "TaskerDispatcher";
    private static TaskDispatcher instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Project pending;

    private TaskDispatcher() {
    }

    public static synchronized TaskDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    /**
     * Reads a project; the next start() runs it. Classes that are missing or no TaskerBaseTask
     * are left out with a log line; an unreadable stream gives an empty project.
     */
    public void load(InputStream xml, TaskListener listener, TaskMonitor monitor) {
        List<TaskerBaseTask> main = new ArrayList<>();
        List<TaskerBaseTask> sub = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(xml, "UTF-8");
            List<TaskerBaseTask> current = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("main".equals(tag)) {
                        current = main;
                    } else if ("sub".equals(tag)) {
                        current = sub;
                    } else if ("task".equals(tag) && current != null) {
                        TaskerBaseTask task = create(parser.getAttributeValue(null, "class"));
                        if (task != null) {
                            task.setName(parser.getAttributeValue(null, "name"));
                            current.add(task);
                        }
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if ("main".equals(tag) || "sub".equals(tag)) {
                        current = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Task project could not be read: " + e);
        }
        pending = new Project(main, sub, listener, monitor);
    }

    /** Starts the project given to the last load(); projects already running go on. */
    public void start() {
        Project project = pending;
        pending = null;
        if (project != null) {
            project.start();
        }
    }

    private static TaskerBaseTask create(String className) {
        if (className == null || className.trim().length() == 0) {
            return null;
        }
        try {
            Object task = Class.forName(className.trim()).newInstance();
            if (task instanceof TaskerBaseTask) {
                return (TaskerBaseTask) task;
            }
            Log.e(TAG, className + " is no task, left out.");
        } catch (Throwable e) {
            Log.e(TAG, "Task " + className + " left out: " + e);
        }
        return null;
    }

    private static void log(String msg) {
        if (TaskerConfig.isEnabled()) {
            Log.d(TAG, msg);
        }
    }

    private final class Project {
        private final Lane mainLane;
        private final Lane subLane;
        private final TaskListener listener;
        private final TaskMonitor monitor;
        private final Map<String, Long> costTimes = new LinkedHashMap<>();
        private long startTime;
        private int lanesLeft = 2;

        Project(List<TaskerBaseTask> main, List<TaskerBaseTask> sub, TaskListener listener, TaskMonitor monitor) {
            this.mainLane = new Lane(this, main, true);
            this.subLane = new Lane(this, sub, false);
            this.listener = listener;
            this.monitor = monitor;
        }

        void start() {
            startTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onProjectStart();
            }
            mainLane.next();
            subLane.next();
        }

        void taskFinished(TaskerBaseTask task, long cost) {
            synchronized (this) {
                costTimes.put(task.getName(), cost);
            }
            if (listener != null) {
                listener.onTaskFinish(task.getName());
            }
        }

        void laneFinished() {
            synchronized (this) {
                lanesLeft--;
                if (lanesLeft > 0) {
                    return;
                }
            }
            if (monitor != null) {
                monitor.onTaskCostTimes(new LinkedHashMap<>(costTimes));
                monitor.onTotalCostTime(System.currentTimeMillis() - startTime);
            }
            if (listener != null) {
                listener.onProjectFinish();
            }
        }
    }

    /** The tasks of one thread, run in their order. */
    private final class Lane implements TaskerBaseTask.TaskFinishListener {
        private final Project project;
        private final List<TaskerBaseTask> tasks;
        private final boolean onMain;
        private int index = 0;
        private long taskStart;

        Lane(Project project, List<TaskerBaseTask> tasks, boolean onMain) {
            this.project = project;
            this.tasks = tasks;
            this.onMain = onMain;
        }

        void next() {
            Runnable step = new Runnable() {
                @Override
                public void run() {
                    runCurrent();
                }
            };
            if (!onMain) {
                worker.execute(step);
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                step.run();
            } else {
                mainHandler.post(step);
            }
        }

        private void runCurrent() {
            if (index >= tasks.size()) {
                project.laneFinished();
                return;
            }
            TaskerBaseTask task = tasks.get(index);
            taskStart = System.currentTimeMillis();
            if (!task.getCanRunCondition()) {
                task.notifyNotRunConditionMakeEffect();
                done(task);
                return;
            }
            log("Task【" + task.getName() + "】start.");
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "Task【" + task.getName() + "】failed: " + e);
                done(task);
                return;
            }
            if (task.waitForNotifyFinish()) {
                log("Task【" + task.getName() + "】waits for notifyWaitFinish.");
                task.setFinishListener(this);
            } else {
                done(task);
            }
        }

        @Override
        public void onWaitFinish(TaskerBaseTask task) {
            done(task);
        }

        private void done(TaskerBaseTask task) {
            project.taskFinished(task, System.currentTimeMillis() - taskStart);
            index++;
            next();
        }
    }
}
