package com.galvevex.incolor.eivw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.util2.DensityUtil;

public class GuideOverlay extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * tag for logger</br>日志标签
     */
    private final String tag = getClass().getSimpleName();

    /**
     * mask background(default #cc222222)</br>蒙板背景（默认#cc222222）
     */
    private Paint backgroundPaint;

    /**
     * hole</br>空洞
     */
    private Paint clearPaint;

    /**
     * add img </br> 添加图片
     */
    private View customGuideView;

    /**
     * radius of the hole (defaults to half the diagonal of the target view)
     */
    private int radius;

    /**
     * -PorterDuffXfermode</br>-
     */
    private PorterDuffXfermode xfermode;

    /**
     * weather or not is hidden</br>蒙板是否隐藏
     */
    private boolean hidden = true;

    /**
     * have useDelay</br></br>是否执行延迟
     */
    private boolean useDelay = true;

    /**
     * select target view</br>选中目标控件
     */
    private View targetView;

    /**
     * center of hole./缺省模式下等于目标控件的中心</br>空洞中心坐标。缺省模式下等于目标控件的中心
     */
    private int[] center;

    /**
     * whether clicking the mask hides it (default: false)
     */
    private boolean clickExit;

    /**
     * whether the target view has been measured
     */
    private boolean targetMeasured;

    /**
     * if is in first draw,you wont to have done something,first draw</br>是否为首次绘制。
     */
    public boolean firstDraw = true;

    /**
     * offset (to two dirrerent)</br>左右两个方向的偏移量
     */
    private int offsetX;

    /**
     * Up and down directions offset the margin</br>上下两个方向的偏移量
     */
    private int offsetY;

    /**
     * button click listener</br>点击监听器
     */
    private OnGuideClickListener onClickListener;

    /**
     * my context</br>上下文指针
     */
    private Context context;

    /**
     * Replaces the mask paint's colour at draw time only when non-zero. A value of 0 keeps the
     * #cc222222 default, so fully transparent black cannot be chosen this way.
     */
    private int bgColor;

    /**
     * location of the target view in the window
     */
    private int[] location;

    /**
     * Set only by the delayed runnable in createGuideView. It stays null, so no line is drawn,
     * when useDelay is false or there is no custom view.
     */
    private RectF guideLine;

    private Paint linePaint;

    private RectF shapeRect;
    /**
     * Where the custom view goes relative to the hole. With null, it is placed by the offsets
     * alone from the overlay's top-left.
     */
    private Direction direction;
    private MyShape shape;

    /**
     * The context is kept because show() and hide() cast it to an Activity to reach the window's
     * decor view.
     */
    public GuideOverlay(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * update graphics</br>更新图像
     *
     * @param canvas
     */
    private void drawOverlay(Canvas canvas) {
        //mark to ignore first draw.
        firstDraw = false;
        //mask
        if (backgroundPaint == null || clearPaint == null || center == null || targetView == null) {
            return;
        }
        if (bgColor != 0) { // Modify the color of the background mask
            backgroundPaint.setColor(bgColor);
        }
        // The mask covers the whole overlay first, and the hole paint then erases from it with
        // DST_OUT. This only works because init put this view on its own software layer.
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        if (shapeRect == null) {
            shapeRect = new RectF();
        }

        if (shape != null) {
            switch (shape) {
                case CIRCULAR:
                    canvas.drawCircle(center[0], center[1], radius, clearPaint);
                    break;
                case ELLIPSE:
                    // The ellipse has a fixed 300 by 100 pixel box around the centre, independent
                    // of radius and of the target's size.
                    shapeRect.left = center[0] - 150;
                    shapeRect.top = center[1] - 50;
                    shapeRect.right = center[0] + 150;
                    shapeRect.bottom = center[1] + 50;
                    canvas.drawOval(shapeRect, clearPaint);
                    break;
                case RECTANGULAR:
                    // The rectangle matches the target's measured bounds, centred on center, with
                    // radius used as the corner radius. For example, a 60 by 80 target with no
                    // radius set gets a corner radius of 50.
                    shapeRect.left = center[0] - targetView.getWidth() / 2f;
                    shapeRect.top = center[1] - targetView.getHeight() / 2f;
                    shapeRect.right = center[0] + targetView.getWidth() / 2f;
                    shapeRect.bottom = center[1] + targetView.getHeight() / 2f;
                    canvas.drawRoundRect(shapeRect, radius, radius, clearPaint);
                    break;
            }
        } else
            canvas.drawCircle(center[0], center[1], radius, clearPaint);
    }

    /**
     * Adds the click listener</br>添加点击事件的监听器
     */
    private void bindClick() {
        // clickExit is read once here, so changing it after build() has no effect on the listener.
        final boolean exit = clickExit;
        // Setting a listener makes the overlay clickable over its whole area, including the hole,
        // so touches there are consumed by the overlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onGuideClick();
                }
                if (exit) {
                    hide();
                }
            }
        });
    }


    /**
     * create view</br>绘制界面
     */
    private void createGuideView() {
        Log.v(tag, "createGuideView");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, center[1] + radius + 10, 0, 0);
        if (customGuideView != null) { // The direction must be added mapping</br>必须添加图片才能生效
            if (direction != null) {
                int width = getWidth();
                int height = getHeight();
                // These are the hole bounds used for placement: the circle's bounding square, or
                // the target's bounds for RECTANGULAR. For example, centre (200,400) and radius 50
                // give left 150, right 250, top 350 and bottom 450.
                int left = center[0] - radius;
                int right = center[0] + radius;
                int top = center[1] - radius;
                int bottom = center[1] + radius;

                if (shape != null && shape == MyShape.RECTANGULAR) {
                    left = center[0] - targetView.getWidth() / 2;
                    right = center[0] + targetView.getWidth() / 2;
                    top = center[1] - targetView.getHeight() / 2;
                    bottom = center[1] + targetView.getHeight() / 2;
                }

                // Each case moves an edge of the custom view's layout area onto a side of the
                // hole, shifted by offsetX and offsetY. The overlay's gravity then pushes the view
                // against that edge.
                switch (direction) {
                    case LEFT:
                        setGravity(Gravity.RIGHT);
                        // The right margin width - left - offsetX ends the area at x = left +
                        // offsetX, and gravity RIGHT puts the view's right edge there. For
                        // example, width 1080, left 150 and no offset give a right margin of 930.
                        lp.setMargins(offsetX - width + left, offsetY + top, width - left - offsetX, -offsetY - top);
                        break;
                    case TOP:
                        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        // The bottom margin height - top - offsetY ends the area at the hole's top
                        // plus offsetY. Gravity BOTTOM then sets the view just above the hole,
                        // centred horizontally.
                        lp.setMargins(offsetX, offsetY - height + top, -offsetX, height - top - offsetY);
                        break;
                    case BOTTOM:
                        setGravity(Gravity.CENTER_HORIZONTAL);
                        // The top margin puts the view's top at the hole's bottom plus offsetY.
                        // With the example bounds and offsetY 20, that is 470.
                        lp.setMargins(offsetX, offsetY + bottom, -offsetX, -offsetY - bottom);
                        break;
                    case RIGHT:
                        lp.setMargins(offsetX + right, offsetY + top, -offsetX - right, -offsetY - top);
                        break;
                    case LEFT_TOP:
                        setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        lp.setMargins(offsetX - width + left, offsetY - height + top, width - left - offsetX, height - top - offsetY);
                        break;
                    case LEFT_BOTTOM:
                        setGravity(Gravity.RIGHT);
                        lp.setMargins(offsetX - width + left, offsetY + bottom, width - left - offsetX, -offsetY - bottom);
                        break;
                    case RIGHT_TOP:
                        setGravity(Gravity.BOTTOM);
                        lp.setMargins(offsetX + right, -height + top + offsetY, -offsetX - right, height - top - offsetY);
                        break;
                    case RIGHT_BOTTOM:
                        lp.setMargins(offsetX + right, bottom + offsetY, -offsetX - right, -offsetY - top);
                        break;
                }
            } else {
                // Without a direction, the custom view ignores the hole and is only shifted by the
                // offsets.
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(offsetX, offsetY, -offsetX, -offsetY);
            }
            addView(customGuideView, lp);
            // The line needs the custom view's laid-out position and height, which are not known
            // right after addView. The runnable reads them 100 ms later.
            if (useDelay) {
                customGuideView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Overwrites the shared location array, so getLocation() then returns the
                        // guide view's position. location is created here when onGlobalLayout
                        // did not create it because a center was supplied.
                        if (location == null) {
                            location = new int[2];
                        }
                        customGuideView.getLocationInWindow(location);
                        // the guide line is drawn vertically through the center of the hole
                        int posX = center[0];
                        // By default, the line runs from the bottom of the custom view up to the
                        // top edge of the hole.
                        int posY = location[1] + customGuideView.getHeight();
                        int targetY = center[1] - radius;
                        if (shape != null && shape == MyShape.RECTANGULAR) {
                            targetY = center[1] - targetView.getHeight() / 2;
                        }
                        // For the three bottom directions the custom view lies below the hole, so
                        // the line goes from its top up to the hole's lower edge.
                        if (direction == Direction.BOTTOM || direction == Direction.LEFT_BOTTOM || direction == Direction.RIGHT_BOTTOM) {
                            posY = location[1];
                            targetY = center[1] + radius;
                            if (shape != null && shape == MyShape.RECTANGULAR) {
                                targetY = center[1] + targetView.getHeight() / 2;
                            }
                        }
                        guideLine = new RectF(posX, posY, posX, targetY);
                        GuideOverlay.this.invalidate();
                    }
                }, 100);
            }
        }
    }

    /**
     * Returns {-1,-1} until onGlobalLayout has seen the target with a positive size.
     */
    private int[] getTargetViewSize() {
        int[] size = new int[]{-1, -1};
        if (targetMeasured) {
            size[0] = targetView.getWidth();
            size[1] = targetView.getHeight();
        }
        return size;
    }

    /**
     * "Large-scale"</br>获取目标空间"大半径"
     *
     * @return -1 indicates that the target control must first call the measure method</br>本方法需要目标控件首先调用 measure 方法 ，否则返回-1
     */
    private int getTargetViewRadius() {
        // This is half the target's diagonal, truncated. A 60 by 80 target gives sqrt(3600 + 6400)
        // / 2 = 50, so the default circle encloses the whole view.
        if (targetMeasured) {
            int[] size = getTargetViewSize();
            return (int) (Math.sqrt(size[0] * size[0] + size[1] * size[1]) / 2);
        }
        return -1;
    }
    private void init() {
        // The hole is cut out with PorterDuffXfermode, so this view draws on a software layer</br>需要单独层次，
        // 为此需要调用setLayerType（本View的层级标记声明）
        GuideOverlay.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#cc222222"));// 透明处理

        // init hole paint</br>初始化空洞的画笔
        clearPaint = new Paint();
        // DST_OUT keeps the destination only where the source is transparent, so drawing the
        // opaque hole shape erases the mask beneath it.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(xfermode);
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.WHITE);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#FFFFFF"));
        linePaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 2));

        shapeRect = new RectF();
    }


    /**
     * A target view is needed for anything to appear. Without one, no layout listener is added,
     * targetMeasured never becomes true and onDraw draws nothing. The context must be an Activity
     * whose decor view is a FrameLayout, or the casts throw.
     */
    public GuideOverlay show() {
        Log.v(tag, "show");
        if (this.targetView != null) {
            this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        // A non-null background clears the ViewGroup's skip-draw flag so onDraw runs. Transparency
        // leaves the mask's look unchanged.
        GuideOverlay.this.setBackgroundColor(Color.TRANSPARENT);
        ((FrameLayout) ((Activity) context).getWindow().getDecorView()).addView(GuideOverlay.this);
        GuideOverlay.this.hidden = false;
        return this;
    }


    public int[] getCenter() {
        return center;
    }

    /**
     * Holds the target's window position after layout, or the custom view's after the delayed
     * runnable. It is null when a centre was supplied and no runnable has run.
     */
    public int[] getLocation() {
        return location;
    }

    /**
     * "returns" hole radius</br>获取空洞半径
     *
     * @return -1/target control must first call the measure method</br>本方法需要目标控件首先调用 measure 方法 ，否则返回-1
     */
    public int getRadius() {
        // Returns 0, not -1, before the first measured layout when no radius was set.
        return radius;
    }

    public void setUseDelay(boolean useDelay) {
        this.useDelay = useDelay;
    }

    /**
     * Order matters here: the mask and hole are drawn first, then the guide line on top so the
     * hole paint cannot erase it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!targetMeasured) {
            return;
        }
        if (targetView == null) {
            return;
        }

        drawOverlay(canvas);
        if (guideLine != null) {
            canvas.drawLine(guideLine.left, guideLine.top, guideLine.right, guideLine.bottom, linePaint);
        }

    }


    /**
     * Runs on every layout of the target's tree while listening, but does its work only once. The
     * first call that sees a positive target size sets targetMeasured, and later calls skip
     * everything.
     */
    @Override
    public void onGlobalLayout() {
        if (!targetMeasured) {
            if (targetView != null) {
                if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
                    targetMeasured = true;
                } else {
                    return;
                }
            } else {
                return;
            }

            // A centre given through setCenter takes priority. Otherwise the centre is the
            // target's middle in window coordinates; for example, location (100,300) and size
            // 60x80 give (130,340).
            if (center == null) {
                location = new int[2];
                targetView.getLocationInWindow(location);
                center = new int[2];
                center[0] = location[0] + targetView.getWidth() / 2;
                center[1] = location[1] + targetView.getHeight() / 2;
            }
            // Zero means no radius was given, so the half-diagonal is used.
            if (radius == 0) {
                radius = getTargetViewRadius();
            }
            // init guid img
            createGuideView();
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * The array is stored by reference and is read as window coordinates, like the computed
     * centre.
     */
    public void setCenter(int[] center) {
        this.center = center;
    }

    public void setCustomGuideView(View customGuideView) {
        this.customGuideView = customGuideView;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOnClickExit(boolean clickExit) {
        this.clickExit = clickExit;
    }

    public void setOnclickListener(OnGuideClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * Used as-is for circles and as the corner radius for rectangles. A value of 0 asks
     * onGlobalLayout to compute one.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setShape(MyShape shape) {
        this.shape = shape;
    }

    /**
     * Must be set before show(), which is where the layout listener is attached.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Hiding and removeafter</br>隐藏该蒙板并移除
     */
    public void hide() {
        // Stops listening to the target's layout when a target was set, then detaches the mask.
        Log.v(tag, "hide");
        if (targetView != null) {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // targetMeasured stays true, so if the same overlay is shown again, onGlobalLayout does
        // not recompute the centre or re-add the custom view.
        this.removeAllViews();
        ((FrameLayout) ((Activity) context).getWindow().getDecorView()).removeView(this);
    }

    /**
     * The side or corner of the hole where createGuideView places the custom view.
     */
    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    public enum MyShape {
        CIRCULAR, ELLIPSE, RECTANGULAR
    }

    public interface OnGuideClickListener {
        /**
         * Events by clicking on</br>当被点击时的回调
         */
        void onGuideClick();
    }


    /**
     * Configures a new overlay through its setters. build() must be called to install the click
     * listener before show() is called on the result. Centre, background colour and location have
     * no builder methods and are set on the overlay directly.
     */
    public static class GuideBuilder {
        public GuideOverlay overlay;
        public Context context;

        public GuideBuilder(Context context) {
            this.context = context;
            overlay = new GuideOverlay(context);
        }

        public GuideBuilder offset(int x, int y) {
            overlay.setOffsetX(x);
            overlay.setOffsetY(y);
            return this;
        }

        public GuideBuilder clickListener(OnGuideClickListener clickListener) {
            overlay.setOnclickListener(clickListener);
            return this;
        }

        public GuideBuilder radius(int radius) {
            overlay.setRadius(radius);
            return this;
        }

        public GuideBuilder useDelay(boolean useDelay) {
            overlay.setUseDelay(useDelay);
            return this;
        }

        public GuideBuilder clickExit(boolean clickExit) {
            overlay.setOnClickExit(clickExit);
            return this;
        }

        public GuideBuilder customView(View customView) {
            overlay.setCustomGuideView(customView);
            return this;
        }

        public GuideBuilder shape(MyShape shape) {
            overlay.setShape(shape);
            return this;
        }

        public GuideBuilder direction(Direction direction) {
            overlay.setDirection(direction);
            return this;
        }

        public GuideOverlay build() {
            overlay.bindClick();
            return overlay;
        }

        public GuideBuilder targetView(View targetView) {
            overlay.setTargetView(targetView);
            return this;
        }
    }
}
