/*
 * Drives an automatic painting run: start schedules a TickTask on a java.util.Timer, the task
 * takes regions through takeNextItem until it returns null, and stop cancels both task and timer.
 * The progress float is set by ProgressPostRunnable through the static helpers and read by the
 * listener posts.
 */
package app.coloring;

import app.beautify.PaintRules;

import com.galvevex.incolor.model.PaintRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProgressTimer {
  private final PaintSession host;
  public int completedItems = 0;
  private Timer timer;
  private TimerTask timerTask;
  /**
   * TickTask adds tickPeriod to tickCount, so these count milliseconds: with 20 ms ticks and 150
   * per item, an item is taken on every 8th tick, after 160 ms.
   */
  public int tickCount = 0;
  public int ticksPerItem = 150;
  public int totalItems = 30;
  private float progress;
  public long tickPeriod = 20;

  public ProgressTimer(PaintSession host) {
    this.host = host;
    completedItems = 0;

    ArrayList<Integer> paintedIds = host.ensurePaintState().getPaintedItemIds();
    List<PaintRegion> list = PaintRules.getInstance()
      .getItems("" + host.getItem().getId(), host.getZipPath());
    // The cap applies only once some regions are painted: 40 regions with 25 painted gives min(15,
    // 30) = 15, while a fresh picture keeps 30.
    if (paintedIds != null && !paintedIds.isEmpty() && list != null && !list.isEmpty()) {
      int remaining = list.size() - paintedIds.size();
      this.totalItems = Math.min(remaining, totalItems);
    }
  }

  public static float setProgress(ProgressTimer progressTimer, float value) {
    progressTimer.progress = value;
    return value;
  }

  public static float addProgress(ProgressTimer progressTimer, float delta) {
    return progressTimer.progress += delta;
  }

  public static PaintSession getHost(ProgressTimer progressTimer) {
    return progressTimer.host;
  }

  public static float getProgress(ProgressTimer progressTimer) {
    return progressTimer.progress;
  }

  public static Timer getTimer(ProgressTimer progressTimer) {
    return progressTimer.timer;
  }

  public void stop() {
    completedItems = 0;
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Resolves the head of the host's nextPaintItemIds to a region without removing it; null when
   * that list is missing or empty.
   */
  private PaintRegion peekNextItem() {
    if (host.ensurePaintState().nextPaintItemIds == null ||
      host.ensurePaintState().nextPaintItemIds.isEmpty()) {
      return null;
    }

    Integer id = host.ensurePaintState().nextPaintItemIds.get(0);
    return PaintRules.getInstance().findItem(id, "" + host.getItem().getId(), host.getZipPath());
  }

  /**
   * completedItems grows only when a region was found, and after totalItems regions this returns
   * null, which TickTask treats as the end.
   */
  public PaintRegion takeNextItem() {
    if (completedItems < totalItems) {
      PaintRegion next = peekNextItem();
      if (next == null) {
        return null;
      }

      completedItems++;
      return next;
    }
    return null;
  }

  public void start(ProgressListener l) {
    // stop first cancels any earlier timer and resets completedItems, so calling start again does
    // not leave two timers running.
    stop();
    if (timer == null) {
      timer = new Timer();
    }
    if (timerTask == null) {
      timerTask = new TickTask(this, l);
    }

    if (l != null) {
      l.onStart();
    }

    timer.scheduleAtFixedRate(timerTask, tickPeriod, tickPeriod);
  }


  public interface ProgressListener {
    void onProgress(float progress);

    void onItemPainted(PaintRegion paintItem, float currentProgress);

    void onStart();

    void onEnd();
  }

}
