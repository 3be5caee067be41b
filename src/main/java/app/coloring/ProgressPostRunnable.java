/*
 * On the main thread, sets the timer's progress to finished items plus the current item's tick
 * fraction, then reports it; skipped entirely when no listener is set.
 */
package app.coloring;

import app.coloring.ProgressTimer.ProgressListener;

public class ProgressPostRunnable implements Runnable {
  public final TickTask tickTask;

  public ProgressPostRunnable(TickTask tickTask) {
    this.tickTask = tickTask;
  }

  @Override
  public void run() {
    ProgressListener listener = tickTask.listener;
    if (listener != null) {
      // Example: 3 of 30 items done and tickCount 60 of 150 gives 3/30 + 60/150/30 = 0.1 + 0.0133
      // ≈ 0.113.
      ProgressTimer.setProgress(tickTask.timer, (float) tickTask.timer.completedItems / (float) tickTask.timer.totalItems);
      ProgressTimer.addProgress(tickTask.timer, (float) tickTask.timer.tickCount / (float) tickTask.timer.ticksPerItem / (float) tickTask.timer.totalItems);
      tickTask.listener.onProgress(ProgressTimer.getProgress(tickTask.timer));
    }
  }
}
