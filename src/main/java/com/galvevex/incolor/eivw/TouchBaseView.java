/*
 * Base view offering touch geometry helpers and tap detection for subclasses. The helpers compute
 * angles, distances and midpoints from the pointers of a MotionEvent and the centre of a corner
 * array. Tap detection shares touchActive, the down time and the down point: recordTouchDown must
 * be called on the first touch, isWithinClickSlop may be called on later moves, and isClick at
 * release holds only if the touch stayed within the slop and lasted under 100 ms.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.weltaria.app.base.AppBaseApp;

import com.common.common.utils.CommonUtil;

public class TouchBaseView extends View {

    public float offsetX = 0.0f;

    public float offsetY = 0.0f;

    public int state = 0;

    public float zoom = 1.0F;

    public float angle = 0.0F;

    public PointF midPoint = new PointF();

    public Matrix matrix = new Matrix();

    public Matrix savedMatrix = new Matrix();

    private boolean touchActive;

    private long touchDownTime;

    private float touchDownX;

    private float touchDownY;

    public TouchBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TouchBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

    }

    /**
     * 计算触摸点与中心点的斜率角度
     *
     * @param center 中心点
     * @param event event点击事件
     * @return 触摸点与中心的斜率角度
     */
    public float angleTo(PointF center, MotionEvent event) {
        double delta_x = event.getX(0) - center.x;
        double delta_y = event.getY(0) - center.y;
        // atan2 gives degrees in (-180, 180]; with screen y growing downward, a point straight
        // below the centre gives 90.
        double radians = Math.atan2(delta_y, delta_x);
        return (float)Math.toDegrees(radians);
    }

    /** 双指触控中点坐标 */

    /**
     * 获取双指触控的中点坐标
     *
     * @param event 当前双指按下的点事件
     * @return 返回中点坐标
     */
    public PointF midpoint(MotionEvent event) {
        // The event needs at least two pointers, since pointer index 1 is read.
        PointF point = new PointF();
        // 距离的中点坐标
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
        return point;
    }

    /** 计算图片的中点坐标 */

    /**
     * 计算图片中点坐标
     *
     * @param vSource 顶点坐标数组，取第0、1 和 6、7 两个对角点
     * @return 返回中点坐标
     */
    public PointF centerOf(float[] vSource) {
        // 左上角x，左上角y
        float p1x = vSource[0];
        // Points 0 and 3 of an x,y array are averaged, which is the centre of any rectangle,
        // rotated or not, when they are opposite corners; the array needs at least eight floats.
        float p1y = vSource[1];
        // 右下角x，右下角y
        float p2x = vSource[6];
        float p2y = vSource[7];
        PointF point = new PointF();
        // 中心点为「左上角+右下角」/2 即可
        point.set((p1x + p2x) / 2, (p1y + p2y) / 2);
        return point;
    }

    /** 计算触摸点和中心点的距离 */

    /**
     * 求触摸点距离中心点距离
     *
     * @param center 中心点坐标
     * @param event event点击事件
     * @return 返回触摸点距离中心点的距离
     */
    public float distanceTo(PointF center, MotionEvent event) {
        // 按下点与中心点间距
        float delta_x = event.getX(0) - center.x;
        // Only the first pointer is measured.
        float delta_y = event.getY(0) - center.y;
        // 根据两点坐标差计算间距
        return (float)Math.sqrt(Math.pow(delta_x, 2.0) + Math.pow(delta_y, 2.0));
    }

    /**
     * Needs at least two pointers; returns the straight-line distance between pointers 0 and 1.
     */
    public float pointerSpacing(MotionEvent event) {
        // 两指间距
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // 根据两点坐标差计算间距
        return (float)Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0));
    }

    public void recordTouchDown(MotionEvent event) {
        touchDownTime = System.currentTimeMillis();
        touchDownX = event.getX();
        touchDownY = event.getY();
        touchActive = true;
    }

    public float getTouchDownXForClick() {
        return touchDownX;
    }

    public float getTouchDownYForClick() {
        return touchDownY;
    }
    /**
     * 判断当前点与按下点之间的距离是否仍在阈值之内
     *
     * @param event
     * @return boolean
     */
    public boolean isWithinClickSlop(MotionEvent event) {
        // Once the pointer strays more than 5 from the down point, touchActive is cleared, so this
        // and isClick stay false until the next recordTouchDown.
        if(!touchActive) {
            return false;
        }
        // 移动误差
        float slop = 5.0F;
        float distance = scaledDistance(touchDownX, touchDownY, event.getX(), event.getY());
        if(distance > slop) {
            touchActive = false;
            return false;
        } else {
            return true;
        }
    }

    private static float scaledDistance(float actionDownX, float actionDownY, float actionUpX, float actionUpY) {
        float disX = actionDownX - actionUpX;
        float disY = actionDownY - actionUpY;
        float distance = (float) Math.sqrt(disX * disX + disY * disY);
        // The pixel distance is passed through CommonUtil.px2dip with the instance from
        // AppBaseApp.cur(), so the slop of 5 is compared against that converted value.
        return CommonUtil.px2dip(AppBaseApp.cur(), distance);
    }

    public boolean isClick() {
        // A click needs under 100 ms since recordTouchDown and no earlier slop breach.
        long time = System.currentTimeMillis() - touchDownTime;
        return time < 100L && this.touchActive;
    }
}
