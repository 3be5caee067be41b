/*
 * Static methods submit a Callable or Runnable to a ListeningExecutorService and return its future
 * typed as a plain Future.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class sTSp_2 {
  public static Future q(ListeningExecutorService service, Callable callable) {
    return service.submit(callable);
  }

  public static Future s(ListeningExecutorService service, Runnable runnable) {
    return service.submit(runnable);
  }

  public static Future aoQVG(
      ListeningExecutorService service, Runnable runnable, @ParametricNullness Object success) {
    // The future yields success once runnable completes normally.
    return service.submit(runnable, success);
  }
}
