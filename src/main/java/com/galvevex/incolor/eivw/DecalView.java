/*
 * Places sticker bitmaps over the view, each with its own Matrix, and draws them in list order, so
 * the last item is the visual top; every hit test scans from the end for that reason. Touches pick
 * and drag a sticker, pinch-scale it, scale and rotate it by the bottom-right handle, or delete it
 * by the top-left handle on finger up. Each sticker's WallpaperItem and ValueMatrix sit at
 * matching positions in a MyDecal record, which every transform updates and which saveDecalSet,
 * clearAll and loadDecalSet hand to or drop from DecalStore. Editing, handles and touch handling
 * work only while the view is enabled.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import app.beautify.BeautifyRepository;
import app.beautify.DecalStore;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.model.decal.MyDecal;
import com.galvevex.incolor.bean.decal.ValueMatrix;
import com.galvevex.incolor.bean.beautify.WallpaperItem;

import app.util2.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.zalrador.ClickGuard;

/**
 * @description 贴纸的处理层
 */
public class DecalView extends BaseTouchView {
    // 存放所有贴纸数据
    private List<DecalItem> items = new ArrayList<>();
    // 贴纸更新，或者编辑完，记录
    private MyDecal decalSet;
    // 当前手指按下，或者选择的位置
    public int pressedIndex = 0;
    // 当前激活的贴纸 (按下定位点，应该从视觉最高处开始查找，包含了按下)
    public int activeIndex = 0;
    // 当前选中的贴纸(按下定位删除，应该从视觉最高处开始查找，不包括按下)
    public int deleteHitIndex = 0;
    // 当前选中的贴纸(按下定位缩放，应该从视觉最高处开始查找，不包括按下)
    public int scaleHitIndex = 0;
    // 删除按钮和缩放按钮的触摸半径
    private int deleteRadius, scaleRadius;

    // 1.支持拖拽，旋转，缩放
    /**
     * 尺寸适配时读取矩阵值的缓存
     */
    public float[] matrixValues = new float[9];
    public DecalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DecalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 删除按钮图片
     */
    private Bitmap deleteIcon;
    /**
     * Drawn centered on the bottom-right corner of the selected sticker, while deleteIcon goes on
     * the top-left corner.
     */
    private Bitmap scaleIcon;
    // 贴纸绘制的线条样式
    private Paint linePaint;
    /**
     * 1.2dp converted to pixels in init and used as the border stroke width.
     */
    private int lineWidth;
    // 绘制位图的画笔
    private Paint bitmapPaint;

    public void onDecalChanged() {
    }

    /**
     * Both handles share one 20dp touch radius, for example 60px on a density-3 screen. The view
     * starts disabled, so onTouchEvent ignores touches and onDraw hides borders and handles until
     * a caller enables it.
     */
    @Override
    public void init(Context context, AttributeSet attrs) {
        // 贴纸控制按钮的触摸半径
        deleteRadius = scaleRadius = DensityUtil.dpToPx(context, 20.0F);
        lineWidth = DensityUtil.dpToPx(context, 1.2f);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.qw730728898);
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.qw1412723620);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(Color.WHITE);
        // 绘制图片，仅仅Bitmap
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        // 隐藏边框
        setEnabled(false);
    }

    // 【1】清除全部图层
    public void clearAll() {
        items.clear();
        invalidate();
        // The stored set is removed and the decalSet field is reset, so the next add starts a new
        // set.
        DecalStore.getInstance().removeDecal(this.decalSet);
        this.decalSet = null;
    }

    // 【7】当前选中贴纸
    public int getSelectedIndex() {

        // Returns the lowest index whose selected flag is set, or -1 when no sticker is selected.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live list, so changes made by a caller show up on the next draw.
     */
    public List<DecalItem> getData() {
        return items;
    }

    // 【4】添加贴纸
    public void addDecal(SourceItemEntity paint, WallpaperItem picture) {
        // Adds the sticker at 80% of its bitmap's natural size, centered in the view.
        addDecalWithScale(paint, picture, 0.8F);
    }
    /**
     * Refuses once more than 16 stickers exist, so the 17th is the last one accepted. Otherwise it
     * appends the picture and a fresh ValueMatrix to the record at the same index, loads the
     * bitmap, makes the new sticker the only selected one and places it on top.
     */
    public void addDecalWithScale(SourceItemEntity paint, WallpaperItem picture, float scaleFactor) {
        // 【1】限制贴纸数量
        if (items.size() > 16) {
            ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_362);
            return;
        }

        // The record is created lazily on the first add after construction or clearAll and takes
        // the paint id of that call; later adds reuse it whatever paint is passed.
        if (decalSet == null) {
            decalSet = new MyDecal();
            decalSet.setPaintId ( paint.getId() );
            decalSet.setMatrixs ( new ArrayList<>() );
            decalSet.setDecals(new ArrayList<>());
        }
        // 数据更新
        decalSet.getDecals().add(picture);

        // 默认 matrix
        ValueMatrix pictureMatrix = new ValueMatrix();
        // This same ValueMatrix object becomes the item's matrixData, so syncMatrixToData later
        // writes into the values array of the very object stored in the record.
        decalSet.getMatrixs ().add ( pictureMatrix );

        // 【2】从仓库中加载位图
        String path = picture.getBigPath();
        Bitmap bitmap = BeautifyRepository.getInstance().loadBitmap(path);

        // 【3】处理之前的选中图层
        for (DecalItem item : items) {
            item.selected = false;
        }

        // 【4】当前贴纸设置选中
        DecalItem item = new DecalItem(picture.getUId(), pictureMatrix);
        item.selected = true;

        // 【5】加载位图
        item.bitmap = bitmap;
        // width and height store the view size at creation; updateMatrixForSize compares them with
        // the current width to rescale later.
        item.width = getWidth();
        item.height = getHeight();

        // 居中点
        if (item.matrix == null) {
            // A new DecalItem never has a matrix, so this branch always runs here.
            item.matrix = new Matrix();
        }
        // 平移到视图中心
        float dx = (getWidth() - item.bitmap.getWidth()) / 2.0f;
        float dy = (getHeight() - item.bitmap.getHeight()) / 2.0f;
        // Centering comes first, then scaling around the view center. In a 1080x1920 view a
        // 500x500 bitmap moves by (290, 710), and scale 0.8 about (540, 960) leaves it 400px wide
        // and still centered.
        item.matrix.postTranslate(dx, dy);
        // 中心缩放
        item.matrix.postScale(scaleFactor,scaleFactor,getWidth() / 2.0f,getHeight() / 2.0f);
        // 05 放到最上面
        items.add(item);

        // 【9】将尺寸和矩阵值同步到数据
        pictureMatrix.setW(item.width);
        pictureMatrix.setH(item.height);

        float[] itemValues = new float[9];
        item.matrix.getValues(itemValues);
        // Stores the nine starting values, so a saved record can rebuild this placement in
        // loadDecalSet.
        pictureMatrix.setValues(itemValues);

        invalidate();
    }

    //  保存当前矩阵到 DecalItem
    public void syncMatrixToData(DecalItem selectedItem) {
        // 同步最新的图层变化值
        selectedItem.matrix.getValues(selectedItem.matrixData.getValues());
    }

    /**
     * Only the record is stored; loadDecalSet later reloads each bitmap from its picture's big
     * path.
     */
    public void saveDecalSet() {
        DecalStore.getInstance().addDecal(decalSet);
    }

    /**
     * 删除当前选择的贴纸
     */
    public void removeDecalData(DecalItem selectedItem) {

        // Only the record is changed here; the caller removes and recycles the DecalItem itself.
        if (decalSet == null) {
            return;
        }

        ArrayList<ValueMatrix> matrixs = decalSet.getMatrixs();
        if (matrixs == null) {
            return;
        }

       // The matrix position locates the picture, since both lists share indexes. The decal is
       // removed by index and the matrix by object, which keeps the lists the same length. When
       // the matrix is not found, index is -1 and neither list shrinks.
       int index = matrixs.indexOf(selectedItem.matrixData);

        // 删除对应的贴纸数据

        if (index >= 0 && index <= decalSet.getDecals() .size() - 1){
            decalSet.getDecals().remove ( index );
        }

        decalSet.getMatrixs().remove ( selectedItem.matrixData );
    }

    /**
     * 获取4个角点坐标
     *  通过对图片的矩阵，将顶点从本地坐标映射到父容器坐标系中。
     */
    public float[] mapBitmapCorners(Bitmap bitmap, Matrix matrix) {

        float[] corners = new float[8]; // 用于存储映射后的角点坐标

        // Output pairs follow this input order: top-left, top-right, bottom-left and bottom-right,
        // at indexes 0-1, 2-3, 4-5 and 6-7.
        float[] positions = new float[] {
                0.0f, 0.0f, // 左上角点坐标(x1, y1)
                bitmap.getWidth(), 0.0f, // 右上角点坐标(x2, y2)
                0.0f, bitmap.getHeight(), // 左下角点坐标(x3, y3)
                bitmap.getWidth(), bitmap.getHeight() // 右下角点坐标(x4, y4)
        };

        // With a matrix that only translates by (290, 710), a 500x500 bitmap maps to (290,710),
        // (790,710), (290,1210) and (790,1210).
        matrix.mapPoints(corners, positions);

        return corners;
    }

    /**
     * 【1】获取数据集获取各个特征点
     */
    public float[] getCornerPoints(DecalItem mProcessBitmap) {
        // 获取数据集,获取各个特征点
        // [bitmap4个顶点]
        return mapBitmapCorners(mProcessBitmap.bitmap, mProcessBitmap.matrix);
    }

    /**
     * 恢复 DecalView
     */
    public boolean loadDecalSet(MyDecal _decalSet) {

        // A record is accepted only when both lists are non-empty and the same length, because
        // item i pairs picture i with matrix i. A record that fails is removed from DecalStore,
        // and nothing in the view changes.
        boolean hasLoad = _decalSet != null &&
                _decalSet.getDecals() != null &&
                !_decalSet.getDecals().isEmpty() &&
                _decalSet.getMatrixs() != null &&
                !_decalSet.getMatrixs().isEmpty() &&
                _decalSet.getMatrixs().size() == _decalSet.getDecals().size();

        if (!hasLoad) {
            DecalStore.getInstance().removeDecal(_decalSet);
            return false;
        }

        ArrayList<WallpaperItem> decals = _decalSet.getDecals();
        ArrayList<ValueMatrix> matrixs = _decalSet.getMatrixs();

        decalSet = _decalSet;

        // The previous items are replaced, not merged.
        items = new ArrayList<>();
        for (int i = 0; i < decals.size(); i++) {

            WallpaperItem picture = decals.get(i);
            ValueMatrix matrix = matrixs.get(i);

            // Loaded stickers all start unselected, so no border shows until a tap selects one.
            DecalItem item = new DecalItem(picture.getUId(), matrix);
            item.selected = false;
            String path = picture.getBigPath();
            item.bitmap = BeautifyRepository.getInstance().loadBitmap(path);

            // 样式尺寸初始化
            item.width = matrix.getW();
            // The stored view size is restored, so if the view now has a different width, the next
            // onDraw rescales this matrix.
            item.height = matrix.getH();
            // 样式尺寸
            if (item.matrix == null) {
                item.matrix = new Matrix();
                item.matrix.setValues(matrix.getValues());
            }
            items.add(item);
        }
        return true;
    }

    /**
     * Counts pictures in the record, not entries in the items list; both grow and shrink together
     * through add, delete, load and clearAll.
     */
    public int getDecalCount() {
        if (decalSet == null) {
            return 0;
        }

        if (decalSet.getDecals() == null || decalSet.getDecals().isEmpty()) {
            return 0;
        }
        return decalSet.getDecals().size();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Items draw in list order, so the last one is on top. Before drawing, each item whose
        // stored width differs from the current view width is rescaled, using the shared
        // matrixValues buffer.
        super.onDraw(canvas);

        // 遍历绘制所有贴图
        for (DecalItem mProcessBitmap : items) {

            // 先适配宽高变化
            updateMatrixForSize(mProcessBitmap, matrixValues, getWidth(), getHeight());

            float[] decalCorners = getCornerPoints(mProcessBitmap);
            float x1 = decalCorners[0]; // 左上角点坐标(x1, y1)
            float y1 = decalCorners[1];
            float x2 = decalCorners[2]; // 右上角点坐标(x2, y2)
            float y2 = decalCorners[3];
            float x3 = decalCorners[4]; // 左下角点坐标(x3, y3)
            float y3 = decalCorners[5];
            float x4 = decalCorners[6]; // 右下角点坐标(x4, y4)
            float y4 = decalCorners[7];

            // 选中且可编辑时绘制边框和控制按钮
            if (mProcessBitmap.selected && isEnabled()) {

                // 沿四个角点绘制边框
                canvas.drawLine(x1, y1, x2, y2, linePaint);
                // Edges run top-left, top-right, bottom-right, bottom-left, so the border follows
                // the rotated outline; because index pair 4 is bottom-left, x4 comes before x3.
                canvas.drawLine(x2, y2, x4, y4, linePaint);
                canvas.drawLine(x4, y4, x3, y3, linePaint);
                canvas.drawLine(x3, y3, x1, y1, linePaint);

                // 删除按钮居中绘制在左上角
                canvas.drawBitmap(deleteIcon, x1 - deleteIcon.getWidth() / 2.0f, y1 - deleteIcon.getHeight() / 2.0f, bitmapPaint);

                // 缩放按钮居中绘制在右下角
                canvas.drawBitmap(scaleIcon, x4 - scaleIcon.getWidth() / 2.0f, y4 - scaleIcon.getHeight() / 2.0f, bitmapPaint);
            }

            // 绘制贴纸本身
            canvas.drawBitmap(mProcessBitmap.bitmap, mProcessBitmap.matrix, bitmapPaint);
        }
    }

    // 是否点中需要删除的贴纸
    private boolean isNearDeleteHandle(DecalItem item, float x, float y) {
        // Tests the touch against the top-left corner, where the delete icon is drawn.
        float[] floats = getCornerPoints(item);
        float lx = floats[0];
        float ly = floats[1];

        // 计算位置坐标和要删除按钮的距离
        double dist = Math.sqrt(Math.pow((x - lx), 2) + Math.pow((y - ly), 2));
        // The distance is truncated before the compare, so with a 60px radius a point 59.9px away
        // counts as 59 and hits, while one 60.2px away misses.
        return (int) dist < deleteRadius;
    }

    // 是否点中需要旋转和缩放的贴纸
    private boolean isNearScaleHandle(DecalItem item, float x, float y) {

        // Uses the bottom-right corner, index pair 6-7, where the scale icon is drawn.
        float[] floats = getCornerPoints(item);
        float lx = floats[6];
        float ly = floats[7];

        // 计算位置坐标和缩放按钮的距离
        double dist = Math.sqrt(Math.pow((x - lx), 2) + Math.pow((y - ly), 2));
        return (int) dist < scaleRadius;
    }

    // 判断 是否是删除，touchForRemoveBitmap
    private int findSelectedDeleteHandle(float x, float y) {

        // Only selected stickers are checked, from the top down, so the handles of unselected
        // stickers never react.
        int selectedItem = -1;
        // 倒序查找
        for (int i = items.size() - 1; i >= 0; i--) {
            DecalItem item = items.get(i);
            // 最上层的第一个贴纸
            if (item.selected) {
                // 点中一个按钮
                if (isNearDeleteHandle(item, x, y)) {
                    selectedItem = i;
                    break;
                }
            }
        }
        return selectedItem;
    }

    // 判断 是否是旋转，touchForTransformBitmap
    private int findSelectedScaleHandle(float x, float y) {

        // The same top-down scan as for delete, but for the bottom-right handle; returns -1 when
        // no selected sticker has its handle under the point.
        int selectedItem = -1;
        // 从所有元素的最上面 查找图层索引
        for (int i = items.size() - 1; i >= 0; i--) {
            DecalItem item = items.get(i);
            if (item.selected) {
                // 点中一个按钮
                if (isNearScaleHandle(item, x, y)) {
                    selectedItem = i;
                    break;
                }
            }
        }
        return selectedItem;
    }

    // 按下事件的分发处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 关掉了手势操作就不行
        if (!isEnabled()) {
            // A false result on ACTION_DOWN tells Android this view does not want the rest of the
            // gesture.
            return false;
        }

        // [1]没有添加数据
        if (items.isEmpty()) {
            // 没有添加贴图，无需消耗事件
            return false;
        }

        int action = event.getActionMasked();
        switch (action) {
            // 主手第一根手指按下
            case MotionEvent.ACTION_DOWN:

                saveTouchStart(event);

                // The down point stays fixed for the whole gesture; drag offsets are measured from
                // it, not from the previous move.
                touchDownX = event.getX();
                touchDownY = event.getY();

                /**
                 * 按下事件不产生拖拽效果，会首先判断删除和选中功能
                 */

                // 【1】判断是 是否是旋转 和 缩放
                scaleHitIndex = findSelectedScaleHandle(touchDownX, touchDownY);

                // 【2】判断是 是否是删除
                deleteHitIndex = findSelectedDeleteHandle(touchDownX, touchDownY);

                // 【3】判断点击位置的贴纸，是否选中
                if (scaleHitIndex != -1) {

                    // Mode 3 records the starting matrix, the sticker's center, and the finger's
                    // distance and angle from that center; every later move is measured against
                    // these.
                    activeIndex = scaleHitIndex;

                    startMatrix.set(items.get(activeIndex).matrix);
                    // 3: 单指缩放和旋转
                    touchMode = 3;

                    touchCenter=getCenter(getCornerPoints(items.get(activeIndex)));
                    touchDistance=getDistance(touchCenter,event);
                    startAngle=getAngle(touchCenter,event);
                }
                // 点中删除按钮，不做变换
                else if (deleteHitIndex != -1) {
                    // Pressing the delete handle starts no transform; the removal happens on
                    // ACTION_UP.
                    activeIndex = -1;
                } else {

                    // selectItemAt falls back to the already selected sticker when nothing is hit,
                    // and moves its result to the last index. So -1 occurs only when nothing is
                    // hit and nothing is selected.
                    int selectedItem = selectItemAt(touchDownX, touchDownY);
                    activeIndex = selectedItem;
                  // 点击没有点到图层
                    if (activeIndex == -1) {

                        invalidate();
                        // With nothing to move, the gesture is declined.
                        return false;
                    }

                    // 拖动位图
                    this.startMatrix.set(items.get(activeIndex).matrix);
                    // 1: 拖动
                    touchMode = 1;
                }

                invalidate();

                break;

            case MotionEvent.ACTION_MOVE:

                // When handleMultiTouch returns true, this move is left to it and none of the
                // modes below run.
                if (handleMultiTouch(event)) {
                    break;
                }

                // 双指缩放
                if (touchMode == 2) {

                    // Each move rebuilds from startMatrix, so changes do not compound. A span
                    // baseline of 200px that grows to 300px gives scale 1.5 about touchCenter.
                    workMatrix.set(startMatrix);
                    float scale = getSpan(event) / touchDistance;
                    workMatrix.postScale(scale, scale, touchCenter.x, touchCenter.y);
                    if (activeIndex != -1) {
                        items.get(activeIndex).matrix.set(workMatrix);
                        // Syncing after each step keeps the record's matrix equal to what is
                        // drawn.
                        syncMatrixToData(items.get(activeIndex));
                    }
                    invalidate();
                }
                // single drag 单个手指拖动
                else if (touchMode == 1) {

                    // 根据开始按下的针对事件处理 活动元素
                    workMatrix.set(startMatrix);
                    // The offset is taken from the down point: a press at (100,100) now at
                    // (130,90) moves the sticker by (30,-10) from where it started.
                    workMatrix.postTranslate(event.getX() - touchDownX, event.getY() - touchDownY);
                    if (activeIndex != -1) {
                        items.get(activeIndex).matrix.set(workMatrix);
                        syncMatrixToData(items.get(activeIndex));
                    }
                    invalidate();
                }
                // 标志正在做 缩放和旋转
                else if (touchMode == 3) {

                    workMatrix.set(startMatrix);

                    // Angle and distance are both relative to their values at the press. A finger
                    // going from 100px at angle 30 to 150px at angle 75 scales by 1.5 and rotates
                    // by 45 degrees about the sticker center.
                    float angle= getAngle(touchCenter,event)-startAngle;

                    float newDistance=getDistance(touchCenter,event);
                    float scale=newDistance/touchDistance;

                    workMatrix.postScale(scale,scale,touchCenter.x,touchCenter.y);
                    workMatrix.postRotate(angle,touchCenter.x,touchCenter.y);

                    if (activeIndex != -1) {
                        items.get(activeIndex).matrix.set(workMatrix);
                        syncMatrixToData(items.get(activeIndex));
                    }
                    invalidate();
                }

                break;

            case MotionEvent.ACTION_UP:
                // Clearing the mode first means no later move reuses this gesture's transform.
                touchMode = 0;
                // 点到了删除按钮
                if (deleteHitIndex != -1) {
                    // A delete press removes the sticker on release even if the finger moved,
                    // unless a second finger reset deleteHitIndex. The record data is dropped
                    // before the item leaves the list and its bitmap is recycled.
                    removeDecalData(items.get(deleteHitIndex));
                    items.remove(deleteHitIndex).recycle();
                }
                else {
                    // After a scale-handle press nothing more happens on release. Otherwise, only
                    // when isTapGesture reports a tap does selectAt run, and it can step to a
                    // lower overlapping sticker.
                    if (scaleHitIndex == -1) {

                        // 点击和拖动
                        if (isTapGesture()) {
                            // 在新的地方选中一个 贴纸
                            selectAt(getTouchDownXForClick(), getTouchDownYForClick());
                        }
                    }
                }
                invalidate();

                break;

            // 多个手指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels any pending delete or handle action and switches to
                // pinch-scaling the selected sticker.
                deleteHitIndex = -1;
                scaleHitIndex = -1;

                // 缩放
                activeIndex = getSelectedIndex();
                pressedIndex = getSelectedIndex();

                // With nothing selected, activeIndex is -1 and moves change no sticker.
                if (activeIndex != -1) {
                    if (pressedIndex == activeIndex && deleteHitIndex == -1) {
                        // 获取更新基础矩阵
                        startMatrix.set(items.get(activeIndex).matrix);

                        // 2: 双指缩放
                        touchMode = 2;
                    }
                }

                // The span and midpoint at this moment are the baseline: mode 2 divides by
                // touchDistance and scales around touchCenter.
                touchDistance = getSpan(event);
                touchCenter = getMidPoint(event);

                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers ends the transform, and the remaining finger does
                // not resume dragging.
                touchMode = 0;
                break;
        }

        return true;
    }

    // 仅仅适配宽高变化
    public static void updateMatrixForSize(DecalItem decal, float[] matrixValues, int newVw, int newVh) {

        // 根据宽高变化情况处理
        if (decal.width != newVw) {

            // 修复宽度，拉伸
            float handleScaleX = newVw / (decal.width * 1.0f);
            // Both factors are applied only when the width changes; a change in height alone
            // leaves the matrix untouched.
            float handleScaleY = newVh / (decal.height * 1.0f);
            // 修复宽度，拉伸
            decal.matrix.getValues(matrixValues);
            // 平移到原点
            decal.matrix.postTranslate(-matrixValues[2], -matrixValues[5]);
            // 缩放到新尺寸
            decal.matrix.postScale(handleScaleX, handleScaleY);
            // 平移回原位置
            decal.matrix.postTranslate(matrixValues[2], matrixValues[5]);

            // 平行移动
            float scaleOffsetX = (handleScaleX - 1) * matrixValues[2];
            // The translate, scale, translate steps scale the linear part in place, and this
            // offset then scales the translation as well. The whole matrix therefore ends up
            // scaled by the two factors about the view origin: an old width of 1000, a new width
            // of 500 and translation x of 200 give a factor of 0.5 and a final x of 100.
            float scaleOffsetY = (handleScaleY - 1) * matrixValues[5];
            // 变换缩放
            decal.matrix.postTranslate(scaleOffsetX, scaleOffsetY);

            // Recording the new size makes the adjustment run once per size change, even though
            // onDraw calls this on every frame.
            decal.width = newVw;
            decal.height = newVh;
        }
    }

    // Hit-test: is the touch point inside the bitmap?
    private boolean isPointInItem(DecalItem item, float x, float y) {
        // 拿到4个顶点坐标
        float[] floats = getCornerPoints(item); // 用于存储映射后的角点坐标
        float x1 = floats[0]; // 左上角点坐标(x1, y1)
        float y1 = floats[1];

        float x2 = floats[2]; // 右上角点坐标(x2, y2)
        float y2 = floats[3];

        float x3 = floats[4]; // 左下角点坐标(x3, y3)
        float y3 = floats[5];

        float x4 = floats[6]; // 右下角点坐标(x4, y4)
        float y4 = floats[7];

        // 根据2个点的X轴和Y轴坐标
        float width = (float) Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
        // These are the mapped edge lengths, which stay correct under rotation and scaling.
        float height = (float) Math.sqrt(Math.pow((x1 - x3), 2) + Math.pow((y1 - y3), 2));

        // 阈值：宽 + 高 + 对角线长
        double buf= width + height + Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        // 触摸点到四个角点的距离之和
        double shapesurface = Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2))
                + Math.sqrt(Math.pow(x - x2, 2) + Math.pow(y - y2, 2))
                + Math.sqrt(Math.pow(x - x3, 2) + Math.pow(y - y3, 2))
                + Math.sqrt(Math.pow(x - x4, 2) + Math.pow(y - y4, 2));
        // The threshold equals the sum of distances taken from any corner, and points nearer the
        // middle give smaller sums. For a 3x4 sticker the threshold is 3+4+5=12, and its center
        // gives 4x2.5=10, so the center counts as inside.
        return buf >= shapesurface;
    }

    /**
     * for single selection
     */
    public boolean selectItemAtPoint(float point_x, float point_y) {

        // Marks the topmost hit sticker selected, without clearing the others or reordering the
        // list, and returns whether any sticker was hit.
        int selectedIndex = -1;
        // 从最上层查找包含触摸点的贴纸
        for (int i = items.size() - 1; i >= 0; i--) {
            DecalItem item = items.get(i);
            if (isPointInItem(item, point_x, point_y)) {
                selectedIndex = i;
                break;
            }
        }

        if (selectedIndex != -1) {
            // 选中当前一个图层
            items.get(selectedIndex).selected = true;
            invalidate();
        }
        return selectedIndex != -1;
    }

    /**
     * 按下时选中触摸点下最上层的贴纸，没点中时沿用已选中的贴纸，并将其移到最上层
     *
     * @return 移到最上层后的贴图索引，没有则返回 -1
     */
    private int selectItemAt(float point_x, float point_y) {

        // A hit sticker becomes the only selected one. It then swaps places with the top item
        // instead of shifting the rest: for [A,B,C] with A hit, the list becomes [C,B,A] and 2 is
        // returned.
        int selectedIndex = -1;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (isPointInItem(items.get(i), point_x, point_y)) {
                selectedIndex = i;
                break;
            }
        }

        if (selectedIndex == -1) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).selected) {
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            for (int i = items.size() - 1; i >= 0; i--) {
                items.get(i).selected = i == selectedIndex;
            }
        }

        if (selectedIndex != -1) {
            Collections.swap(items, items.size() - 1, selectedIndex);
            return items.size() - 1;
        }
        return selectedIndex;
    }

    /**
     * 从最上一层找到第一个
     * for multiple selection: we need select the top-most item at the region of touch-point
     *
     * @param point_x 选中坐标
     * @param point_y 选中坐标
     * @return 返回贴图索引
     */
    private int selectAt(float point_x, float point_y) {

        // The scan runs to the bottom without stopping, so selectedBelowIndex ends as the lowest
        // hit beneath the top one.
        int selectedIndex = -1;
        int selectedBelowIndex = -1;
        boolean b = false;

        for (int i = items.size() - 1; i >= 0; i--) {
            DecalItem item = items.get(i);
            // same item is selected
            if (isPointInItem(item, point_x, point_y)) {
                if (selectedIndex == -1) {
                    selectedIndex = i;
                    // b remembers whether the top hit was already selected before the reset below
                    // clears every flag.
                    b = item.selected;
                } else {
                    selectedBelowIndex = i;
                }
            }
        }
        // 统一 清空选择状态
        for (int i = items.size() - 1; i >= 0; i--) {

            DecalItem item = items.get(i);
            item.selected = false;
        }
//         If there is a sticker under the touch point
//         and if the same sticker has already been selected.
//         select the second layer down the sticker.
        if (selectedIndex != -1) {

            if (selectedBelowIndex != -1) {

                // Tapping an already selected sticker that overlaps others selects the lowest
                // overlapping one instead, so repeated taps can reach covered stickers.
                if (b) {
                    // 需要注意选中之前已经选中的 图层
                    selectedIndex = selectedBelowIndex;
                }
            }

            items.get(selectedIndex).selected = true;
            // 将选中的贴纸移到最上层
            Collections.swap(items, items.size() - 1, selectedIndex);
        } else {

            // hide delete and rotate icons
            setEnabled(false);
        }
        // Returns the index from before the swap, or -1 after a miss. A miss disables the view,
        // which hides the border and makes onTouchEvent ignore touches.
        return selectedIndex;
    }

    /**
     * 贴图数据
     */
    public static class DecalItem {
        // 1.数据是一一对应的
        public String id;
        /**
         * matrix is what gets drawn; matrixData holds the nine values kept in the record, and
         * syncMatrixToData keeps the two equal.
         */
        public Matrix matrix;
        public ValueMatrix matrixData;
        public Bitmap bitmap;
        // 1.【1】视图尺寸
        public int width, height;
        //  2.是否选中
        public boolean selected;
        /**
         * matrix is left null here, so each caller creates it.
         */
        public DecalItem(String id, ValueMatrix matrix) {
            this.id = id;
            this.matrixData = matrix;
        }
        // 回收内存
        public void recycle() {

            // After recycle the item has no bitmap or matrix, so it must already be out of the
            // list that onDraw walks.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            if (matrix != null) {
                matrix.reset();
                matrix = null;
            }
        }
    }

}
