/*
 * Static facade in kotlin.text whose methods each forward their argument unchanged to s_2 or
 * CharsKt__CharJVMKt and return that result.
 */
package kotlin.text;

import kotlin.ExperimentalStdlibApi;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

import org.jetbrains.annotations.NotNull;

public final class CharsKt extends s_2 {
   /**
    * Private so the class cannot be instantiated; callers use only its static methods.
    */
   private CharsKt() {
   }

   @SinceKotlin(
      version = "1.5"
   )
   @NotNull
   public static String XJu(char c) {
      return s_2.XJu(c);
   }

   @PublishedApi
   public static int checkRadix(int radix) {
      return CharsKt__CharJVMKt.checkRadix(radix);
   }

   @SinceKotlin(
      version = "1.5"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   public static int q(char c) {
      return s_2.q(c);
   }
}
