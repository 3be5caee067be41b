package app.device;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 数值、价格与字符串的安全转换：取不到、为空或解析失败时给默认值，从不抛出。
 */
public class PriceFormatter {

    private static final double MICROS = 1000000d;

    private static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    private static boolean blank(String s) {
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s);
    }

    // ---- int ----

    public static int toInt(Object value, int defValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String s = text(value);
        if (blank(s)) {
            return defValue;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static int parseInt(Object value, int defValue) {
        return toInt(value, defValue);
    }

    public static int doubleToInt(double value) {
        return (int) value;
    }

    public static int convertTime(double millis) {
        return (int) millis;
    }

    public static int roundToInt(float value) {
        return Math.round(value);
    }

    /** 单个数字字符的值，非数字为 -1 */
    public static int digitValue(char c) {
        return Character.isDigit(c) ? c - '0' : -1;
    }

    /** 登录方式（其序号的字符串）在登录方式名表中的位置，未知为 -1 */
    public static int getTypeIndex(String loginType) {
        int index = toInt(loginType, -1);
        return index >= 0 && index < 10 ? index : -1;
    }

    // ---- long ----

    public static long toLong(Object value, long defValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String s = text(value);
        if (blank(s)) {
            return defValue;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static long toLong(Object value) {
        return toLong(value, 0L);
    }

    public static long toMillis(double millis) {
        return (long) millis;
    }

    // ---- double / float ----

    public static double toDouble(Object value, double defValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String s = text(value);
        if (blank(s)) {
            return defValue;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double toDoubleValue(Object value) {
        return toDouble(value, 0d);
    }

    /** 汇率：非正数无效，取 1 */
    public static double convertRate(double rate) {
        return rate > 0 ? rate : 1d;
    }

    public static float toFloat(Object value, float defValue) {
        return (float) toDouble(value, defValue);
    }

    public static float toFloat(Object value) {
        return toFloat(value, 0f);
    }

    /** 价格串转数值，解析失败为 0 */
    public static double parsePrice(Object price) {
        return toDouble(price, 0d);
    }

    public static double toNumber(Object value) {
        return toDouble(value, 0d);
    }

    /** 带单位的尺寸串（如 "14.7dip"）的数值部分，没有数字为 0 */
    public static float parseValue(String value) {
        String s = text(value);
        int end = 0;
        while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.' || (end == 0 && s.charAt(end) == '-'))) {
            end++;
        }
        return (float) toDouble(s.substring(0, end), 0d);
    }

    /** 数字串转为 Double 以便按数值比较，其他值原样返回 */
    public static Object parseValue(Object value) {
        if (value instanceof String) {
            String s = ((String) value).trim();
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return value;
            }
        }
        return value;
    }

    // ---- boolean ----

    /** "1"/"true" 为真，"0"/"false" 为假，其余取默认值 */
    public static boolean toBoolean(Object value, boolean defValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = text(value);
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s)) {
            return false;
        }
        if (blank(s)) {
            return defValue;
        }
        return toInt(s, defValue ? 1 : 0) != 0;
    }

    // ---- String ----

    public static String asString(Object value, String defValue) {
        return value == null ? defValue : value.toString();
    }

    public static String asString(Object value) {
        return asString(value, "");
    }

    public static String toStr(Object value) {
        return asString(value, "");
    }

    public static String toStringValue(Object value, String defValue) {
        return asString(value, defValue);
    }

    public static String toStringValue(Object value) {
        return asString(value, "");
    }

    public static String objectToString(Object value) {
        return asString(value, "");
    }

    public static String getStringParam(String value) {
        return value == null ? "" : value;
    }

    public static String longToString(long value) {
        return String.valueOf(value);
    }

    public static String formatInt(int value) {
        return String.valueOf(value);
    }

    public static String formatValue(Object value) {
        return asString(value, "");
    }

    public static String toKey(Object value) {
        return asString(value, "");
    }

    public static String loginTypeOf(Object loginType) {
        return asString(loginType, "");
    }

    public static String typeOf(int type) {
        return String.valueOf(type);
    }

    public static String formatOsVersion(int sdkInt) {
        return String.valueOf(sdkInt);
    }

    /** 保留 digits 位小数 */
    public static String formatNumber(float value, int digits) {
        return String.format(Locale.ENGLISH, "%." + digits + "f", value);
    }

    /** 不带科学计数法的数值串；取不到时用 defValue */
    public static String formatDouble(double value, String defValue) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return defValue;
        }
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static String formatDouble(double value) {
        return formatDouble(value, "0");
    }

    /** micros 转美元价格串 */
    public static String formatMicros(double micros) {
        return formatDouble(micros / MICROS);
    }

    /** 去评价的时间，作为已评价的标记 */
    public static String getCommentValue() {
        return String.valueOf(System.currentTimeMillis());
    }

    // ---- URL 参数编码（ENCODE_DATA 等） ----

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // ---- 配置值（在线参数、meta-data）的读取 ----

    public static String parseString(Object value, String defValue) {
        return asString(value, defValue);
    }

    public static String parseString(Object value) {
        return asString(value, "");
    }

    /** 开关值：能解析的整数，其余为 0（关） */
    public static int parseSwitch(Object value) {
        return toInt(value, 0);
    }

    public static int parseInt(Object value) {
        return toInt(value, 0);
    }

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static double toDouble(Object value) {
        return toDouble(value, 0d);
    }

    public static boolean toBoolean(Object value) {
        return toBoolean(value, false);
    }
}
