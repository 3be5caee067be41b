/*
 * Makes its content pannable by drag and zoomable by pinch, and passes taps on to the first
 * DecalView child. onTouchEvent tracks whether one or several pointers are down and sends events
 * either to the ScaleDetector (pinch) or to the GestureDetector (scroll and tap). Pinching changes
 * this layout's scaleX and scaleY within a clamped range. Scrolling moves it with scrollBy. The
 * down and scrolled flags are shared between onTouchEvent and the gesture callbacks through static
 * accessors.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ZoomFrameLayout extends FrameLayout
{
  public class GestureListener implements GestureDetector.OnGestureListener
  {
    /**
     * The DecalView child is looked up on the first tap and then cached; once set, it is not
     * looked up again.
     */
    private void handleTap(int x, int y)
    {
      if (ZoomFrameLayout.getZoomChild(ZoomFrameLayout.this) == null)
        ZoomFrameLayout.setZoomChild(ZoomFrameLayout.this, ZoomFrameLayout.resolveZoomChild(ZoomFrameLayout.this));
      if (ZoomFrameLayout.getZoomChild(ZoomFrameLayout.this) == null)
        return;
      // x and y are the event coordinates in this layout, truncated to int; the child is enabled
      // only when selectItemAtPoint returns true.
      if (ZoomFrameLayout.getZoomChild(ZoomFrameLayout.this).selectItemAtPoint(x, y))
        ZoomFrameLayout.getZoomChild(ZoomFrameLayout.this).setEnabled(true);
    }

    private void scrollContent(float distanceX, float distanceY)
    {
      ZoomFrameLayout.this.scrollBy((int)distanceX, (int)distanceY);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
      ZoomFrameLayout.setDown(ZoomFrameLayout.this, true);
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
      return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
      // Example: a move of 3 by 2 px is ignored, while one of 6 px on either axis starts
      // scrolling. After that, every move scrolls until ACTION_UP clears the flag.
      if ((ZoomFrameLayout.isScrolled(ZoomFrameLayout.this)) || (Math.abs(distanceX) > 5.0F) || (Math.abs(distanceY) > 5.0F))
      {
        ZoomFrameLayout.setScrolled(ZoomFrameLayout.this, true);
        scrollContent(distanceX, distanceY);
        return true;
      }
      return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
      // A tap counts only if it began with onDown and no second pointer cleared the down flag
      // since.
      if (ZoomFrameLayout.isDown(ZoomFrameLayout.this))
        handleTap((int)e.getX(), (int)e.getY());
      ZoomFrameLayout.setDown(ZoomFrameLayout.this, false);
      return true;
    }
  }

  public class ScaleListener implements ScaleDetector.ScaleGestureListener
  {
    /**
     * Starts from the layout's scale at the time the listener is created.
     */
    private float scaleFactor = ZoomFrameLayout.this.getScaleX();
    public float maxScale = 3.0F;
    public float minScale = 0.7F;

    @Override
    public boolean onScale(ScaleDetector detector)
    {
      // Example: scale 2.5 times a detector factor of 1.4 gives 3.5, which is clamped to 3.0.
      this.scaleFactor = ZoomFrameLayout.this.getScaleX() * detector.getScaleFactor();
      if (this.scaleFactor < this.minScale)
        this.scaleFactor = this.minScale;
      else if (this.scaleFactor > this.maxScale)
        this.scaleFactor = this.maxScale;
      ZoomFrameLayout.this.setScaleX(this.scaleFactor);
      ZoomFrameLayout.this.setScaleY(this.scaleFactor);
      return false;
    }

    @Override
    public void onScaleEnd(ScaleDetector detector)
    {
    }

    @Override
    public boolean onScaleBegin(ScaleDetector detector)
    {
      return true;
    }
  }

  /**
   * Touch mode values: 0 with no gesture, 1 for one finger, 2 for pinch.
   */
  private int idleMode = 0;
  private int singleMode = 1;
  private int zoomMode = 2;
  private ScaleDetector scaleDetector;
  private GestureDetector gestureDetector;
  private boolean multiTouch = false;
  private boolean scrolled = false;
  private boolean down = false;
  /**
   * Cached first DecalView child; null until the first tap finds one.
   */
  private DecalView zoomChild;
  private int touchMode = idleMode;

  public ZoomFrameLayout(@NonNull Context context)
  {
    super(context);
    initGestures();
  }

  public ZoomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    initGestures();
  }

  public ZoomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initGestures();
  }

  private DecalView findZoomChild()
  {
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      if (child instanceof DecalView)
          return (DecalView)child;
    }
    return null;
  }

  public static DecalView getZoomChild(ZoomFrameLayout zoomFrameLayout) {
    return zoomFrameLayout.zoomChild;
  }

  public static boolean isDown(ZoomFrameLayout zoomFrameLayout) {
    return zoomFrameLayout.down;
  }

  public static boolean isScrolled(ZoomFrameLayout zoomFrameLayout) {
    return zoomFrameLayout.scrolled;
  }

  public static DecalView resolveZoomChild(ZoomFrameLayout zoomFrameLayout) {
    return zoomFrameLayout.findZoomChild();
  }

  public static DecalView setZoomChild(ZoomFrameLayout layout,DecalView decalView) {
    layout.zoomChild = decalView;
    return decalView;

  }

  public static boolean setScrolled(ZoomFrameLayout zoomFrameLayout, boolean scrolled) {
    zoomFrameLayout.scrolled = scrolled;
    return scrolled;
  }

  public static boolean setDown(ZoomFrameLayout layout,boolean down) {
    layout.down=down;
    return down;

  }

  private void initGestures() {
    // Double-tap handling is turned off on the scale detector, and the double-tap listener and
    // long press are removed from the gesture detector.
    scaleDetector = new ScaleDetector(getContext(), new ScaleListener());
    scaleDetector.setDoubleTapEnabled(false);
    gestureDetector = new GestureDetector(getContext(), new GestureListener());
    gestureDetector.setOnDoubleTapListener(null);
    gestureDetector.setIsLongpressEnabled(false);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // The first finger puts the layout in single mode; the later branches track extra fingers.
    if(event.getAction() == MotionEvent.ACTION_DOWN)
      touchMode = singleMode;
    else if(event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
    {
      touchMode = zoomMode;
      multiTouch = true;
    }
    else if(event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
    {
      // Lifting any one of several fingers ends the pinch and clears down, so the gesture cannot
      // end as a tap.
      touchMode = idleMode;
      multiTouch = false;
      down = false;
    }
    else if(event.getAction() == MotionEvent.ACTION_MOVE)
    {

    }
    else if(event.getAction() == MotionEvent.ACTION_UP)
      this.scrolled = false;
    // While pinching, events go only to the scale detector and are all consumed.
    if(touchMode == zoomMode)
    {
      this.scaleDetector.onTouchEvent(event);
      return true;
    }
    // Single-finger events go to the gesture detector for scrolling and taps.
    if(!multiTouch)
      return this.gestureDetector.onTouchEvent(event);
    return true;
  }
}
