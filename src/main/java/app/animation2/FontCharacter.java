/*
 * Describes one glyph as a list of shape groups with its size, width, style and family, and hashes
 * it by character, family and style only.
 */
package app.animation2;

import androidx.annotation.RestrictTo;

import java.util.List;

import com.airbnb.lottie.model.content.ShapeGroup;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FontCharacter {
  private final List<ShapeGroup> shapes;
  private final char character;
  private final double size;
  private final double width;
  private final String style;
  private final String fontFamily;

  public FontCharacter(
      List<ShapeGroup> shapes, char character, double size,
      double width, String style, String fontFamily) {
    this.shapes = shapes;
    this.character = character;
    this.size = size;
    this.width = width;
    this.fontFamily = fontFamily;
    this.style = style;
  }

  /**
   * Uses the multiply-by-31 scheme so a caller can compute the same hash as hashCode without an
   * instance; a null family or style throws NullPointerException.
   */
  public static int hashOf(
      char character, String fontFamily, String style) {
    int result = character;
    result = 31 * result + fontFamily.hashCode();
    result = 31 * result + style.hashCode();
    return result;
  }

  public double getWidth() {
    return width;
  }

  @Override
  public int hashCode() {
    return hashOf(character, fontFamily, style);
  }

  public List<ShapeGroup> getShapes() {
    return shapes;
  }
}
