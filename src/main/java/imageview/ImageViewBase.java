package imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that draws its bitmap through two matrices: the base matrix fits the bitmap into
 * the view, and the user's pinch and drag go to a second matrix applied after it. A subclass names
 * the area the picture must cover (computeCropRect) and keeps the picture on it
 * (translateImageIntoCrop, animateToBounds).
 */
public class ImageViewBase extends ImageView {
    private static final long FRAME_MS = 16;

    protected Bitmap bitmap;
    /** Set by the subclass once what its onDraw uses exists; until then nothing is drawn or handled. */
    protected boolean initialized;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScaleGestureDetector scaleDetector;
    private Rect fitRect;
    /** The zoom last set from code; resetZoom goes back to it. */
    private float restScale = 1f;
    private float lastX;
    private float lastY;

    public ImageViewBase(Context context) {
        super(context);
        setup(context);
    }

    public ImageViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Never smaller than the crop area, never more than 4 times the zoom set from code.
                float min = getMaxScale();
                float scale = Math.max(min, Math.min(getScale() * detector.getScaleFactor(), Math.max(restScale, min) * 4f));
                zoomTo(scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                animateToBounds();
            }
        });
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /** The matrix the bitmap is drawn with: the fit, then the user's zoom and pan. */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /** The zoom on top of the fit; 1 is the fitted bitmap. */
    public float getScale() {
        return getMatrixValue(suppMatrix, Matrix.MSCALE_X);
    }

    /**
     * The zoom on top of the fit at which the bitmap just covers the crop area: the larger of the
     * width and height ratios. 1 without a bitmap, an area or a fit.
     */
    public float getMaxScale() {
        Rect r = fitRect != null ? fitRect : computeCropRect();
        float fit = getMatrixValue(baseMatrix, Matrix.MSCALE_X);
        if (bitmap == null || r == null || fit <= 0f) {
            return 1f;
        }
        return Math.max(r.width() / (bitmap.getWidth() * fit), r.height() / (bitmap.getHeight() * fit));
    }

    /** The area, in view coordinates, that the picture must cover; null for none. */
    public Rect computeCropRect() {
        return null;
    }

    /** Shows bm fitted into the view and unzoomed; rect is the area it must cover, or null. */
    public void setBitmapInternal(Bitmap bm, Rect rect) {
        handler.removeCallbacksAndMessages(null);
        bitmap = bm;
        fitRect = rect;
        super.setImageBitmap(bm);
        suppMatrix.reset();
        restScale = 1f;
        baseMatrix.reset();
        int vw = getWidth();
        int vh = getHeight();
        if (bm != null && vw > 0 && vh > 0) {
            float scale = Math.min((float) vw / bm.getWidth(), (float) vh / bm.getHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - bm.getWidth() * scale) / 2f, (vh - bm.getHeight() * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /** Zooms (on top of the fit) to scale around (centerX, centerY) over durationMs. */
    public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        restScale = scale;
        final float from = getScale();
        final long start = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float t = durationMs <= 0f ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - start) / durationMs);
                zoomTo(from + (scale - from) * t, centerX, centerY);
                if (t < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                } else {
                    translateImageIntoCrop(true, true, false);
                }
            }
        });
    }

    private void zoomTo(float scale, float centerX, float centerY) {
        float old = getScale();
        if (old > 0f) {
            suppMatrix.postScale(scale / old, scale / old, centerX, centerY);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /** Pans by (dx, dy) over durationMs. */
    public void animateTranslate(final float dx, final float dy, final float durationMs) {
        final long start = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            private float doneX;
            private float doneY;

            @Override
            public void run() {
                float t = durationMs <= 0f ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - start) / durationMs);
                postTranslate(dx * t - doneX, dy * t - doneY);
                doneX = dx * t;
                doneY = dy * t;
                if (t < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        });
    }

    public void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    public boolean isZoomedIn() {
        return getScale() > restScale * 1.01f;
    }

    /** Back to the zoom last set from code, centred in the view. */
    public void resetZoom() {
        suppMatrix.reset();
        zoomTo(restScale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Called when a pinch ends. */
    public void animateToBounds() {
        translateImageIntoCrop(true, true, true);
    }

    /**
     * Keeps the picture in view: along each asked axis a picture smaller than the view is centred,
     * a larger one is moved so that no gap shows at an edge.
     */
    public void translateImageIntoCrop(boolean vertical, boolean horizontal, boolean animate) {
        if (bitmap == null) {
            return;
        }
        float[] topLeft = new float[] { 0, 0 };
        float[] bottomRight = new float[] { bitmap.getWidth(), bitmap.getHeight() };
        Matrix m = getImageViewMatrix();
        RippleRenderer.mapPoints(m, topLeft);
        RippleRenderer.mapPoints(m, bottomRight);
        float dx = horizontal ? gap(topLeft[0], bottomRight[0], getWidth()) : 0f;
        float dy = vertical ? gap(topLeft[1], bottomRight[1], getHeight()) : 0f;
        if (animate) {
            animateTranslate(dx, dy, 200f);
        } else {
            postTranslate(dx, dy);
        }
    }

    private static float gap(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0f;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && bitmap != null) {
            // Subclasses finish their layout after this call, so the bitmap is shown again, fitted
            // to the new size, once they are done.
            final Bitmap shown = bitmap;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap == shown) {
                        setImageBitmap(shown);
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!initialized || bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen drags on from where it is.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!initialized || (bitmap != null && bitmap.isRecycled())) {
            return;
        }
        super.onDraw(canvas);
    }
}
