// Stand-in for the IAB utils SDK's com.ralrero.iab.utils.IabElementStyle
// (the SDK cannot be had here).
package com.ralrero.iab.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Stand-in for the IAB utils' style of an ad overlay element: its kind, text, colours, size in dp,
 * place in the ad and timing. A value left unset takes the default of its getter; copyWith lays a
 * second style's set values over this one's. The text, visibility, opacity and hiding time come from
 * an ad's VAST document, which this stand-in never parses, so they keep their defaults.
 */
public class IabElementStyle {
    private String style;
    private String content;
    private Boolean visible;
    private Float opacity;
    private Float hideAfter;
    private Integer fontStyle;
    private Integer strokeColor;
    private Integer fillColor;
    private Boolean outlined;
    private Float strokeWidth;
    private Float fontSize;
    private Integer width;
    private Integer height;
    private Integer gravity;
    private Integer margin;
    private Integer padding;

    public IabElementStyle copyWith(IabElementStyle other) {
        IabElementStyle copy = new IabElementStyle();
        IabElementStyle over = other != null ? other : copy;
        copy.style = pick(over.style, style);
        copy.content = pick(over.content, content);
        copy.visible = pick(over.visible, visible);
        copy.opacity = pick(over.opacity, opacity);
        copy.hideAfter = pick(over.hideAfter, hideAfter);
        copy.fontStyle = pick(over.fontStyle, fontStyle);
        copy.strokeColor = pick(over.strokeColor, strokeColor);
        copy.fillColor = pick(over.fillColor, fillColor);
        copy.outlined = pick(over.outlined, outlined);
        copy.strokeWidth = pick(over.strokeWidth, strokeWidth);
        copy.fontSize = pick(over.fontSize, fontSize);
        copy.width = pick(over.width, width);
        copy.height = pick(over.height, height);
        copy.gravity = pick(over.gravity, gravity);
        copy.margin = pick(over.margin, margin);
        copy.padding = pick(over.padding, padding);
        return copy;
    }

    private static <T> T pick(T value, T fallback) {
        return value != null ? value : fallback;
    }

    private static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public IabElementStyle setStyle(String style) {
        this.style = style;
        return this;
    }

    public IabElementStyle setContent(String content) {
        this.content = content;
        return this;
    }



    public IabElementStyle setColors(int strokeColor, int fillColor) {
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        return this;
    }

    public IabElementStyle setOutlined(boolean outlined, float strokeWidthDp) {
        this.outlined = outlined;
        this.strokeWidth = strokeWidthDp;
        return this;
    }

    public IabElementStyle setFont(float sizeDp, int typefaceStyle) {
        this.fontSize = sizeDp;
        this.fontStyle = typefaceStyle;
        return this;
    }

    /**
     * Width and height in dp; null keeps that side wrapping its content.
     */
    public IabElementStyle setSize(Integer widthDp, Integer heightDp) {
        this.width = widthDp;
        this.height = heightDp;
        return this;
    }

    /**
     * The place in the ad, as Gravity flags, with its margin and the inner padding in dp.
     */
    public IabElementStyle setPlace(int gravity, int marginDp, int paddingDp) {
        this.gravity = gravity;
        this.margin = marginDp;
        this.padding = paddingDp;
        return this;
    }

    public String getStyle() {
        return style;
    }

    public String getContent() {
        return content;
    }

    public boolean isVisible() {
        return visible == null || visible;
    }

    public float getOpacity() {
        return opacity != null ? opacity : 1f;
    }

    public Float getHideAfter() {
        return hideAfter;
    }

    public int getFontStyle() {
        return fontStyle != null ? fontStyle : Typeface.NORMAL;
    }

    public int getStrokeColor() {
        return strokeColor != null ? strokeColor : Color.WHITE;
    }

    public int getFillColor() {
        return fillColor != null ? fillColor : Color.TRANSPARENT;
    }

    public boolean isOutlined() {
        return outlined != null && outlined;
    }

    public float getStrokeWidth(Context context) {
        return dp(context, strokeWidth != null ? strokeWidth : 2f);
    }

    public float getFontSize(Context context) {
        return dp(context, fontSize != null ? fontSize : 14f);
    }

    public int getWidth(Context context) {
        return width != null ? dp(context, width) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getHeight(Context context) {
        return height != null ? dp(context, height) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getPaddingLeft(Context context) {
        return dp(context, padding != null ? padding : 0);
    }

    public int getPaddingTop(Context context) {
        return getPaddingLeft(context);
    }

    public int getPaddingRight(Context context) {
        return getPaddingLeft(context);
    }

    public int getPaddingBottom(Context context) {
        return getPaddingLeft(context);
    }

    public void applyPadding(Context context, View view) {
        int padding = getPaddingLeft(context);
        view.setPadding(padding, padding, padding, padding);
    }

    public void applyMargin(Context context, ViewGroup.MarginLayoutParams params) {
        int margin = dp(context, this.margin != null ? this.margin : 0);
        params.setMargins(margin, margin, margin, margin);
    }

    public void applyAlignment(FrameLayout.LayoutParams params) {
        params.gravity = gravity != null ? gravity : Gravity.TOP | Gravity.LEFT;
    }

    public void applyRelativeAlignment(RelativeLayout.LayoutParams params) {
        int gravity = this.gravity != null ? this.gravity : Gravity.TOP | Gravity.LEFT;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        params.addRule(horizontal == Gravity.RIGHT ? RelativeLayout.ALIGN_PARENT_RIGHT
                : horizontal == Gravity.CENTER_HORIZONTAL ? RelativeLayout.CENTER_HORIZONTAL
                : RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(vertical == Gravity.BOTTOM ? RelativeLayout.ALIGN_PARENT_BOTTOM
                : vertical == Gravity.CENTER_VERTICAL ? RelativeLayout.CENTER_VERTICAL
                : RelativeLayout.ALIGN_PARENT_TOP);
    }
}
