/*
 * Immutable record of one particle's spawn data, kept in ParticleBuffer's list and written slot by
 * slot into its vertex array. The constructor stores the given Point, color array and Vector
 * references as they are, so later changes to those objects show through.
 */
package app.particle.render;

import geometry.Point;
import geometry.Vector;

public class Particle {

    public final Point position;

    public final float[] color;

    public final Vector velocity;

    public final float startTime;

    public final float lifeTime;

    public final float size;

    public final float angle;

    public Particle(Point position,
                    float[] color,
                    Vector velocity,
                    float startTime,
                    float lifeTime,
                    float size,
                    float angle) {
        this.position = position;
        this.color = color;
        this.velocity = velocity;
        this.startTime = startTime;
        this.lifeTime = lifeTime;
        this.size = size;
        this.angle = angle;
    }

}
