/*
 * Static entry points that forward rounding of double or float to long or int, and long-to-int
 * narrowing, to the inherited NumericConversions helpers. The four rounding methods are marked as
 * available since Kotlin 1.2, and none adds logic of its own.
 */
package app.numeric;

import kotlin.SinceKotlin;

public final class FloatConversionsKt extends NumericConversions {
    @SinceKotlin(version = "1.2")
    public static long roundDoubleToLong(double receiver$0) {
        return NumericConversions.roundToLong(receiver$0);
    }

    @SinceKotlin(version = "1.2")
    public static long roundFloatToLong(float receiver$0) {
        return NumericConversions.roundToLong(receiver$0);
    }

    @SinceKotlin(version = "1.2")
    public static int roundDoubleToInt(double receiver$0) {
        return NumericConversions.roundToInt(receiver$0);
    }

    @SinceKotlin(version = "1.2")
    public static int roundFloatToInt(float receiver$0) {
        return NumericConversions.roundToInt(receiver$0);
    }

    public static int longToInt(long receiver$0) {
        // Values outside int range get whatever handling NumericConversions.toInt applies; nothing
        // is checked here.
        return NumericConversions.toInt(receiver$0);
    }
}
