package com.google.android.play.corecommon;

/**
 * This class was created automatically by the aapt tool from the resource data it found. It
 * should not be modified by hand.
 */
public final class R {
  private R() {}

  public static final class style {
    private style() {}
    public static final int Theme_PlayCore_Transparent = 0x7f14023a;
  }
}
