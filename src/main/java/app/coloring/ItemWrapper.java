/*
 * Wraps a single story detail in a final public field.
 */
package app.coloring;

import com.galvevex.incolor.content.story.StoryDetail;

public class ItemWrapper {
  public final StoryDetail item;

  public ItemWrapper(StoryDetail coloringContentItem) {
    this.item = coloringContentItem;
  }
}
