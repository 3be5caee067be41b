/*
 * Static wrappers that pass their arguments unchanged and return the delegate's result. Every
 * method except floatRangeTo forwards to RangeUtils; floatRangeTo forwards to FloatRangeFactory.
 * Because the class extends RangeUtils, each static method here hides the same-named one in
 * RangeUtils, so callers that go through RangeUtilsKt reach these wrappers.
 */
package math.ranges;

import kotlin.SinceKotlin;
import kotlin.random.Random;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

/**
 * Static entry points that delegate to {@link RangeUtils} and {@link FloatRangeFactory}.
 */
public final class RangeUtilsKt extends RangeUtils {

    public static int coerceAtLeastInt(int i, int i2) {
        // The RangeUtils qualifier matters: an unqualified call here would bind to this hiding
        // method and recurse until the stack overflowed. The same holds for every forwarding call
        // below.
        return RangeUtils.coerceAtLeastInt(i, i2);
    }

    public static float coerceAtLeastFloat(float f, float f2) {
        return RangeUtils.coerceAtLeastFloat(f, f2);
    }

    public static long coerceInLong(long j, long j2, long j3) {
        return RangeUtils.coerceInLong(j, j2, j3);
    }

    @NotNull
    public static kotlin.ranges.s_2 intProgression(int i, int i2) {
        return RangeUtils.intProgression(i, i2);
    }

    public static int coerceAtMostInt(int i, int i2) {
        return RangeUtils.coerceAtMostInt(i, i2);
    }

    public static int coerceInInt(int i, int i2, int i3) {
        return RangeUtils.coerceInInt(i, i2, i3);
    }

    public static long coerceAtLeastLong(long j, long j2) {
        return RangeUtils.coerceAtLeastLong(j, j2);
    }

    @NotNull
    public static IntRange intRangeTo(int i, int i2) {
        return RangeUtils.intRangeTo(i, i2);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static FloatRange floatRangeTo(float f, float f2) {
        // This is the only wrapper whose delegate is FloatRangeFactory rather than RangeUtils.
        return FloatRangeFactory.floatRangeTo(f, f2);
    }

    public static long coerceAtMostLong(long j, long j2) {
        return RangeUtils.coerceAtMostLong(j, j2);
    }

    @NotNull
    public static kotlin.ranges.s_2 stepProgression(@NotNull kotlin.ranges.s_2 _this, int i) {
        // The receiver progression goes first and the int second, in the same order the delegate
        // expects.
        return RangeUtils.stepProgression(_this, i);
    }

    public static float coerceAtMostFloat(float f, float f2) {
        return RangeUtils.coerceAtMostFloat(f, f2);
    }

    public static float coerceInFloat(float f, float f2, float f3) {
        return RangeUtils.coerceInFloat(f, f2, f3);
    }

    @SinceKotlin(version = "1.3")
    public static int randomInRange(@NotNull IntRange intRange, @NotNull Random random) {
        // The caller's Random instance is passed through, so results follow that generator's seed.
        return RangeUtils.randomInRange(intRange, random);
    }
}
