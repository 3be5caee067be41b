/*
 * Static helpers hand a RowSortedTable's rowMap and rowKeySet views back to callers as raw types.
 */
package com.google.common.collect;

import java.util.Map;
import java.util.Set;

public final class LzvwW_2<R, C, V> {
  public static Map aoQVG(RowSortedTable table) {
    return table.rowMap();
  }

  public static Set s(RowSortedTable table) {
    return table.rowKeySet();
  }
}
