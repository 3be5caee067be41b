package app.zalrador;

import com.weltaria.app.base.AppBaseApp;

import java.util.Locale;

/**
 * Fills a count into a text of the resources ("%d pictures"). A text without a place for it is
 * returned unchanged rather than failing.
 */
public class TextFormatter {

    public static String format(String text, int value) {
        if (text == null) {
            return "";
        }
        try {
            return String.format(Locale.getDefault(), text, value);
        } catch (java.util.IllegalFormatException e) {
            return text;
        }
    }

    /** The string resource resId with value filled in; resId 0 (a key not found) gives "". */
    public static String format(int resId, int value) {
        if (resId == 0) {
            return "";
        }
        return format(AppBaseApp.cur().getString(resId), value);
    }
}
