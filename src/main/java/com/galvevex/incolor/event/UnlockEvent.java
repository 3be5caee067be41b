package com.galvevex.incolor.event;

import com.galvevex.incolor.entity.SourceItemEntity;

/**
 * Tells the home activity that something was unlocked, so it shows the matching dialog: a picture,
 * an album or a collection (one of the three is set).
 */
public class UnlockEvent {
    public final SourceItemEntity picture;
    public final Unlocked album;
    public final Unlocked collection;

    public UnlockEvent(SourceItemEntity picture, Unlocked album, Unlocked collection) {
        this.picture = picture;
        this.album = album;
        this.collection = collection;
    }

    /** An unlocked album or collection: its id and the name shown to the player. */
    public static class Unlocked {
        public final int id;
        public final String name;

        public Unlocked(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
