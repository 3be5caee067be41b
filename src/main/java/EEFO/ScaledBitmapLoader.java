/*
 * Decodes an image file downsampled to a size derived from the screen. It reads only the bounds
 * and picks a target by aspect ratio, then derives a sample size from side ratios and a pixel
 * budget. That size is raised until it fits the GL maximum texture size, which is cached in a
 * static field. The file is then decoded in RGB_565, retrying with larger sample sizes when a
 * decode yields null.
 */
package EEFO;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.os.Build;

import com.common.common.BaseActivityHelper;

@SuppressWarnings("deprecation")
public class ScaledBitmapLoader {

    /**
     * Decodes bounds only, so no pixel memory is allocated; BitmapFactory reports -1 for both
     * sides when the file cannot be decoded.
     */
    public static int[] getImageSize(String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static Bitmap loadScaledBitmap(String fileName, Activity act) {
        int screenWidth = BaseActivityHelper.getScreenWidth(act);
        int screenHeight = BaseActivityHelper.getScreenHeight(act);

        // These are the wide, tall and default targets. The default scales each side by about the
        // square root of two, so a 1080x1920 screen gives 1527x2714.
        int[][] sizes = new int[][]{
                {screenWidth * 2, screenHeight}, {screenWidth, screenHeight * 2},
                {(int) (screenWidth * 1.414), (int) (screenHeight * 1.414)}
        };

        int[] imageSize = ScaledBitmapLoader.getImageSize(fileName);
        int[] target = pickTargetSize(imageSize, sizes, 5f);

        int imageWidth = imageSize[0], imageHeight = imageSize[1];
        int inSampleSize = calculateInSampleSize(imageWidth, imageHeight, target[0], target[1]);
        inSampleSize = ScaledBitmapLoader.fitToTexture(inSampleSize, imageWidth, imageHeight);
        Bitmap b = decodeSampledFile(fileName, inSampleSize);

        int i = 5;
        // At most five retries, each decoding with a sample size one larger, so a starting size of
        // 4 tries 5 through 9 before null is returned.
        while (b == null && (i--) > 0) {
            b = decodeSampledFile(fileName, ++inSampleSize);
        }

        return b;
    }

    // Picks the wide, tall or default target size depending on the image's aspect ratio.
    private static int[] pickTargetSize(int[] imageSize, int[][] sizes, float precision) {
        // Both ratios fall to 0 for a zero side, which selects the default size; with precision 5
        // a 5000x1000 image gives p1 = 5 and picks the wide target.
        float p1 = imageSize[1] == 0 ? 0 : (float) imageSize[0] / imageSize[1];
        float p2 = imageSize[0] == 0 ? 0 : (float) imageSize[1] / imageSize[0];

        if (p1 >= precision)
            return sizes[0];

        if (p2 >= precision)
            return sizes[1];

        return sizes[2];
    }

    /**
     * Increases the sample size until the sampled image fits the maximum texture size,
     * then rounds it up to a power of two.
     *
     * @param sampledSize initial sample size
     * @param imgWidth  image width
     * @param imgHeight image height
     * @return sample size fitted to the texture capabilities
     */
    public static final int fitToTexture(int sampledSize, int imgWidth, int imgHeight) {
        int maxSize = getMaxTextureSize();
        // A non-positive limit leaves the sample size untouched. With limit 4096, a 10000x3000
        // image at size 2 gives 5000, which is too big; size 3 gives 3333, and rounding then
        // yields 4.
        if (maxSize > 0 && (imgWidth > sampledSize || imgHeight > sampledSize)) {
            while ((imgWidth / (float) sampledSize > maxSize || imgHeight / (float) sampledSize > maxSize)) {
                sampledSize++;
            }
            sampledSize = nextPowerOfTwo(sampledSize);
        }
        return sampledSize;
    }

    private static final int nextPowerOfTwo(int number) {
        // Zero and exact powers of two return unchanged; otherwise the loop counts the bit length,
        // so 5 (binary 101) gives 3 and returns 8.
        if ((number & (number - 1)) == 0)
            return number;

        int position = 0;
        for (int i = number; i > 0; i >>= 1) {
            position++;
        }
        return (1 << position);
    }

    private static int calculateInSampleSize(
            int width, int height, int reqWidth, int reqHeight) {
        if (width <= 0 || height <= 0 || (reqWidth <= 0 && reqHeight <= 0)) {
            return 1;
        }

        if (reqWidth <= 0) {
            reqWidth = (int) ((float) (width * reqHeight) / height + .5f);
        } else if (reqHeight <= 0) {
            reqHeight = (int) ((float) (height * reqWidth) / width + .5f);
        }

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            // The smaller ratio wins, so the side closer to its request decides. For example,
            // 4000x3000 against 1527x2714 gives ratios 3 and 1, so 1. The pixel loop then moves to
            // 2 because 12,000,000 exceeds 8,288,556.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            inSampleSize = inSampleSize == 0 ? 1 : inSampleSize;

            // An image with an unusual aspect ratio, such as a panorama, may still
            // have too many pixels after the ratio-based sampling, so keep
            // increasing the sample size based on the total pixel count.
            final float totalPixels = width * height;
            // Allow at most twice the requested pixels.
            final float totalReqPixels = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixels) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }


    private static int cachedMaxTextureSize;
    public static final int getMaxTextureSize() {
        // Only a positive result is cached, so a zero from the query is requested again on the
        // next call.
        if (cachedMaxTextureSize > 0) return cachedMaxTextureSize;

        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        cachedMaxTextureSize = maxSize[0];
        return cachedMaxTextureSize;
    }


    public static Bitmap decodeSampledFile(String fileName, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = sampleSize;

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(fileName, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Returning null on OutOfMemoryError lets loadScaledBitmap retry with a larger sample
            // size.
            return null;
        }

        return decodeWithReuse(bitmap, options, fileName);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Bitmap decodeWithReuse(Bitmap bitmap, BitmapFactory.Options options, String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (bitmap != options.inBitmap && options.inBitmap != null) {
                options.inBitmap.recycle();
                options.inBitmap = null;
            }
        }

        // A null first decode gets one more attempt with the same options; an OutOfMemoryError
        // there is printed and null is returned.
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeFile(fileName, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }


}
