/*
 * Mutable width and height pair that starts at 1x1 unless given other sizes.
 */
package app.animation;

public class Size2 {
    private float width;
    private float height;

    public Size2() {
        this(1f, 1f);
    }

    public Size2(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(float newWidth, float newHeight) {
        width = newWidth;
        height = newHeight;
    }


    public float getWidth() {
        return width;
    }


    public float getHeight() {
        return height;
    }

    /**
     * Uses exact float equality, so 1.0f and 1.0000001f count as different sizes.
     */
    public boolean isSameSize(float otherWidth, float otherHeight) {
        return width == otherWidth && height == otherHeight;
    }

    @Override
    public String toString() {
        // A 2 by 3 size prints as "2.0x3.0".
        return getWidth() + "x" + getHeight();
    }
}
