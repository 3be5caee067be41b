/*
 * Shows a bitmap behind a fixed crop frame of a chosen aspect ratio and outputs the framed part as
 * a bitmap, JPEG file or JPEG bytes. setAspectRatio must precede layout: onLayout derives the
 * frame from it, and without it the frame stays null, no overlay is drawn and cropping returns the
 * whole bitmap. onDraw paints a border, a thirds grid and a dim shade around the frame. Touch
 * release, setImageBitmap and translateImageIntoCrop move or zoom the image toward the frame.
 * Cropping maps the frame back through the image matrix into bitmap pixels.
 */
package com.common.common.crop;

import EEFO.BitmapSaver;
import imageview.ImageViewBase;
import imageview.RippleRenderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CropImageView extends ImageViewBase
{

    /**
     * These set the frame's proportions and also the output size, since a crop is scaled until its
     * width equals aspectWidth pixels.
     */
    private int           aspectHeight;
    private int           aspectWidth;
    /**
     * Frame in view coordinates; it is null while the aspect ratio is unset or before the first
     * layout.
     */
    private Rect          cropRect;
    public Paint linePaint;
    public Paint shadePaint;
    /**
     * Scratch rectangle reused by onDraw for the shade strips, so drawing allocates nothing per
     * frame.
     */
    private Rect          tempRect;

    public CropImageView(Context context)
    {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private Bitmap getCroppedBitmap()
    {
        Bitmap b = getImageBitmap();
        if (b == null)
            return null;
        if (cropRect == null)
        {
            return b;
        }
        // Only the translation and MSCALE_X are read, so this conversion assumes the matrix scales
        // x and y equally and has no rotation.
        Matrix m = getImageViewMatrix();
        float oOriginX = getMatrixValue(m, Matrix.MTRANS_X);
        float oOriginY = getMatrixValue(m, Matrix.MTRANS_Y);
        // View coordinates become bitmap pixels as (view - translation) / scale, truncated: with
        // translation -100 and scale 2, a frame left of 50 and width 400 give bitmap x 75 and
        // width 200.
        float oScale = getMatrixValue(m, Matrix.MSCALE_X);

        //换算成原图坐标点
        int oCropX = (int) ((cropRect.left - oOriginX) / oScale);
        int oCropY = (int) ((cropRect.top - oOriginY) / oScale);
        int oCropW = (int) (cropRect.width() / oScale);
        int oCropH = (int) (cropRect.height() / oScale);

        // The origin is clamped first, so the width and height limits below measure the room left
        // from the adjusted origin to the bitmap edge.
        if (oCropX < 0)
            oCropX = 0;
        if (oCropY < 0)
            oCropY = 0;

        if (oCropW > b.getWidth() - oCropX)
            oCropW = b.getWidth() - oCropX;
        if (oCropH > b.getHeight() - oCropY)
            oCropH = b.getHeight() - oCropY;

        //按裁剪框比例收缩裁剪区域的宽或高
        float dScaleYX = (float) aspectHeight / aspectWidth;

        // This shrinks whichever side is too long for the ratio. For aspect 3:4 (ratio 1.333), a
        // 200×300 region has 1.5 > 1.333, so its height becomes 266. A 300×200 region keeps its
        // height, and its width becomes 150.
        if (dScaleYX < (float) oCropH / (float) oCropW)
        {
            oCropH = (int) ((float) oCropW * dScaleYX);
        }
        else
        {
            oCropW = (int) ((float) oCropH / dScaleYX);
        }

        Matrix matrix = new Matrix();
        // Scaling by aspectWidth / oCropW makes the output aspectWidth pixels wide:
        // setAspectRatio(600, 800) with the 200×266 region gives scale 3 and about 600×798.
        float scaleXY = (float) aspectWidth / (float) oCropW;
        matrix.setScale(scaleXY, scaleXY);
        try
        {
            // createBitmap throws when the region is empty or exceeds the bitmap, for example a
            // zero width after clamping; the result is then null.
            b = Bitmap.createBitmap(b, oCropX, oCropY, oCropW, oCropH, matrix, false);
        }
        catch (Exception e)
        {
            b = null;
        }
        return b;
    }

    @Override
    public void animateToBounds()
    {
        checkBounds(true);
    }

    // 返回图片是否未覆盖裁剪框（需要回弹）
    public boolean checkBounds(boolean doAdjust)
    {
        float lowerX = 0.0f, lowerY = 0.0f;
        if (this.bitmap == null || this.cropRect == null)
        {
            return false;
        }

        // The bitmap's corners are mapped into view coordinates, and for each axis the shift that
        // brings the image edge onto the frame edge is measured. An image left edge at 80 against
        // a frame left of 50 gives lowerX -30.
        Matrix m = getImageViewMatrix();
        float[] topLeft = new float[] { 0, 0 };
        float[] bottomRight = new float[] { bitmap.getWidth(), bitmap.getHeight() };
        RippleRenderer.mapPoints(m, topLeft);
        RippleRenderer.mapPoints(m, bottomRight);

        boolean contains = true;
        // Only one edge per axis is corrected because of the else-if: if the image is narrower
        // than the frame, the left edge is aligned, and vertically the top edge.
        if (topLeft[0] > cropRect.left)
        {
            lowerX = cropRect.left - topLeft[0];
            contains = false;
        }
        else if (bottomRight[0] < cropRect.right)
        {
            lowerX = cropRect.right - bottomRight[0];
            contains = false;
        }
        if (topLeft[1] > cropRect.top)
        {
            lowerY = cropRect.top - topLeft[1];
            contains = false;
        }
        else if (bottomRight[1] < cropRect.bottom)
        {
            lowerY = cropRect.bottom - bottomRight[1];
            contains = false;
        }
        if (doAdjust && !contains)
        {
            animateTranslate(lowerX, lowerY, 200.0f);
        }
        return !contains;
    }

    @Override
    public Rect computeCropRect()
    {
        // With the default aspect values of 0, the frame stays null, which turns off the overlay,
        // bounds checks and cropping.
        if (aspectWidth <= 0 || aspectHeight <= 0)
        {
            return null;
        }
        int width = getWidth();
        int height = getHeight();
        int cropWidth;
        int cropHeight;
        // A frame shape relatively wider than the view fills the width minus 50px margins and is
        // centred vertically: a 1080×1920 view with aspect 1:1 gives Rect(50, 470, 1030, 1450).
        // Otherwise the frame fills the height minus margins and is centred horizontally.
        if ((float) aspectHeight / aspectWidth < (float) height / width)
        {
            cropWidth = width - 100;
            cropHeight = aspectHeight * cropWidth / aspectWidth;
            int y = (height - cropHeight) / 2;

            return new Rect(50, y, cropWidth + 50, cropHeight + y);
        }
        else
        {
            cropHeight = height - 100;
            cropWidth = aspectWidth * cropHeight / aspectHeight;
            int x = (width - cropWidth) / 2;

            return new Rect(x, 50, cropWidth + x, cropHeight + 50);
        }
    }

    public boolean saveToFile(String filePath)
    {
        Bitmap cb = getCroppedBitmap();
        // The flag is true whenever cb is a different object from the displayed bitmap field.
        return BitmapSaver.saveJpeg(cb, filePath, cb != bitmap);
    }

    public byte[] getCroppedImage()
    {
        Bitmap cb = getCroppedBitmap();
        if (cb == null)
        {
            return null;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        cb.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // Only a separate copy is recycled, because Bitmap.createBitmap may return the source
        // bitmap itself, which the view still draws.
        if (cb != bitmap && !cb.isRecycled())
            cb.recycle();
        byte[] result = output.toByteArray();
        try
        {
            output.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (cropRect != null)
        {
            int offsetBorder = 5;//边框宽度，遮罩绘制在边框外侧
            // The border is four 5px strips just outside the frame edges, so the image inside the
            // frame stays undimmed.
            canvas.drawRect(cropRect.left - offsetBorder, cropRect.top - offsetBorder, cropRect.right + offsetBorder, cropRect.top, linePaint);
            canvas.drawRect(cropRect.left - offsetBorder, cropRect.top - offsetBorder, cropRect.left, cropRect.bottom + offsetBorder, linePaint);
            canvas.drawRect(cropRect.right, cropRect.top - offsetBorder, cropRect.right + offsetBorder, cropRect.bottom + offsetBorder, linePaint);
            canvas.drawRect(cropRect.left - offsetBorder, cropRect.bottom, cropRect.right + offsetBorder, cropRect.bottom + offsetBorder, linePaint);
            // Two horizontal and two vertical lines at thirds of the frame form a 3×3 grid.
            float dy = (cropRect.bottom - cropRect.top) / 3.0f;
            float dx = (cropRect.right - cropRect.left) / 3.0f;
            canvas.drawLine(cropRect.left, cropRect.top + dy, cropRect.right, cropRect.top + dy, linePaint);
            canvas.drawLine(cropRect.left, cropRect.top + dy * 2, cropRect.right, cropRect.top + dy * 2, linePaint);
            canvas.drawLine(cropRect.left + dx, cropRect.top, cropRect.left + dx, cropRect.bottom, linePaint);
            canvas.drawLine(cropRect.left + dx * 2, cropRect.top, cropRect.left + dx * 2, cropRect.bottom, linePaint);
            // The shade is four non-overlapping strips around the border: full width above, left
            // and right beside it, and full width below. Each pixel outside is therefore dimmed
            // once.
            tempRect.set(0, 0, getRight(), cropRect.top - offsetBorder);
            canvas.drawRect(tempRect, shadePaint);
            tempRect.set(0, cropRect.top - offsetBorder, cropRect.left - offsetBorder, cropRect.bottom
                    + offsetBorder);
            canvas.drawRect(tempRect, shadePaint);
            tempRect.set(cropRect.right + offsetBorder, cropRect.top - offsetBorder, getRight(), cropRect.bottom
                    + offsetBorder);
            canvas.drawRect(tempRect, shadePaint);
            tempRect.set(0, cropRect.bottom + offsetBorder, getRight(), getBottom());
            canvas.drawRect(tempRect, shadePaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // The frame is recomputed only when size or position changes, so a later setAspectRatio
        // takes effect at the next such layout.
        if (changed)
        {
            cropRect = computeCropRect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean res = super.onTouchEvent(event);
        // On release, a zoomed-in image that no longer covers the frame has its zoom reset; at
        // normal zoom the image animates back over the frame.
        if (bitmap != null && event.getAction() == MotionEvent.ACTION_UP)
        {
            if (isZoomedIn())
            {
                if (checkBounds(false))
                {
                    resetZoom();
                }
            }
            else
            {
                checkBounds(true);
            }
        }
        return res;
    }

    @Override
    public void translateImageIntoCrop(boolean vertical, boolean horizontal, boolean animate)
    {
        float x = 0.0f, y = 0.0f;
        if (bitmap == null)
        {
            return;
        }
        if (cropRect == null)
        {
            invalidate();
            return;
        }

        Matrix m = getImageViewMatrix();

        float[] topLeft = new float[] { 0, 0 };
        float[] bottomRight = new float[] { bitmap.getWidth(), bitmap.getHeight() };
        RippleRenderer.mapPoints(m, topLeft);
        RippleRenderer.mapPoints(m, bottomRight);

        // Unlike checkBounds, this moves an axis only when the image lies wholly outside the
        // frame, bringing its near edge to the frame's far edge. A top edge at 1500 below a frame
        // bottom of 1450 gives y -50.
        if (vertical)
        {
            if (topLeft[1] > cropRect.bottom)
                y = cropRect.bottom - topLeft[1];
            else if (bottomRight[1] < cropRect.top)
                y = cropRect.top - bottomRight[1];
        }
        if (horizontal)
        {
            if (topLeft[0] > cropRect.right)
                x = cropRect.right - topLeft[0];
            else if (bottomRight[0] < cropRect.left)
                x = cropRect.left - bottomRight[0];
        }

        // The matrix moves at once, then the animation runs from the negated offset to zero, so
        // the image appears to slide from its old spot over 250 ms.
        postTranslate(x, y);

        if (animate)
        {
            TranslateAnimation trans = new TranslateAnimation(-x, 0, -y, 0);
            trans.setStartTime(SystemClock.elapsedRealtime());
            trans.setDuration((long) (250));
            setAnimation(trans);
        }
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        // The current frame, which is null before the first layout, is handed to the base class
        // with the bitmap; with no frame the zoom below is skipped.
        super.setBitmapInternal(bm, cropRect);
        if (cropRect != null)
        {
            float scale = getMaxScale() * 1.1f;
            zoomTo(scale, cropRect.centerX(), cropRect.centerY(), 800);
        }
    }

    public void init(Context context)
    {
        shadePaint = new Paint();
        // The shade is half-transparent black (alpha 127 of 255), and the border and grid are
        // opaque white.
        shadePaint.setColor(Color.argb(127, 0, 0, 0));
        linePaint = new Paint();
        linePaint.setColor(Color.rgb(255, 255, 255));
        tempRect = new Rect();
        // initialized is set only after the paints and tempRect exist, which onDraw needs whenever
        // a frame is present.
        initialized = true;
    }

    public void setAspectRatio(int width, int height)
    {
        // The frame is not recomputed here; the new ratio reaches cropRect at the next changed
        // layout.
        aspectWidth = width;
        aspectHeight = height;
    }

}
