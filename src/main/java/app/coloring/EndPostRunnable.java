/*
 * Posted to the main thread when TickTask runs out of regions, telling the task's listener, if
 * set, that the run ended.
 */
package app.coloring;

import app.coloring.ProgressTimer.ProgressListener;

public class EndPostRunnable implements Runnable {
  public final TickTask tickTask;

  public EndPostRunnable(TickTask tickTask) {
    this.tickTask = tickTask;
  }

  @Override
  public void run() {
    ProgressListener listener = tickTask.listener;
    if (listener != null) {
      listener.onEnd();
    }
  }
}
