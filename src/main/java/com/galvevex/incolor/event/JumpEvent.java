package com.galvevex.incolor.event;

import com.galvevex.incolor.entity.SourceItemEntity;

/**
 * Asks the home activity to open a picture in the colouring screen once it is resumed: the
 * picture, the screen it was opened from, whether it is redrawn from the start, whether a video
 * ad unlocked it, and the navigation action to take.
 */
public class JumpEvent {
    public long time;
    public SourceItemEntity item;
    public String lastUIName;
    public boolean isRedraw;
    public boolean isVideoAdLock;
    public int action;

    public JumpEvent(long time, SourceItemEntity item, String lastUIName, boolean isRedraw, boolean isVideoAdLock, int action) {
        this.time = time;
        this.item = item;
        this.lastUIName = lastUIName;
        this.isRedraw = isRedraw;
        this.isVideoAdLock = isVideoAdLock;
        this.action = action;
    }
}
