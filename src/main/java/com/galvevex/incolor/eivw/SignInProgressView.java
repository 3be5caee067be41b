/*
 * Draws a seven-day sign-in track: a row of dots joined by connectors, bitmap icons in place of
 * the dots on the third, fifth and seventh days, and a text label under each day. init sets up
 * paints, measures the end labels and loads icons; onLayout turns padding, label widths and the
 * end icon width into leftEdgeX, rightEdgeX and stepWidth; onDraw places every day from those
 * values. setHadSiginDayIndex stores how many days are signed, which drives the highlight colors
 * and which icon variants loadBitmaps decodes. Positions depend on onLayout having run before
 * drawing.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.galvevex.incolor.R;

import app.util2.DensityUtil;

public class SignInProgressView extends View {
    private float dotRadius;
    private Paint linePaint;
    /**
     * Entries 0, 1 and 2 of lowIcons and highIcons pair with the icons on day indices 2, 4 and 6;
     * loadBitmaps switches to the high one once signedDayIndex reaches 3, 5 or 7 respectively.
     */
    private int[] lowIcons = {R.mipmap.qw1525618476, R.mipmap.qw01532500718, R.mipmap.qw01201009756};
    private int[] highIcons = {R.mipmap.qw0914834600, R.mipmap.qw0736388942, R.mipmap.qw521230304};
    private int[] dayLabelIds = {
            R.string.tuse_text_643,
            R.string.tuse_text_644,
            R.string.tuse_text_645,
            R.string.tuse_text_646,
            R.string.tuse_text_647,
            R.string.tuse_text_648,
            R.string.tuse_text_649
    };

    private Bitmap endBitmap;
    private Bitmap middleBitmap;
    private Bitmap startBitmap;
    private Rect firstLabelBounds;
    private Rect lastLabelBounds;
    private Paint labelPaint;
    private float labelBaselineY;
    /**
     * Count of signed days: every dot, label and connector at an index below it is highlighted, so
     * 0 leaves everything plain and 7 highlights all.
     */
    private int signedDayIndex = 0;
    // 签到顶部间距 默认值
    private int rowOffset;
    private float leftEdgeX;
    private float rightEdgeX;
    private float stepWidth;
    private Context context;

    public SignInProgressView(Context context) {
        this(context, null);
    }

    public SignInProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SignInProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#FFC8D7"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 3.0F));

        dotRadius = DensityUtil.dpToPx(getContext(), 5.0F);
        rowOffset = DensityUtil.dpToPx(getContext(), 14.0F);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#FE809B"));
        labelPaint.setTextSize(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 8.0F, getResources().getDisplayMetrics()));

        // Only the first and last labels are kept; onLayout uses their widths to inset the track
        // so those end labels are not clipped.
        for (int i = 0; i < dayLabelIds.length; i++) {
            String label = context.getResources().getString(dayLabelIds[i]);
            Rect bounds = measureLabel(label);
            if (i == 0) {
                firstLabelBounds = bounds;
            } else if (i == (dayLabelIds.length - 1)) {
                lastLabelBounds = bounds;
            }
        }
        loadBitmaps(this.context);
    }

    private Rect measureLabel(String label) {
        Rect rect = new Rect();
        // Null or empty text returns an empty Rect, whose width is 0.
        if (label != null && !"".equals(label)) {
            labelPaint.getTextBounds(label, 0, label.length(), rect);
        }
        return rect;
    }

    private void drawDays(Canvas canvas) {
        // 7天
        for (int i = 0; i < 7; i++) {
            // 外边距
            float offsetX = (stepWidth * i) + ((2.0f * dotRadius) * i);
            // Each day advances by one connector plus one dot diameter, and stepWidth is the span
            // split into six gaps minus a diameter per gap. With leftEdgeX 20, rightEdgeX 320 and
            // dotRadius 10 px, stepWidth is 300/6 - 20 = 30, so centres fall at 20, 70, ..., 320
            // and day 6 lands exactly on rightEdgeX.
            float centerX = leftEdgeX + offsetX;
            float centerY = dotRadius + rowOffset;
            // Connector i runs from the right edge of day i's dot to the left edge of day i+1's,
            // so the last day has none.
            if (i < 6) {
                drawConnector(canvas, i, centerX, centerY);
            }

            if (i == 2 || i == 4 || i == 6) {
                // draw icon
                drawSpecialIcon(canvas, i, centerX);
            } else {
                drawDot(canvas, i, centerX, centerY);
            }

            drawDayLabel(canvas, i, centerX);
        }
    }

    private void drawSpecialIcon(Canvas canvas, int i, float centerX) {
        boolean result = startBitmap != null && middleBitmap != null && middleBitmap != null;
        if (!result) return;

        // Icons are placed by their top edge, the first 2dp down and the others at the view top,
        // and centred horizontally on the day.
        if (i == 2) {
            canvas.drawBitmap(startBitmap, centerX - startBitmap.getWidth() / 2f, DensityUtil.dpToPx(getContext(), 2.0F), labelPaint);
        } else if (i == 4) {
            canvas.drawBitmap(middleBitmap, centerX - middleBitmap.getWidth() / 2f, 0, labelPaint);
        } else if (i == 6) {
            canvas.drawBitmap(endBitmap, centerX - endBitmap.getWidth() / 2f, 0, labelPaint);
        }
    }

    private void drawDot(Canvas canvas, int i, float centerX, float centerY) {
        if (i < signedDayIndex) {
            linePaint.setColor(Color.parseColor("#FE809B"));
        } else {
            linePaint.setColor(Color.parseColor("#FFC8D7"));
        }
        canvas.drawCircle(centerX, centerY, dotRadius, linePaint);
    }

    private void drawConnector(Canvas canvas, int i, float centerX, float centerY) {
        // Only connectors between two signed days are fully highlighted; with signedDayIndex 3,
        // connectors 0 and 1 are.
        if (i < signedDayIndex - 1) {
            linePaint.setColor(Color.parseColor("#FE809B"));
        } else {
            linePaint.setColor(Color.parseColor("#FFC8D7"));
        }
        canvas.drawLine(centerX + dotRadius, centerY, centerX + dotRadius + stepWidth, centerY, linePaint);
        // 如果当前第几天 = 小于最新签到一天，那么就画半条线 做过渡
        if (signedDayIndex > 0 && i + 1 == signedDayIndex) {
            // The connector leaving the last signed day is then overdrawn half highlighted, so
            // with 3 signed days connector 2 is half coloured.
            linePaint.setColor(Color.parseColor("#FE809B"));
            canvas.drawLine(centerX + dotRadius, centerY, centerX + dotRadius + stepWidth / 2f, centerY, linePaint);
        }
    }

    private void drawDayLabel(Canvas canvas, int i, float centerX) {
        if (i < signedDayIndex) {
            labelPaint.setColor(Color.parseColor("#FE809B"));
        } else {
            labelPaint.setColor(Color.parseColor("#BCA4AE"));
        }
        // The label is fetched and measured again on every draw, then centred on the day by its
        // measured width.
        String label = context.getResources().getString(dayLabelIds[i]);
        float textWidth = measureLabel(label).width();
        canvas.drawText(label, centerX - textWidth / 2, labelBaselineY, labelPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDays(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // If the first label is wider than a dot, the first centre moves in by half the label
        // width so the label stays inside the padding.
        if (firstLabelBounds.width() <= dotRadius * 2f) {
            leftEdgeX = getPaddingLeft();
        } else {
            leftEdgeX = getPaddingLeft() + firstLabelBounds.width() / 2f;
        }

        // Labels sit 17dp below the row of dot centres.
        labelBaselineY = dotRadius + rowOffset + DensityUtil.dpToPx(getContext(), 17.0F);
        // The right edge is inset by half of whichever is wider, the last label or the end icon;
        // without an end bitmap rightEdgeX keeps its previous value.
        if (null != endBitmap) {
            int iconWidth = endBitmap.getWidth();
            if (iconWidth <= lastLabelBounds.width()) {
                rightEdgeX = (right - left) - getPaddingRight() - getPaddingStart() - lastLabelBounds.width() / 2f;
            } else {
                rightEdgeX = (right - left) - getPaddingRight() - getPaddingEnd() - iconWidth / 2f;
            }
        }
        // 计算步长
        stepWidth = (rightEdgeX - leftEdgeX) / 6 - dotRadius * 2f;
    }

    /**
     * 设置签到天index
     *
     * @param had 签到天数
     */
    public void setHadSiginDayIndex(int had) {
        this.signedDayIndex = had;
        // Icons are reloaded because the variant shown depends on the new count.
        loadBitmaps(context);
        invalidate();
    }

    private void loadBitmaps(Context context) {
        if (context == null) return;
        // Each reload recycles the old bitmaps before decoding their replacements, releasing their
        // memory.
        if (null != startBitmap && !startBitmap.isRecycled()) {
            startBitmap.recycle();
            startBitmap = null;
        }

        if (null != middleBitmap && !middleBitmap.isRecycled()) {
            middleBitmap.recycle();
            middleBitmap = null;
        }

        if (null != endBitmap && !endBitmap.isRecycled()) {
            endBitmap.recycle();
            endBitmap = null;
        }

        if (signedDayIndex < 7) {
            endBitmap = BitmapFactory.decodeResource(context.getResources(), lowIcons[2]);
        } else {
            endBitmap = BitmapFactory.decodeResource(context.getResources(), highIcons[2]);
        }

        if (signedDayIndex < 5) {
            middleBitmap = BitmapFactory.decodeResource(context.getResources(), lowIcons[1]);
        } else {
            middleBitmap = BitmapFactory.decodeResource(context.getResources(), highIcons[1]);
        }

        if (signedDayIndex < 3) {
            startBitmap = BitmapFactory.decodeResource(context.getResources(), lowIcons[0]);
        } else {
            startBitmap = BitmapFactory.decodeResource(context.getResources(), highIcons[0]);
        }
    }
}
