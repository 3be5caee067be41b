/*
 * Flattens an exception into an Object array of alternating keys and values. The array holds the
 * class name, message, printed stack trace and an optional error code.
 */
package errors;

import android.text.TextUtils;
import android.util.Pair;

import com.welsavel.ignite.authenticator.events.c_2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public final class ExceptionInfo {
    /**
     * 把异常信息整理成键值交替排列的数组
     */
    public static Object[] buildErrorPairs(Exception e, c_2 severity) {
        // Initial capacity is only a hint; with a stack trace and a severity the list grows to
        // four pairs.
        ArrayList<Pair<String, String>> infos = new ArrayList<Pair<String, String>>(3);
        infos.add(new Pair<String, String>("exception_name", e.getClass().getSimpleName()));
        // The description pair is always added, even when getMessage returns null.
        infos.add(new Pair<String, String>("description", e.getMessage()));
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String stackTrace = sw.getBuffer().toString();
        // The stack trace pair is added only when the printed trace is non-empty.
        if (!TextUtils.isEmpty(stackTrace)) {
            infos.add(new Pair<String, String>("stack_trace", stackTrace));
        }

        // With a null severity the error_code pair is left out entirely rather than sent empty.
        if (severity != null) {
            infos.add(new Pair<String, String>("error_code", severity.e()));
        }

        // Each pair i lands at slots 2i and 2i+1. For example, four pairs give an eight-slot array
        // with keys at 0, 2, 4 and 6.
        Object[] ret = new Object[infos.size() * 2];
        int key = 0;
        int value = 1;
        for (int index = 0; index < infos.size(); index++) {
            Pair<String, String> pair = infos.get(index);
            ret[key] = pair.first;
            ret[value] = pair.second;
            key += 2;
            value += 2;
        }
        return ret;
    }
}
