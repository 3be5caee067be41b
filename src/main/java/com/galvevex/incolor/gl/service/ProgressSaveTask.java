package com.galvevex.incolor.gl.service;

/**
 * A save request made while the progress service was not connected, kept until the connection
 * replays it: either a colour replacement in the progress image (action_save_progress, with the
 * region's size, radius, centre, colour and work directory) or an immediate save of a work's
 * progress image (action_save_progress_now, with its paintId).
 */
public class ProgressSaveTask {
    private String action;
    private String paintId;
    private boolean completed;

    public int positionH;
    public int positionW;
    public int positionOutR;
    public int positionOutX;
    public int positionOutY;
    public int paintedMaskColor;
    public String zipResParentPath;
    public int paintedMaskColorsSize;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPaintId() {
        return paintId;
    }

    public void setPaintId(String paintId) {
        this.paintId = paintId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public int getPaintedMaskColorsSize() {
        return paintedMaskColorsSize;
    }
}
