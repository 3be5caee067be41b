/*
 * Holds a title, a priority and a tag. The one-argument constructor leaves priority at 0 and tag
 * at null, and flags is never assigned, so it stays 0.
 */
package model;

public class ItemInfo {
    private int flags;
    private String title;
    public int priority;
    public String tag;

    public ItemInfo(String title, int acscTimes, String tag) {
        this.title = title;
        this.priority = acscTimes;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public int getFlags() {
        return flags;
    }

    public int getPriority() {
        return priority;
    }


    public ItemInfo(String title) {
        this.title = title;
    }
}
