package app.particle.render;

import android.graphics.Color;

import java.util.Random;

import geometry.Point;
import geometry.Vector;

/**
 * Emits particles from one point: each one leaves in the given direction turned by a random angle
 * (up to angleVariance degrees) and scaled by a random speed (up to speedVariance), times velocity.
 * Colours come from the emitter's colour or, after setColors, from that list in turn.
 */
public class ParticleEmitter {
    private final Point position;
    private final float[] color;
    private final float angleVariance;
    private final float speedVariance;
    private final float velocity;
    private final Random random = new Random();
    private float[][] palette;

    public ParticleEmitter(Point position, float[] color, float angleVariance, float speedVariance, float velocity) {
        this.position = position;
        this.color = color;
        this.angleVariance = angleVariance;
        this.speedVariance = speedVariance;
        this.velocity = velocity;
    }

    /** Colours as "#rrggbb"; particles take them in turn. */
    public void setColors(String... hexColors) {
        palette = new float[hexColors.length][];
        for (int i = 0; i < hexColors.length; i++) {
            int c = Color.parseColor(hexColors[i]);
            palette[i] = new float[]{Color.red(c) / 255.0f, Color.green(c) / 255.0f, Color.blue(c) / 255.0f, 1.0f};
        }
    }

    public void emitParticles(ParticleBuffer buffer, Vector direction, float currentTime, int count, float size, float lifeTime) {
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians((random.nextFloat() - 0.5f) * angleVariance);
            float speed = (1.0f + (random.nextFloat() - 0.5f) * speedVariance) * velocity;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            Vector moved = new Vector((direction.x * cos - direction.y * sin) * speed,
                    (direction.x * sin + direction.y * cos) * speed, direction.z * speed);
            float[] particleColor = palette == null ? color : palette[i % palette.length];
            buffer.addParticle(position, particleColor, moved, currentTime, lifeTime, size,
                    random.nextFloat() * 360.0f);
        }
    }
}
