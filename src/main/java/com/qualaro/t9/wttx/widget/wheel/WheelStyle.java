/*
 * Holds the drawing settings of a wheel control as mutable fields with defaults: whether lines are
 * shown, whether items are dimmed, line color and thickness, the alpha of unselected items, and
 * width, padding, margin and text offset. Only padding, margin, offset and width have setters, so
 * the other five fields keep their defaults for the life of the object. No other methods read
 * these values.
 */
package com.qualaro.t9.wttx.widget.wheel;

/**
 * 滚轮控件的样式
 */
public class WheelStyle {
    private boolean visible = true;//是否显示
    private boolean dimmed= false;
    private int color = 0xFF83CDE6;//线条的颜色
    private int alpha = 220;//显示出的未选中的项的透明度
    private float thickness = 1;//线条的粗细
    private int width = 0;
    private int padding = 0;
    private int margin = 0;//线条与滚轮数字的间距
    private int offset = 0; //字体的偏移
    public WheelStyle() { }

    public int getAlpha() {
        return alpha;
    }

    public int getColor() {
        return color;
    }

    public int getMargin() {
        return margin;
    }

    public int getPadding() {
        return padding;
    }

    public float getThickness() {
        return thickness;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDimmed() {
        return dimmed;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * 获得滚轮的偏移
     */
    public int getOffset() {
        return offset;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Reports only visible, color, alpha, thickness and width. Padding, margin, offset and dimmed
     * are left out, and color is printed as a signed decimal int.
     */
    public String toString() {
        return
                "visible=" + visible +
                        "color=" + color +
                        ", alpha=" + alpha +
                        ", thick=" + thickness +
                        ", width=" + width;
    }
}
