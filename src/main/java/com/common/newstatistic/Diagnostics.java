package com.common.newstatistic;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Logger2;

/**
 * The SDK's own logging, its reports of internal failures, and the hook that adds the app's common
 * properties to each upload.
 */
class Diagnostics {

    static class LogPrinter {
        static void debug(String tag, String msg) {
            Logger2.debug(tag, msg);
        }

        static void info(String tag, String msg) {
            Logger2.info(tag, msg);
        }

        static void warn(String tag, String msg) {
            Logger2.warn(tag, msg);
        }

        static void error(String tag, String msg) {
            Logger2.error(tag, msg);
        }
    }

    static class EventReporter {
        private static int reportCount;

        /** Logs an internal failure of the SDK with its details; the count is kept for the session. */
        static synchronized void report(String name, JSONObject details) {
            reportCount++;
            Logger2.error("NDStatistic.Diagnostics", "[" + reportCount + "] " + name + ": " + details);
        }

        static synchronized int getReportCount() {
            return reportCount;
        }
    }

    static class EventListener {
        /**
         * Adds the common properties to an upload. Keys the upload already has are kept, so the
         * batch's own "data", "_uuid" and "serial" are never replaced.
         */
        static void dispatch(JSONObject commonProps, JSONObject upload) throws JSONException {
            Iterator<String> keys = commonProps.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!upload.has(key)) {
                    upload.put(key, commonProps.get(key));
                }
            }
        }
    }
}
