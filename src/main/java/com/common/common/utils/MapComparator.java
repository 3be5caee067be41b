/*
 * Sorts a list of maps in place by the value each map holds under one key, with optional
 * lower-casing of strings. Both values pass through PriceFormatter.parseValue before comparing;
 * strings are then ordered with a Chinese-locale Collator and other values by their own compareTo.
 * Null or blank values sort first, and descending order simply negates the result.
 */
package com.common.common.utils;

import app.device.PriceFormatter;

import androidx.annotation.Keep;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *  list排序方法
 *
 */
@Keep
public class MapComparator implements Comparator {

    private String key = null;

    /**
     * 忽略大小写
     */
    private boolean ignoreCase = false;

    /**
     * 升序
     */
    private boolean ascending = true;

    public MapComparator(String key, boolean ignoreCase, boolean ascending) {
        this.key = key;
        this.ignoreCase = ignoreCase;
        this.ascending = ascending;
    }

    /**
     * Leaves the list untouched when it is null, empty, or holds any element that is not a Map, so
     * compare never casts a non-Map.
     */
    public static void sort(List list, String key, boolean ignoreCase, boolean ascending) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!(list.get(i) instanceof Map)) {
                    return;
                }
            }
            Collections.sort(list, new MapComparator(key, ignoreCase, ascending));
        }
    }

    @Override
    public int compare(Object o1, Object o2) {

        // A missing key gives null, which sorts before every present value.
        Object str_a = ((Map) o1).get(key);
        Object str_b = ((Map) o2).get(key);

        if (ignoreCase && str_a instanceof String && str_b instanceof String) {
            str_a = ((String) str_a).toLowerCase();
            str_b = ((String) str_b).toLowerCase();
        }

        // If parseValue throws, any value already converted stays converted and the other keeps
        // its original form.
        try {
            str_a = PriceFormatter.parseValue(str_a);
            str_b = PriceFormatter.parseValue(str_b);
        } catch (Exception e) {

        }
        // Built on every comparison; orders Chinese text by the rules of the Chinese locale.
        Collator com = Collator.getInstance(Locale.CHINA);    //中文排序

        int flag = 0;
        try {

            if (str_a instanceof String && str_b instanceof String) {
                // Blank strings sort first. When both are blank they are reported as equal.
                if (str_a == null || ((String) str_a).trim().equals("")) {
                    flag = (str_b == null || ((String) str_b).trim().equals("")) ? 0 : -1;
                } else if (str_b == null || ((String) str_b).trim().equals("")) {
                    flag = 1;
                } else {
                    flag = com.compare(str_a, str_b);
                }
            } else {
                if (str_a == null) {
                    // E.g. a null and 5 gives -1, placing the null first in ascending order.
                    flag = str_b != null ? -1 : 0;
                } else if (str_b == null) {
                    flag = 1;
                } else {
                    // Both values must be comparable with each other; mixed types such as a number
                    // and a string throw ClassCastException, which the catch below handles.
                    flag = ((Comparable) str_a).compareTo(str_b);
                }
            }
        } catch (RuntimeException e) {
            System.out.println("排序错误 [" + str_a + "] and [" + str_b + "]:" + e.getMessage());
            // A failed comparison counts the pair as equal in both directions.
            return 0;
        }
        // Descending order negates the flag, e.g. 1 becomes -1.
        return ascending ? flag : -flag;
    }
}
