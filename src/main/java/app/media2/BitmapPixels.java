/*
 * Wraps Bitmap pixel reads and writes so that out-of-range coordinates are clamped to the nearest
 * edge instead of throwing. For example, on a bitmap 10 wide, x = -3 uses column 0 and x = 12 uses
 * column 9.
 */
package app.media2;

import android.graphics.Bitmap;

/**
 * 针对某些情况下bitmap的采样越界的情况造成的崩溃进行一层包装
 */
public class BitmapPixels {

	public static void setPixelClamped(int x, int y, Bitmap bmp, int colour) {
		x = Math.max(0, x);
		x = Math.min(x, bmp.getWidth() - 1);
		y = Math.max(0, y);
		y = Math.min(y, bmp.getHeight() - 1);
		bmp.setPixel(x, y, colour);
	}

	public static int getPixelClamped(int x, int y, Bitmap bmp) {
		x = Math.max(0, x);
		x = Math.min(x, bmp.getWidth() - 1);
		y = Math.max(0, y);
		y = Math.min(y, bmp.getHeight() - 1);
		return bmp.getPixel(x, y);
	}
}
