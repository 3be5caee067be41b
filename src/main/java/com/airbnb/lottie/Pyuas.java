/*
 * Holds a width, height, id and file name fixed at construction, plus a bitmap that stays null
 * until TUC sets it.
 */
package com.airbnb.lottie;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class Pyuas {
  private final int MRmTA;
  private final int ClcFd;
  private final String HJ;
  private final String kE;
  @Nullable private Bitmap isB;

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public Pyuas(int width, int height, String id, String fileName, String dirName) {
    this.MRmTA = width;
    this.ClcFd = height;
    this.HJ = id;
    this.kE = fileName;
  }

  /**
   * Getter names do not match field order: ClcFd returns the file name, HJ the height, isB the
   * width and kE the id.
   */
  public String ClcFd() {
    return kE;
  }

  public int HJ() {
    return ClcFd;
  }

  @Nullable
  public Bitmap MRmTA() {
    return isB;
  }

  public void TUC(@Nullable Bitmap bitmap) {
    this.isB = bitmap;
  }

  public int isB() {
    return MRmTA;
  }

  public String kE() {
    return HJ;
  }
}
