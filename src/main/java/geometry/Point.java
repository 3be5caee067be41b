package geometry;

/**
 * A point in 3D space, as the particle effects place their emitters.
 */
public class Point {
    public final float x, y, z;

    public Point(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
