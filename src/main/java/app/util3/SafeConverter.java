/*
 * Converts loosely typed values to int. IntParser maps null, "" and "null" to 0, converts Numbers
 * by narrowing, and parses anything else from its text, throwing on bad input. parseInt exposes
 * that behaviour directly, while parseIntOrDefault returns the default for null, "", "null" or any
 * exception.
 */
package app.util3;

/**
 * 字符串转换类，确保经过转换保证不出错
 * */
public class SafeConverter {

    public static int parseIntOrDefault(Object obj, int defEv) {
        int ret;
        if (obj == null) {
            return defEv;
        }
        try {
            // equals on a literal accepts any Object, and only a String with equal content
            // matches. So parseIntOrDefault("12a", 7) yields 7 through the catch, and
            // parseIntOrDefault(3.9, 7) yields 3.
            if ("".equals(obj)) {
                ret = defEv;
            } else if (("null").equals(obj)) {
                ret = defEv;
            } else {
                ret = IntParser.parse(obj);
            }
        } catch (Exception e) {
            ret = defEv;
        }

        return ret;
    }

    public static class IntParser {

        public static int parse(Object obj) {
            int ret;
            if (obj == null) {
                ret = 0;
            } else if ("".equals(obj)) {
                ret = 0;
            } else if ("null".equals(obj)) {
                ret = 0;
            } else if (obj instanceof String) {
                ret = Integer.parseInt((String) obj);
            } else if (obj instanceof Number) {
                // intValue truncates toward zero, so 3.9 becomes 3 and -3.9 becomes -3. A Long
                // outside the int range keeps only its low 32 bits.
                ret = ((Number) obj).intValue();
            } else {
                // Parses the value's text, so an object printing as "42" gives 42, while " 42"
                // with a space throws NumberFormatException.
                ret = Integer.parseInt(obj.toString());
            }
            return ret;
        }
    }

    /**
     * 反转字符串
     *
     * @param orig 原始字符串
     * @return 反转后的字符串
     */
    public static String reverseString(String orig) {
        String reverse = new StringBuilder().append(orig).reverse().toString();

        // This is logged only when Logger2 is enabled. The location prefix names reverseString
        // itself, as it is debug's direct caller.
        Logger2.debug("NDStatistic.Info", "reverseOriginString: " + orig + " output: " + reverse);

        return reverse;
    }

    /**
     * Parses int value. Returns 0 for null, empty or "null" input.
     *
     * @param value Object value
     * @return int value
     * @throws NumberFormatException if the value cannot be parsed
     */
    public static int parseInt(Object value) {
        return IntParser.parse(value);
    }
}
