/*
 * Exposes four static string-conversion helpers, one each for long, int, short and byte arrays.
 * Each helper returns what the same-named static method of the base class returns for the same
 * array.
 */
package unsigned.arrays;

import kotlin.ExperimentalUnsignedTypes;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Delegates to the implementations in {@link UnsignedArraysBase}.
 */
public final class UnsignedArraysKt extends UnsignedArraysBase {
    @ExperimentalUnsignedTypes
    @SinceKotlin(version = "1.4")
    @NotNull
    public static java.lang.String longArrayToString(@Nullable long[] $this$joinToString) {
        // The annotations declare a nullable array as input and a non-null string as output. A
        // null array is passed straight to the base method without any check here.
        return UnsignedArraysBase.longArrayToString($this$joinToString);
    }

    @ExperimentalUnsignedTypes
    @SinceKotlin(version = "1.4")
    @NotNull
    public static java.lang.String intArrayToString(@Nullable int[] $this$joinToString) {
        return UnsignedArraysBase.intArrayToString($this$joinToString);
    }

    @ExperimentalUnsignedTypes
    @SinceKotlin(version = "1.4")
    @NotNull
    public static java.lang.String shortArrayToString(@Nullable short[] $this$joinToString) {
        return UnsignedArraysBase.shortArrayToString($this$joinToString);
    }

    @ExperimentalUnsignedTypes
    @SinceKotlin(version = "1.4")
    @NotNull
    public static java.lang.String byteArrayToString(@Nullable byte[] $this$joinToString) {
        // The call is qualified with the base class name, so it resolves to the base class's
        // static method and does not call this method recursively.
        return UnsignedArraysBase.byteArrayToString($this$joinToString);
    }
}
