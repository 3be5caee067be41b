/*
 * Static entry points that forward value comparison, natural ordering and selector-based
 * comparator building straight to ComparatorCore, returning raw Comparator types.
 */
package compare;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ComparatorHelper extends ComparatorBase {
    public static int compareValues(@Nullable Comparable a, @Nullable Comparable b) {
        return ComparatorCore.compareValues(a, b);
    }

    @NotNull
    public static Comparator naturalOrder() { return ComparatorCore.naturalOrder(); }

    @NotNull
    public static Comparator compareBy(@NotNull Function1... selectors) {
        return ComparatorCore.compareBy(selectors);
    }
}
