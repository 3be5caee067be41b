/*
 * Single-method callback that receives a result of type T.
 */
package com.airbnb.lottie;

public interface NRmil<T> {
  void onResult(T result);
}
