/*
 * Static method s ignores its DataSource; the immutable Collections.emptyMap it returns rejects
 * any put.
 */
package com.google.android.exoplayer2.upstream;

import java.util.Collections;
import java.util.Map;

public final class XJu_2 {
    /**
     * Returns an empty map.
     */
    public static Map s(DataSource dataSource) {
        return Collections.emptyMap();
    }
}
