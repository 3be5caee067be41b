/*
 * Callback interface through which rendering code reports changes in alpha, colour, offset and
 * scale, region selection, pointer events and resets. It declares no behaviour itself.
 */
package app.gl.render;

import com.galvevex.incolor.model.PaintRegion;

public interface RenderListener {
    void onAlphaChanged(float alpha, boolean enabled);

    void onColorChanged(int count, int maskData, float bitmapData);

    void onOffsetChanged(float originOffsetX, float originOffsetY);

    void onPointerEvent(float touchPointX, float touchPointY, PaintRegion event);

    void onRegionSelected(int textureIndex, int colorData, float xPosition, float yPosition, int[] colorRegionMetadata);

    void onReset();

    void onScaleChanged(int width, float height, float rotationAngle);
}
