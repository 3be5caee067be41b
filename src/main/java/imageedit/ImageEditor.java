/*
 * Reveals an original image piece by piece. Each startColorReplace queues a pass that works in a
 * square around the touch point: wherever a source image's pixel matches the chosen color in red
 * and green, it copies the original's pixel into a progress bitmap. The original, source and
 * progress bitmaps are loaded lazily into the singleton's fields and reused by later passes.
 * Passes and saves run in submission order on one background thread. saveEditedImage writes the
 * progress bitmap as a PNG, notifies the callback and clears the fields. A missing source file
 * falls back to a raw source, from which a blue-channel mask is also written.
 */
package imageedit;

import app.device.Logger2;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.zalrador.BitmapUtils;
import app.zalrador.NavArgs;

public class ImageEditor {
    private static ImageEditor instance;

    private Bitmap resultBitmap; // 进度图
    private Bitmap originalBitmap; // 原图
    private Bitmap sourceBitmap; // 待更改图
    private ExecutorService executor;
    /**
     * Set to true by each queued pass and back to false after a successful save, so a save only
     * goes ahead if a pass has run since the last one.
     */
    private boolean processing = false;

    // 供其他类获取单例
    public static ImageEditor getInstance() {
        if (instance == null) {
            synchronized (ImageEditor.class) {
                if (instance == null) {
                    instance = new ImageEditor();
                }
            }
        }
        return instance;
    }

    // 启动颜色替换（异步）
    public void startColorReplace(int viewHeight, int viewWidth, int radius, int touchPointX, int touchPointY,
                                  int replaceColor, String path, int colorIndex) {
        // A colorIndex of 1 or less deletes the saved progress PNG on the calling thread, before
        // the pass is queued. A freshly loaded progress bitmap then starts blank instead of
        // resuming, but a progress bitmap already cached in memory is not reset.
        deleteProgressFile(path, colorIndex);
        replaceColorInBackground(viewHeight, viewWidth, radius, touchPointX, touchPointY, replaceColor, path);
    }

    // 保存生成的图片
    public void saveEditedImage(String fileName, String basePath, SaveCallback callback) {
        // Queued on the same single-thread executor as the passes, so it runs only after every
        // pass submitted before it has finished.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Saving needs a progress bitmap and at least one pass since the last save, and
                // createResultBitmap then returns the cached bitmap as it is. Otherwise nothing is
                // written and onSaveFailed is reported.
                if (resultBitmap != null && processing) {
                    Logger2.d("GLSaveProgress", "进度图保存开始");
                    // 保存进度图
                    BitmapUtils.saveBitmapAsPng(createResultBitmap(basePath), NavArgs.getImagePath(basePath));
                    //调用回调
                    if (callback != null)
                        callback.onSaved(fileName);
                    Logger2.d("GLSaveProgress", "进度图保存结束");
                    // 清理当前图片数据
                    resultBitmap = null;
                    // Together with resultBitmap, these resets make the next pass reload the
                    // original and source from disk and resume from the progress PNG.
                    originalBitmap = null;
                    sourceBitmap = null;
                    processing = false;
                } else {
                    Logger2.d("GLSaveProgress", "进度图没有开始");
                    // 通知回调
                    if (callback != null)
                        callback.onSaveFailed(fileName);
                }

            }
        });
    }

    // 私有方法 --------------------------------------------------------

    // 构造方法私有化
    private ImageEditor() {

    }

    // 加载源图Bitmap
    private Bitmap loadOriginalBitmap(String path) {
        // The cached bitmap is returned for any later path, whatever path is passed, until a save
        // clears it.
        if (originalBitmap == null) {
            BitmapFactory.Options options = decodeOptions(NavArgs.getOriginalPath(path));
            options.inMutable = false;
            originalBitmap = BitmapFactory.decodeFile(NavArgs.getOriginalPath(path), options);
        }
        return originalBitmap;
    }

    // 创建结果Bitmap
    private Bitmap createResultBitmap(String path) {
        // Resumes from the saved progress PNG when one exists. Otherwise it creates an empty,
        // transparent bitmap from the original's bounds divided by the sample size: a 2048×1536
        // original with sample size 4 gives 512×384.
        if (resultBitmap == null) {
            BitmapFactory.Options options = decodeOptions(NavArgs.getOriginalPath(path));
            resultBitmap = decodeCachedBitmap(path);
            if (resultBitmap == null) {
                int width = options.outWidth / options.inSampleSize;
                int height = options.outHeight / options.inSampleSize;
                resultBitmap = Bitmap.createBitmap(width, height, options.inPreferredConfig);
            }
        }
        return resultBitmap;
    }

    // 加载源Bitmap
    private Bitmap loadSourceBitmap(String path) {
        if (sourceBitmap == null) {
            // A prepared source file is preferred. Without it the raw source is decoded instead
            // and saveBlueMask is asked for the mask, which it skips if the mask file already
            // exists.
            if (new File(NavArgs.getSourcePath(path)).exists()) {
                BitmapFactory.Options options = decodeOptions(NavArgs.getSourcePath(path));
                options.inMutable = false;
                sourceBitmap = BitmapFactory.decodeFile(NavArgs.getSourcePath(path), options);
            } else {
                BitmapFactory.Options options = decodeOptions(NavArgs.getRawSourcePath(path));
                options.inMutable = false;
                sourceBitmap = BitmapFactory.decodeFile(NavArgs.getRawSourcePath(path), options);
                saveBlueMask(path);
            }
        }
        return sourceBitmap;
    }

    // 处理色值替换
    private void replaceColorPixels(int viewHeight, int viewWidth, int radius, int touchPointX, int touchPointY,
                                    int replaceColor, String path) {
        Logger2.d("GLSaveProgress", "进度图更新开始");
        // 获取Bitmap
        Bitmap original = loadOriginalBitmap(path);
        Bitmap source = loadSourceBitmap(path);
        Bitmap result = createResultBitmap(path);


        // View coordinates are scaled to bitmap pixels by the width ratio alone, and the Y range
        // uses it too, so the view is expected to show the image at the same aspect ratio. A
        // 512-wide bitmap in a 1024-wide view gives 0.5.
        float ratio = original.getWidth() * 1.f / viewWidth;
        Logger2.d("GLSaveProgress", "缩放比例:" + ratio);
        // The square around the touch point is clamped to the view before scaling. Touch (300,
        // 400) with radius 50 and ratio 0.5 covers x 125 to 175 and y 175 to 225, and the loops
        // exclude each end value.
        int startX = (int) (Math.max(0, touchPointX - radius) * ratio);
        int endX = (int) (Math.min(viewWidth - 1, touchPointX + radius) * ratio);
        int startY = (int) (Math.max(0, touchPointY - radius) * ratio);
        int endY = (int) (Math.min(viewHeight - 1, touchPointY + radius) * ratio);

        for (int x = startX; x < endX; x++) {
            for (int y = startY; y < endY; y++) {
                // A pixel matches when the source pixel is not 0 and its red and green equal the
                // replace color's; blue and alpha are ignored. Matches take the original's pixel,
                // so repeated passes only add revealed pixels and never erase any.
                int sourcePixel = source.getPixel(x, y);
                int originalPixel = original.getPixel(x, y);

                // 颜色匹配
                if (sourcePixel != 0 &&
                        Color.red(replaceColor) == Color.red(sourcePixel) &&
                        Color.green(replaceColor) == Color.green(sourcePixel)) {
                    result.setPixel(x, y, originalPixel);
                }
            }
        }
        Logger2.d("GLSaveProgress", "进度图更新完成");
    }

    // 后台颜色替换
    private void replaceColorInBackground(int viewHeight, int viewWidth, int radius, int touchPointX, int touchPointY,
                                          int replaceColor, String path) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Set before the pass starts, so a save queued afterwards sees that work was done.
                processing = true;
                replaceColorPixels(viewHeight, viewWidth, radius, touchPointX, touchPointY, replaceColor, path);
            }
        });
    }

    // 获取线程池
    private ExecutorService getExecutor() {
        if (executor == null) {
            // One worker thread keeps passes and saves in submission order and keeps the bitmap
            // work off the caller's thread.
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    // 解码Bitmap选项
    private BitmapFactory.Options decodeOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only reads the bounds into outWidth and outHeight. No bitmap is
        // returned in this mode, so the recycle check has nothing to do.
        options.inJustDecodeBounds = true;
        options.inMutable = true;
        Bitmap t = BitmapFactory.decodeFile(path, options);
        if (t != null && !t.isRecycled()) t.recycle();
        // 计算采样率
        if (options.outWidth == 2048 || options.outWidth == 1440) {
            // Widths of exactly 2048 or 1440 decode at a quarter of their size, and any other
            // width at half.
            options.inSampleSize = 4;
        } else {
            options.inSampleSize = 2;
        }
        // 配置解码参数
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    // 从缓存解码Bitmap
    private Bitmap decodeCachedBitmap(String path) {
        // Returns null when no progress PNG exists, which makes createResultBitmap fall back to a
        // blank bitmap.
        if (new File(NavArgs.getImagePath(path)).exists()) {
            return BitmapUtils.loadBitmap(NavArgs.getImagePath(path), 1, true);
        }
        return null;
    }

    // 删除进度文件
    private void deleteProgressFile(String path, int colorIndex) {
        // Only an index of 1 or less deletes the progress PNG; higher indexes leave it so the work
        // can resume.
        if (colorIndex <= 1) {
            Logger2.d("GLSaveProgress", "重新涂色或新开始涂色,删除进度图");
            File t = new File(NavArgs.getImagePath(path));
            if (t.exists()) {
                try {
                    t.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据源图蓝色通道(50~100)生成黑色透明度遮罩并保存。
     */
    public void saveBlueMask(String path) {
        // The work runs only when no mask file exists at the mask path yet.
        boolean b = new File(NavArgs.getMaskPath(path)).exists();
        if (!b) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inMutable = true;
            Bitmap t = BitmapFactory.decodeFile(NavArgs.getRawSourcePath(path), options);
            if (t != null && !t.isRecycled()) t.recycle();
            // 计算采样率
            if (options.outWidth == 2048 || options.outWidth == 1440) {
                // This uses half the sampling of decodeOptions: a factor of 2 for widths 2048 or
                // 1440, otherwise full size.
                options.inSampleSize = 2;
            } else {
                options.inSampleSize = 1;
            }
            // 配置解码参数
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inMutable = false;
            Bitmap blueBitmap = BitmapFactory.decodeFile(NavArgs.getRawSourcePath(path), options);

            // After the full decode, outWidth and outHeight hold the decoded size, so the mask
            // matches the decoded raw source pixel for pixel.
            Bitmap resultBitmap = Bitmap.createBitmap(options.outWidth / 1, options.outHeight / 1, options.inPreferredConfig);

            for (int x = 0; x < resultBitmap.getWidth(); x++) {
                for (int y = 0; y < resultBitmap.getHeight(); y++) {
                    int blueX = x * 1;
                    int blueY = y * 1;
                    // 同步获取蓝色图像的像素值
                    if (blueBitmap !=
                            null) {
                        int color = blueBitmap.getPixel(blueX, blueY);
                        int blue = Color.blue(color);
                        // Blue values from 50 to 100 map to black with alpha (blue − 50) / 50 ×
                        // 255: 50 gives 0, 75 gives 127 and 100 gives 255. All other pixels stay
                        // transparent.
                        if (blue >= 50 && blue <= 100) {
                            int redColor = Color.argb((int) (((float)(blue - 50) / 50) * 255), Color.red(0), Color.green(0),
                                    Color.blue(0));
                            resultBitmap.setPixel(x, y, redColor);
                        }
                    }
                }
            }
            BitmapUtils.saveBitmapAsPng(resultBitmap, NavArgs.getMaskPath(path));

        }
    }
}
