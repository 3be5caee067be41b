/*
 * Holds live particles in a list, newest first, and mirrors up to capacity of them into an
 * interleaved array of 13 floats each, pushed into a VertexArray and drawn as GL points. Adding a
 * particle rebuilds the mirror, removeExpired trims the list's old tail, bindAttributes maps the
 * 13-float layout onto the program's attributes, and draw uses the count from the last rebuild.
 */
package app.particle.render;

import android.opengl.GLES20;

import geometry.Point;
import geometry.Vector;
import geometry.VertexArray;

import java.util.ArrayList;

public class ParticleBuffer {

    private long startTime;

    private int count;

    private int capacity;

    private float[] vertexData;

    /**
     * Starts from its own zero-filled array, not vertexData; writeParticle pushes each 13-float
     * slice into it.
     */
    private final VertexArray vertexBuffer;

    private final ArrayList<Particle> particles;

    public ParticleBuffer(int maxParticleCount, long time) {
        startTime = time;
        capacity = maxParticleCount;
        int vertexDataLength = capacity * 13;
        vertexData = new float[vertexDataLength];
        vertexBuffer = new VertexArray(new float[vertexDataLength]);
        particles = new ArrayList<>();
    }

    private void writeParticle(int offset,
                               Point position,
                               float[] color,
                               Vector direction,
                               float startTime,
                               float lifeTime,
                               float size,
                               float angle) {
        // Slot index becomes float index, e.g. slot 2 starts at float 26. Order is position xyz,
        // color rgb, direction xyz, start time, life time, size, angle, matching the offsets in
        // bindAttributes.
        offset *= 13;
        int d = offset;
        vertexData[offset++] = position.x;
        vertexData[offset++] = position.y;
        vertexData[offset++] = position.z;
        vertexData[offset++] = color[0];
        vertexData[offset++] = color[1];
        vertexData[offset++] = color[2];
        vertexData[offset++] = direction.x;
        vertexData[offset++] = direction.y;
        vertexData[offset++] = direction.z;
        vertexData[offset++] = startTime;
        vertexData[offset++] = lifeTime;
        vertexData[offset++] = size;
        vertexData[offset++] = angle;
        vertexBuffer.updateBuffer(vertexData,d,13);
    }

    public void addParticle(Point position,
                            float[] color,
                            Vector direction,
                            float startTime,
                            float lifeTime,
                            float size,
                            float angle) {
        Particle particle = new Particle(position,color,direction,startTime,lifeTime,size,angle);
        // Inserting at the front keeps the list ordered newest to oldest, which fillVertices and
        // removeExpired rely on.
        particles.add(0,particle);
        fillVertices();
    }

    private void fillVertices() {
        count = particles.size();
        // Over capacity only the first capacity entries, the newest ones, get slots; with 170
        // particles and 160 slots the 10 oldest are not drawn.
        if(count > capacity) {
            count = capacity;
        }
        for(int i = 0 ; i < count;i ++) {
            Particle particle = particles.get(i);
            writeParticle(i,particle.position,particle.color,particle.velocity,particle.startTime,particle.lifeTime,particle.size,particle.angle);
        }
    }

    public int bindAttributes(ParticleProgram program) {
        int dataLength = 13 * 4; //每个粒子13个float的字节步长
        // The offset advances by each attribute's float count: attributes start at 0, 3, 6, 9, 10,
        // 11 and 12, and the method returns 12, the angle attribute's offset.
        int offset = 0;
        vertexBuffer.setVertexAttribPointer(offset,program.getPositionLocation(),3,dataLength);
        offset += 3;
        vertexBuffer.setVertexAttribPointer(offset,program.getColorLocation(),3,dataLength);
        offset += 3;
        vertexBuffer.setVertexAttribPointer(offset,program.getDirectionLocation(),3,dataLength);
        offset += 3;
        vertexBuffer.setVertexAttribPointer(offset,program.getStartTimeLocation(),1,dataLength);
        offset += 1;
        vertexBuffer.setVertexAttribPointer(offset,program.getLifeTimeLocation(),1,dataLength);
        offset += 1;
        vertexBuffer.setVertexAttribPointer(offset,program.getSizeLocation(),1,dataLength);
        offset += 1;
        vertexBuffer.setVertexAttribPointer(offset,program.getAngleLocation(),1,dataLength);
        return offset;
    }

    public void removeExpired(float elapsedTime) {
        if(particles.isEmpty()) {
            return;
        }
        ArrayList<Particle> needRemovedList = new ArrayList<>();
        // Scans from the tail, where the oldest entries sit, and stops at the first particle still
        // alive; a particle expires once startTime + lifeTime is below elapsedTime, e.g. start 2.0
        // with life 1.5 expires after 3.5.
        for(int i = particles.size() - 1;i >= 0;i -- ) {
            Particle particle = particles.get(i);
            if(particle.startTime + particle.lifeTime < elapsedTime) {
                needRemovedList.add(particle);
            }else{
                break;
            }
        }
        if(!needRemovedList.isEmpty()) {
            particles.removeAll(needRemovedList);
        }
    }

    public void draw() {
        if(count > 0){
            GLES20.glDrawArrays(GLES20.GL_POINTS,0,count);
        }
    }
}
