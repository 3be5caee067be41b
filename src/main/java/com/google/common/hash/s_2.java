/*
 * Static methods each forward one value to the matching put method of a Hasher and return the sink
 * it yields, so calls chain. The hash depends on the order of calls, so swapping two puts changes
 * the result.
 */
package com.google.common.hash;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class s_2 {
  public static PrimitiveSink aoQVG(Hasher hasher, byte b) {
    return hasher.putByte(b);
  }

  public static PrimitiveSink BXWS(Hasher hasher, byte[] bytes) {
    return hasher.putBytes(bytes);
  }

  public static PrimitiveSink XJu(Hasher hasher, byte[] bytes, int off, int len) {
    // Only len bytes from off are fed; a range past the array end throws
    // IndexOutOfBoundsException.
    return hasher.putBytes(bytes, off, len);
  }

  public static PrimitiveSink q(Hasher hasher, ByteBuffer bytes) {
    // Feeds the buffer's remaining bytes and leaves its position at its limit.
    return hasher.putBytes(bytes);
  }

  public static PrimitiveSink s(Hasher hasher, boolean b) {
    return hasher.putBoolean(b);
  }

  public static PrimitiveSink HKgG(Hasher hasher, short s) {
    return hasher.putShort(s);
  }

  public static PrimitiveSink sTSp(Hasher hasher, int i) {
    return hasher.putInt(i);
  }

  public static PrimitiveSink Sda(Hasher hasher, long l) {
    return hasher.putLong(l);
  }

  public static PrimitiveSink BZS(Hasher hasher, char c) {
    return hasher.putChar(c);
  }

  public static PrimitiveSink c(Hasher hasher, float f) {
    return hasher.putFloat(f);
  }

  public static PrimitiveSink LzvwW(Hasher hasher, double d) {
    return hasher.putDouble(d);
  }

  public static PrimitiveSink IuB(Hasher hasher, CharSequence chars, Charset charset) {
    // Text is encoded with charset first, so one string hashes differently under different
    // charsets.
    return hasher.putString(chars, charset);
  }

  public static PrimitiveSink yZtUJ(Hasher hasher, CharSequence chars) {
    // Feeds each char as its two bytes, with no charset encoding.
    return hasher.putUnencodedChars(chars);
  }
}
