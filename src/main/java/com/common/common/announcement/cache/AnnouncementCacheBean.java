package com.common.common.announcement.cache;

/**
 * One entry of the announcement show history (stored as JSON): which announcement, its frequency
 * type, and when it was last shown (epoch milliseconds).
 */
public class AnnouncementCacheBean {
    private int id;
    private int type;
    private long showTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    public String toString() {
        return "{id=" + id + ", type=" + type + ", showTime=" + showTime + "}";
    }
}
