package app.zalrador;

import com.weltaria.app.base.AppBaseApp;

public class FormatUtil {
    /**
     * On any failure, such as a conversion that doesn't fit an int or a null pattern, the
     * exception is logged and the unformatted pattern is returned.
     */
    public static String formatInt(String formatString, int val) {
        try {
            return String.format(formatString, val);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            NavHelper.logException(ex);
            return formatString;
        }
    }
    public static String formatString(String formatString, String val) {
        try {
            return String.format(formatString, val);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            NavHelper.logException(ex);
            return formatString;
        }
    }
    public static String formatTwoInts(String formatString, int val, int val2) {
        try {
            return String.format(formatString, val, val2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            NavHelper.logException(ex);
            return formatString;
        }
    }
    /**
     * The resource must take two int arguments in order, e.g. "%1$d of %2$d" with 3 and 5 gives "3
     * of 5".
     */
    public static String getFormattedResource(int string_res_id, int int1, int int2) {
        return formatTwoInts(AppBaseApp.cur().getString(string_res_id), int1, int2);
    }

    public static String getFormattedStringResource(int string_res_id, String string) {
        return formatString(AppBaseApp.cur().getString(string_res_id), string);
    }

    public static String getFormattedIntResource(int string_res_id, int number) {
        return formatInt(AppBaseApp.cur().getString(string_res_id), number);
    }

    /** The id of the string resource named name, or 0 when there is none (or name is empty). */
    public static int getStringId(android.content.Context context, String name) {
        if (context == null || android.text.TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /** The text of the string resource named name; a name with no resource is shown as it is. */
    public static String getStringByName(android.content.Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? (name == null ? "" : name) : context.getString(id);
    }

    /** A random whole number from min to max, both included. */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + new java.util.Random().nextInt(max - min + 1);
    }
}
