package geometry;

/**
 * A direction or velocity in 3D space, as the particle effects move their particles.
 */
public class Vector {
    public final float x, y, z;

    public Vector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
