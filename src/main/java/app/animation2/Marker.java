package app.animation2;

/**
 * A marker defines a section of an animation by a name, a start frame, and a duration in frames.
 */
public class Marker {
  private final String                 name;
  public final  float                  startFrame;
  /** The duration of this marker in frames. */
  public final  float                  durationFrames;

  /**
   * Arguments come as duration first, then start frame, which is the reverse of the field order.
   */
  public Marker(String name, float durationFrames, float startFrame) {
    this.name = name;
    this.startFrame = startFrame;
    this.durationFrames = durationFrames;
  }

  /**
   * Returns true if this marker's name, ignoring case, matches the provided name.
   */
  public boolean matchesName(String name) {
    if (this.name.equalsIgnoreCase(name)) {
      return true;
    }
    // A stored name with one trailing carriage return still matches, e.g. "intro\r" matches
    // "INTRO".
    if (this.name.endsWith("\r")) {
      String trimmedName = this.name;
      // Compare again without the trailing carriage return.
      return trimmedName.substring(0, trimmedName.length() - 1).equalsIgnoreCase(name);
    }

    return false;
  }
}
