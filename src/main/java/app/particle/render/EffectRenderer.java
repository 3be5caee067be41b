/*
 * Spawns particle effects at screen points and draws them with OpenGL ES 2.0. init creates the
 * ParticleProgram and a 160-slot ParticleBuffer and records the clock origin; the emit methods
 * convert pixel coordinates and 0–255 colors into emitter input and add particles to the buffer;
 * render drops expired particles and draws the rest. Particle start times and the shader's time
 * uniform are both seconds since init, so they share one origin.
 */
package app.particle.render;

import geometry.Point;
import geometry.Vector;
import app.gl.render.GlTextureUtils;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.bean.effect.ResourceItem;

public class EffectRenderer {

    private ParticleBuffer particles;

    private ParticleProgram program;

    private long startTime;

    public void setEffect(ResourceItem effect) {
        if(program != null) {
            program.setEffect(effect);
        }
    }

    /**
     * ParticleProgram's constructor issues GLES20 calls, so this must run with a current GL
     * context; render also requires it to have run, since it uses particles and program directly.
     */
    public void init() {
        startTime = System.nanoTime();
        program = new ParticleProgram(AppBaseApp.cur().getMainAct());
        particles = new ParticleBuffer(160,startTime);
    }

    public void emitBurst(float x, float y, int[] colorArray, float size, int particleCount, float lifeTime, float velocity) {
        if(particles == null) {
            return;
        }
        Vector direction = new Vector(0.1f,0.1f,0f);
        // Channels 0–255 become 0–1 with alpha fixed at 1, e.g. {255,128,0} gives {1.0, 0.502,
        // 0.0, 1.0}; colorArray needs at least three entries.
        float[] color = new float[]{colorArray[0] / 255.0f, colorArray[1] / 255.0f, colorArray[2] / 255.0f, 1.0f};
        float clipX = GlTextureUtils.toClipX(x);
        float clipY = GlTextureUtils.toClipY(y);
        Point position = new Point(clipX,clipY,0f);
        ParticleEmitter emitter = new ParticleEmitter(position, color,360f, 1.2f,velocity);
        float currentTime = (System.nanoTime() - startTime) / 1.0e9f;
        emitter.emitParticles(particles, direction, currentTime, particleCount, size, lifeTime);
    }

    public void emitRing(float x, float y, int[] colorArray, float radius, float velocity) {
        if(particles == null) {
            return;
        }
        Vector direction = new Vector(0.2f,0.2f,0f);
        float[] color = new float[]{colorArray[0] / 255.0f, colorArray[1] / 255.0f, colorArray[2] / 255.0f, 1.0f};
        float clipX = GlTextureUtils.toClipX(x);
        float clipY = GlTextureUtils.toClipY(y);
        Point position = new Point(clipX,clipY,0f);
        ParticleEmitter emitter = new ParticleEmitter(position,color,360f, 1f,velocity);
        float currentTime = (System.nanoTime() - startTime) / 1.0e9f;
        emitter.setColors("#b88bff","#ffed59","#ffba76","#ff6969");
        emitter.emitParticles(particles, direction, currentTime,8, radius, 100);
    }

    public void emitSpark(float x, float y, int[] colorArray, float radius, float velocity) {
        emitBurst(x,y,colorArray,radius,6,60.0f,velocity);
    }

    public void render(float[] pMatrix) {
        float currentTime = (System.nanoTime() - startTime) / 1.0e9f;
        particles.removeExpired(currentTime);
        program.draw(pMatrix);
        // glUniform1f sets a uniform on the program currently in use, so setTime must follow
        // program.draw, which calls glUseProgram.
        program.setTime(currentTime);
        particles.bindAttributes(program);
        particles.draw();
    }

    public void release() {

    }

}
