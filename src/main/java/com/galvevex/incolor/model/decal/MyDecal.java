package com.galvevex.incolor.model.decal;

/**
 * A decorated work: the picture (paintId) the player put decals on. The store keeps one record
 * per picture, so two records are equal when they are for the same picture.
 */
public class MyDecal {
    private int paintId;

    public MyDecal(int paintId) {
        this.paintId = paintId;
    }

    public int getPaintId() {
        return paintId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MyDecal && ((MyDecal) o).paintId == paintId;
    }

    @Override
    public int hashCode() {
        return paintId;
    }
}
