/*
 * Builds a task-graph XML for each app lifecycle stage (launch, start, resume, agree, game) from
 * asset files and hands it to TaskDispatcher to run. loadTaskXml assembles the XML by putting main
 * and sub task fragments into placeholders in a base file. runTasks loads that XML with listeners
 * that only log progress and timings, then starts the dispatcher. A weakly held application
 * context is kept for other code to fetch.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.common.tasker.TaskDispatcher;
import com.common.tasker.TaskListener;
import com.common.tasker.TaskMonitor;
import com.common.tasker.TaskerConfig;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public class TaskLauncher {

    /**
     * Weak so the static field does not keep the context alive; getAppContext may return null once
     * it is collected.
     */
    private static WeakReference<Context> appContext;

    public static void dispatchLaunch(Context context) {
        // The single-null flavors array makes both flavor loops in loadTaskXml skip, so only the
        // unflavored fragments are used.
        String xml = loadTaskXml(context, "launch", new String[] { null });
        runTasks(context, "LAUNCH", xml);
    }

    public static void dispatchStart(Context context) {
        String xml = loadTaskXml(context, "start", new String[] { null });
        runTasks(context, "START", xml);
    }

    public static Context getAppContext() {
        return appContext != null ? appContext.get() : null;
    }

    /**
     * Only the first context ever passed is kept; later calls are ignored even if the earlier one
     * has been collected.
     */
    public static void initAppContext(Context context) {
        if (appContext == null) {
            appContext = new WeakReference<>(context);
        }
    }

    public static void dispatchResume(Context context) {
        String xml = loadTaskXml(context, "resume", new String[] { null });
        runTasks(context, "RESUME", xml);
    }

    public static void dispatchAgree(Context context) {
        String xml = loadTaskXml(context, "agree", new String[] { null });
        runTasks(context, "AGREE", xml);
    }

    /**
     * Joins lines with no separator, so the newlines are dropped. A missing asset is silently read
     * as an empty string, and other IO errors return whatever was read so far.
     */
    private static String readAssetText(String fileName, Context context) {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(new InputStreamReader(
                            context.getAssets().open(fileName)));

            String temp = null;
            while ((temp = reader.readLine()) != null) {
                result.append(temp);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }

        return result.toString();
    }

    public static void dispatchGame(Context context) {
        String xml = loadTaskXml(context, "game", new String[] { null });
        // Unlike the other stages, the log tag here is lowercase.
        runTasks(context, "game", xml);
    }

    /**
     * The XML is passed to load first and start is called afterward, on the same dispatcher
     * instance for the context; starting before loading would have no project to run.
     */
    private static void runTasks(Context context, final String tag, String taskXml) {
        TaskerConfig.setEnabled(false);
        // String.getBytes with no argument uses the platform default charset.
        ByteArrayInputStream taskInputStream = new ByteArrayInputStream(taskXml.getBytes());
        TaskDispatcher.getInstance(context).load(taskInputStream, new TaskListener() {
            @Override
            public void onProjectFinish() {
                Logger2.logDebug("COM-TaskerDispatcher", "【Project】【" + tag +"】Project is finished.");
            }

            @Override
            public void onTaskFinish(String s) {
                Logger2.logDebug("COM-TaskerDispatcher", "【Project】【" + tag +"】Task *** " + s + " *** is finish.");
            }

            @Override
            public void onProjectStart() {
                Logger2.logDebug("COM-TaskerDispatcher", "【Project】【" + tag +"】Project is start.");
            }
        }, new TaskMonitor() {
            @Override
            public void onTaskCostTimes(Map<String, Long> taskCostTimeMap) {
                // Collects one line per task, with its time in milliseconds, into a single log
                // entry.
                StringBuilder record = new StringBuilder("【Monitor】【" + tag +"】Tasks cost time detail as follow. \n");
                Iterator iterator = taskCostTimeMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String taskName = (String) iterator.next();
                    long costTime = taskCostTimeMap.get(taskName).longValue();
                    record.append("【Task】");
                    record.append(taskName);
                    record.append(" ，cost time is ");
                    record.append(costTime);
                    record.append("(ms)\n");
                }
                Logger2.logDebug("COM-TaskerDispatcher", record.toString());
            }

            @Override
            public void onTotalCostTime(long totalCostTime) {
                Logger2.logDebug("COM-TaskerDispatcher", "【Monitor】【" + tag +"】Tasks cost total time " + totalCostTime + "(ms)");
            }
        });
        TaskDispatcher.getInstance(context).start();
    }

    /**
     * For group "launch" with no flavors, it reads it_launch_base.xml, puts it_launch.xml at the
     * main placeholder and it_launch_sub.xml at the sub placeholder. A flavor "x" would add
     * it_launchx.xml and it_launchx_sub.xml before them.
     */
    private static String loadTaskXml(Context context, String group, String... flavors) {
        String prefix = "it_" + group;
        String taskBase = readAssetText(prefix + "_base.xml", context);

        StringBuilder sb = new StringBuilder();
        for (String flavor : flavors) {
            if (!TextUtils.isEmpty(flavor)) {
                sb.append(readAssetText(prefix + flavor + ".xml", context));
            }
        }

        String replacement1 = readAssetText(prefix + ".xml", context);
        sb.append(replacement1);
        // If the base lacks the placeholder, or the base asset is missing (empty string), the
        // fragments are dropped with no error.
        String mainReplaced = taskBase.replace("<!--TASKS_MAIN_REPLACEMENT-->", sb.toString());

        // A fresh builder keeps the main fragments out of the sub replacement.
        sb = new StringBuilder();
        for (String flavor : flavors) {
            if (!TextUtils.isEmpty(flavor)) {
                sb.append(readAssetText(prefix + flavor + "_sub.xml", context));
            }
        }

        replacement1 = readAssetText(prefix + "_sub.xml", context);
        sb.append(replacement1);
        return mainReplaced.replace("<!--TASKS_SUB_REPLACEMENT-->", sb.toString());
    }
}
