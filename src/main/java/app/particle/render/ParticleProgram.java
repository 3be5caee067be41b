/*
 * Builds the particle shader program from two decrypted asset files, looks up its attribute and
 * uniform locations, and owns one texture holding the current effect's image. ParticleBuffer reads
 * the attribute locations through the getters; EffectRenderer calls draw each frame to activate
 * the program, set the matrix and bind the texture, then calls setTime. setEffect only marks the
 * texture dirty, and the new image is uploaded inside the next draw, on the GL thread.
 */
package app.particle.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.beautify.EffectManager;
import app.beautify.EncodedAssetManager;
import app.gl.render.GlTextureUtils;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.bean.effect.ResourceItem;

public class ParticleProgram {

    /**
     * Set by setEffect and cleared by draw just before it reloads the texture, so several
     * setEffect calls between frames cost one upload.
     */
    private boolean dirty;

    private final int textureId;

    /**
     * Filled from EffectManager's selected effect by the constructor's createTexture; after
     * setEffect(null) the next load falls back to the selected effect again.
     */
    private ResourceItem effect;

    private final int programId;

    private final int uMatrixLocation;

    private final int uTimeLocation;

    private final int aPositionLocation;

    private final int aColorLocation;

    private final int aDirectionLocation;

    private final int aParticleStartTimeLocation;

    private final int aParticleLifeTimeLocation;

    private final int aParticleSizeLocation;

    private final int aParticleAngleLocation;

    private final int uTextureUnitLocation;

    public ParticleProgram(Context context) {
        String vertexShaderSource = EncodedAssetManager.getInstance().readDecryptedAsset(context, "glstring/particle_v.vsh");
        String fragmentShaderSource = EncodedAssetManager.getInstance().readDecryptedAsset(context, "glstring/particle_f.fsh");
        int vertexShader = GlTextureUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = GlTextureUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The info log is read before the program is deleted, and the exception stops
        // construction, so no instance exists with an unlinked program.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            String info = GLES20.glGetProgramInfoLog(programId);
            GLES20.glDeleteProgram(programId);
            throw new RuntimeException("Could not link program: " + info);
        }
        uMatrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
        uTimeLocation = GLES20.glGetUniformLocation(programId, "u_Time");
        aPositionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        aColorLocation = GLES20.glGetAttribLocation(programId, "a_Color");
        aDirectionLocation = GLES20.glGetAttribLocation(programId, "a_DirectionVector");
        aParticleStartTimeLocation = GLES20.glGetAttribLocation(programId,"a_ParticleStartTime");
        aParticleLifeTimeLocation = GLES20.glGetAttribLocation(programId,"a_ParticleLifeTime");
        aParticleSizeLocation = GLES20.glGetAttribLocation(programId,"a_ParticleSize");
        aParticleAngleLocation = GLES20.glGetAttribLocation(programId,"a_ParticleAngle");
        uTextureUnitLocation = GLES20.glGetAttribLocation(programId,"u_TextureUnit");
        // effect is still null at this point, so the first texture always comes from
        // EffectManager's selected effect.
        textureId = createTexture();
    }

    public int getDirectionLocation() {
        return aDirectionLocation;
    }

    public int getLifeTimeLocation() {
        return aParticleLifeTimeLocation;
    }

    public void draw(float[] m) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, m, 0);
        if(dirty) {
            dirty = false;
            loadTexture();
        }
        // The texture is always bound to unit 0 and the sampler uniform is set to 0 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * Re-uploads the current effect's image into the existing textureId instead of creating a new
     * texture; a null or recycled bitmap leaves the previous image in place.
     */
    public void loadTexture() {
        if (effect == null) {
            effect = EffectManager.getInstance().getSelectedEffect();
        }
        Bitmap bitmap = EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur(),effect.getSrcPath());
        if (bitmap != null && !bitmap.isRecycled()) {
            GlTextureUtils.uploadBitmapToTexture(textureId, bitmap);
        }
    }

    public int getSizeLocation() {
        return aParticleSizeLocation;
    }

    /**
     * Needs draw to have called glUseProgram first, since glUniform1f targets the program in use.
     */
    public void setTime(float elapsedTime) {
        GLES20.glUniform1f(uTimeLocation, elapsedTime);
    }

    public int getAngleLocation() {
        return aParticleAngleLocation;
    }

    public int createTexture() {
        if (effect == null) {
            effect = EffectManager.getInstance().getSelectedEffect();
        }
        Bitmap bitmap = EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur(),effect.getSrcPath());
        return GlTextureUtils.loadTextureClampLinear(bitmap);
    }

    public int getStartTimeLocation() {
        return aParticleStartTimeLocation;
    }

    public int getColorLocation() {
        return aColorLocation;
    }

    public void setEffect(ResourceItem message) {
        effect = message;
        dirty = true;
    }

    public int getPositionLocation() {
        return aPositionLocation;
    }

}
