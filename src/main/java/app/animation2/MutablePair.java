/*
 * Holds two nullable values of one type that setPair replaces in place, and counts as equal to
 * another MutablePair or an androidx Pair whose elements are equal, with a hash built from both
 * elements.
 */
package app.animation2;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pair;

/**
 * Copy of {@link androidx.core.util.Pair} except that it can be mutated.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MutablePair<T> {
    @Nullable
    T first;
    @Nullable
    T second;

    private static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public void setPair(T first, T second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MutablePair) {
            MutablePair<?> mp = (MutablePair<?>) o;
            return objectsEqual(mp.first, first) && objectsEqual(mp.second, second);
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair p = (Pair) o;
        return objectsEqual(p.first, first) && objectsEqual(p.second, second);
    }

    @Override
    public int hashCode() {
        // Null elements hash as 0 and the two are XORed, so (a, b) and (b, a) share a hash, and
        // two equal elements give 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
