/*
 * Carries a region taken by TickTask to the main thread and passes it to the listener, if set,
 * with the timer's progress as read when this runs, not when it was posted.
 */
package app.coloring;

import app.coloring.ProgressTimer.ProgressListener;

import com.galvevex.incolor.model.PaintRegion;

public class ItemPostRunnable implements Runnable {
  public final TickTask tickTask;
  public final PaintRegion item;

  public ItemPostRunnable(TickTask tickTask, PaintRegion item) {
    this.tickTask = tickTask;
    this.item = item;
  }

  @Override
  public void run() {
    ProgressListener listener = tickTask.listener;
    if (listener != null) {
      listener.onItemPainted(item, ProgressTimer.getProgress(tickTask.timer));
    }
  }
}
