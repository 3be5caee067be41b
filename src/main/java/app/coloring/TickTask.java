/*
 * Runs on the Timer thread every tickPeriod; once the added time reaches ticksPerItem it takes the
 * next region, and every tick past the first check posts one runnable to the main thread: item,
 * end or progress.
 */
package app.coloring;

import com.galvevex.incolor.model.PaintRegion;

import java.util.TimerTask;

import app.coloring.ProgressTimer.ProgressListener;
import app.zalrador.NavHelper;

public class TickTask extends TimerTask {
  public final ProgressTimer timer;
  public final ProgressListener listener;

  public TickTask(ProgressTimer timer, ProgressListener l) {
    this.timer = timer;
    listener = l;
  }

  @Override
  public void run() {
    // Does nothing once stop has cleared the timer or without a host.
    if (ProgressTimer.getTimer(timer) == null || ProgressTimer.getHost(this.timer) == null) {
      return;
    }

    // one item is painted every ticksPerItem milliseconds
    this.timer.tickCount += this.timer.tickPeriod;
    if (this.timer.tickCount >= this.timer.ticksPerItem) {
      this.timer.tickCount = 0;

      PaintRegion item = this.timer.takeNextItem();
      // Without a region the end is posted before stop cancels this task and the timer.
      if (item == null) {
        NavHelper.runOnMain(new EndPostRunnable(this));
        this.timer.stop();
        return;
      }

      NavHelper.runOnMain(new ItemPostRunnable(this, item));
      return;
    }

    NavHelper.runOnMain(new ProgressPostRunnable(this));
  }
}
