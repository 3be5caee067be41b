package event;

/**
 * Posted when a picture of a story group has been coloured to the end: the picture, its group and
 * its place in the group, so the story screens can open the next page.
 */
public class GameOverEvent {
    public final int itemId;
    public final int groupId;
    public final int sort;

    public GameOverEvent(int itemId, int groupId, int sort) {
        this.itemId = itemId;
        this.groupId = groupId;
        this.sort = sort;
    }
}
