/*
 * Stores a vertex and two control points as PointF objects that the setters overwrite in place;
 * the getters return those same objects, so an edit through a returned point changes this
 * instance.
 */
package app.animation2;

import android.annotation.SuppressLint;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ShapeData {
  private final PointF controlPoint1;
  private final PointF controlPoint2;
  private final PointF vertex;

  public ShapeData() {
    controlPoint1 = new PointF();
    controlPoint2 = new PointF();
    vertex = new PointF();
  }

  public void setControlPoint1(float x, float y) {
    controlPoint1.set(x, y);
  }

  public void setVertex(float x, float y) {
    vertex.set(x, y);
  }

  public void setControlPoint2(float x, float y) {
    controlPoint2.set(x, y);
  }

  public PointF getControlPoint2() {
    return controlPoint2;
  }

  public PointF getVertex() {
    return vertex;
  }

  public PointF getControlPoint1() {
    return controlPoint1;
  }

  @SuppressLint("DefaultLocale")
  @NonNull
  @Override
  public String toString() {
    // Formats each coordinate with two decimals in the default locale, so a vertex of (1, 2.5)
    // prints as v=1.00,2.50.
    return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f", vertex.x, vertex.y, controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y);
  }

  /**
   * Keeps the three given points by reference, so the caller and this instance share them.
   */
  public ShapeData(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
    this.controlPoint1 = controlPoint1;
    this.controlPoint2 = controlPoint2;
    this.vertex = vertex;
  }
}
