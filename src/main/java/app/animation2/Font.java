/*
 * Holds one font's family, name, style and ascent as fixed values, plus a nullable typeface that
 * its getter returns as is.
 */
package app.animation2;

import android.graphics.Typeface;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Font {
  @Nullable
  private Typeface typeface;
  private final String family;
  private final String name;
  private final String style;
  private final float ascent;

  public Font(String family, String name, String style, float ascent) {
    this.family = family;
    this.name = name;
    this.style = style;
    this.ascent = ascent;
  }

  @Nullable
  public Typeface getTypeface() {
    return typeface;
  }

  public String getFamily() {
    return family;
  }

  public String getStyle() {
    return style;
  }

  public String getName() {
    return name;
  }
}
