/*
 * Static methods hand tasks to a ListeningScheduledExecutorService's one-shot, fixed-rate or
 * fixed-delay scheduling and return the resulting future typed as ScheduledFuture.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Sda_2 {
  public static ScheduledFuture aoQVG(
      ListeningScheduledExecutorService service, Callable callable, long delay, TimeUnit unit) {
    return service.schedule(callable, delay, unit);
  }

  public static ScheduledFuture s(
      ListeningScheduledExecutorService service, Runnable runnable, long delay, TimeUnit unit) {
    return service.schedule(runnable, delay, unit);
  }

  public static ScheduledFuture q(
      ListeningScheduledExecutorService service,
      Runnable runnable,
      long initialDelay,
      long period,
      TimeUnit unit) {
    // Runs start at initialDelay and then every period, counted from each start; they continue
    // until cancelled or a run throws.
    return service.scheduleAtFixedRate(runnable, initialDelay, period, unit);
  }

  public static ScheduledFuture BXWS(
      ListeningScheduledExecutorService service,
      Runnable runnable,
      long initialDelay,
      long delay,
      TimeUnit unit) {
    // Each run waits delay after the previous run ends, so a slow run pushes every later run back.
    return service.scheduleWithFixedDelay(runnable, initialDelay, delay, unit);
  }
}
