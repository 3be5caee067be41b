/*
 * Singleton that copies the device's logcat output into a timestamped text file in the app's
 * external files directory. Recording works only if a marker file existed when the instance was
 * built. startRecord clears the logcat buffer, replaces any running logcat process and passes that
 * process's output to saveLogToCache. saveLogToCache closes the previous writer, picks a new file
 * name and starts a thread that writes each matching line to the file and to an optional listener.
 * The writer field is shared between the calling thread and the copying threads.
 */
package logcat;

import app.device.Logger2;
import app.channel.AppInfo;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.common.common.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class LogcatRecorder {

    /**
     * Tag used for all debug output written by log.
     */
    private static String TAG = "LogcatFile";

    private static LogcatRecorder instance;

    /**
     * Cached name of the current log file; an empty value makes getFileName generate a new one.
     */
    private String fileName = "";

    private Context context;

    private BufferedWriter writer = null;

    private String filterTag = "";

    /**
     * Used in the logcat filter spec "*:" + logLevel; "V" keeps every tag at verbose level and
     * above.
     */
    private String logLevel = "V";

    /**
     * Kept so the next startRecord can destroy the previous process before starting another.
     */
    private Process logcatProcess;

    /**
     * Computed once in the constructor; creating or deleting the marker file later has no effect
     * on this singleton.
     */
    private final boolean recording;

    public interface LineListener {
        void onLine(String line);
    }

    public static void writeLog(LogcatRecorder logcatRecorder, String msg) {
        logcatRecorder.log(msg);
    }

    /**
     * The singleton keeps the context passed on the first getInstance call; contexts passed later
     * are ignored.
     */
    private LogcatRecorder(Context context) {
        this.context = context;
        recording = checkRecordingEnabled(context);
    }

    private void log(String msg) {
       Logger2.logDebug(TAG, msg);
    }

    private void saveLogToCache(InputStream inputStream, final LineListener listener) {
        log("saveLogToCache");
        // Closing the old writer ends the previous copying thread: its next write throws an
        // IOException and it exits through its catch block.
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }

        // Clearing the cached name forces getFileName to produce a fresh file for each recording.
        fileName = "";

        // For example, filterTag "Ads" gives ".*Ads.*"; the tag is not escaped, so regex
        // characters in it act as regex syntax.
        final String regex = ".*" + filterTag + ".*";
        log("regex:" + regex);


        // This local shadows the field, but both hold the same value once getFileName has
        // generated the name.
        String fileName = getFileName();
        //选择写入文件
        File storageDir = context.getExternalFilesDir(null);
        File logFile = new File(storageDir, fileName);

        // Copying runs on its own thread because readLine blocks until logcat emits a line or its
        // output ends.
        new Thread(new Runnable() {
            public void run() {
                BufferedWriter out = null;
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(logFile);
                    out = new BufferedWriter(
                            new OutputStreamWriter(fileOutputStream));
                    // Publishing the writer lets a later saveLogToCache close it and stop this
                    // thread.
                    writer = out;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        // An empty filterTag short-circuits, so every line is written; otherwise a
                        // line is kept only if it contains a case-insensitive match.
                        if (TextUtils.isEmpty(filterTag) || Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(line).find()) {
                            out.write(line);
                            if (listener != null) {
                                // The listener receives the line after it is buffered, but before
                                // the line ending and the flush.
                                listener.onLine(line);
                            }
                            out.write("\r\n");
                            // Flushing after every line keeps the file current even if the process
                            // is killed mid-recording.
                            out.flush();
                        }
                    }
                } catch (Exception e) {
                    LogcatRecorder.writeLog(LogcatRecorder.this, "read logcat process failed. message: " + e.getMessage());
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // ignore
                        }
                        // The shared field is cleared only if it still points to this thread's
                        // writer, so a newer recording's writer is not dropped.
                        if (writer == out) {
                            writer = null;
                        }
                    }
                }
            }
        }).start();

    }

    private String getFileName() {
        log("getFileName");
        if (fileName.equals("")) {
            generateFileName();
        }
        log("getFileName---fileName:" + fileName);
        return fileName;
    }

    private void generateFileName() {
        log("generateFileName");
        long timeSeconds = System.currentTimeMillis();
        String time = Long.parseLong(String.valueOf(timeSeconds)) + "";
        // The name has the shape month-day_hour:minute:second followed by "_log.txt"; the round
        // trip through a string returns the same millisecond value.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd_HH:mm:ss");
        String name = format.format(new Date(Long.parseLong(time)));
        fileName = name + "_log.txt";
    }

    public static LogcatRecorder getInstance(Context context) {
        // First call creates the instance under the class lock; later calls return the existing
        // one.
        if (instance == null) {
            synchronized (LogcatRecorder.class) {
                if (instance == null) {
                    instance = new LogcatRecorder(context);
                }
            }
        }
        return instance;
    }

    public void startRecord(final LineListener listener) {
        // Without the marker file, nothing is logged or started.
        if (!recording) {
            return;
        }
        log("startRecord---logTag:" + filterTag + ",logLevel:" + logLevel);
        try {
            List<String> commandLine = new ArrayList<String>();
            commandLine.add("logcat");
            commandLine.add("-v");
            commandLine.add("time");
            // The resulting command is "logcat -v time *:V", which prints each entry with a
            // timestamp.
            commandLine.add("*:" + logLevel);

            List<String> commandClearCache = new ArrayList<String>();
            commandClearCache.add("logcat");
            commandClearCache.add("-c");
            String[] commandClearCacheArry = commandClearCache.toArray(new String[commandClearCache.size()]);
            // Clearing the buffer first means the file holds only entries logged after this start.
            Runtime.getRuntime().exec(commandClearCacheArry);

            if (logcatProcess != null) {
                // Only one logcat process feeds a file at a time; a repeated startRecord replaces
                // the previous one.
                logcatProcess.destroy();
            }
            logcatProcess = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
            saveLogToCache(logcatProcess.getInputStream(), listener);
        } catch (IOException e) {
            log("startRecord---exception:" + e.toString());
            e.printStackTrace();
        }
    }

    // Recording is only enabled when a marker file for this app exists on external storage
    private boolean checkRecordingEnabled(Context context) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "APP_TOOLS" + File.separator + CommonUtil.getAppKey(AppInfo.defaultAppType.name, context) + "_RecodeLogFile");
        return file.exists();
    }


}
