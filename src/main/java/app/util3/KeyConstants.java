/*
 * Holds two key strings that are built at class load by reversing stored literals through
 * SafeConverter.reverseString.
 */
package app.util3;

/**
 * key常量，以反转字符串的形式保存
 * */
public class KeyConstants {


    public final static String PRIMARY_KEY = SafeConverter.reverseString("di_tbd_");

    public final static String SECONDARY_KEY = SafeConverter.reverseString("di_tbd_");
}
