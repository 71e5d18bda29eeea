/*
 * Draws a rounded speech-bubble shape with a triangular arrow on one side, filled with a solid
 * color or with a bitmap stretched over the bubble's size. A Builder collects geometry, fill and
 * arrow direction, and build() copies them into the drawable; bounds are required and build()
 * throws without them. Each draw resets one reused Path, picks the side-specific path builder from
 * arrowDirection, and paints it with one shared Paint whose color or shader is set just before.
 * All geometry and the intrinsic size come from the Builder's RectF, not from the Drawable's own
 * bounds.
 */
package com.qualaro.t9.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class BubbleDrawable extends Drawable {

    /**
     * One Paint serves every draw, so values set through setAlpha and setColorFilter stay in
     * effect for all later draws.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every draw; drawBubble resets it first because the append methods only add
     * segments to whatever is already there.
     */
    private Path path = new Path();

    /**
     * Side length of the square box each corner arc is drawn in. When it is set through
     * Builder.setCornerRadius, that is twice the visible radius.
     */
    private float cornerRadius;
    private float arrowWidth;
    private float arrowHeight;
    /**
     * For LEFT and RIGHT arrows this is used directly as the y coordinate of the arrow's upper
     * base point. For TOP and BOTTOM arrows it is added to bounds.left to give the x of the
     * arrow's left base point.
     */
    private float arrowPosition;
    private boolean arrowCentered;
    /**
     * This is the Builder's RectF object itself, because the constructor assigns the reference.
     * The whole shape, arrow included, is laid out inside it.
     */
    private RectF bounds;

    private Bitmap bitmap;

    /**
     * Created on the first bitmap draw and then reused for every later draw.
     */
    private BitmapShader shader;

    private int fillColor;

    private ArrowDirection arrowDirection;
    private FillType fillType;
    private BubbleDrawable(Builder builder) {
        bounds = builder.bounds;
        cornerRadius = builder.cornerRadius;
        arrowHeight = builder.arrowHeight;
        arrowWidth = builder.arrowWidth;
        arrowPosition = builder.arrowPosition;
        fillColor = builder.fillColor;
        bitmap = builder.bitmap;
        arrowDirection = builder.arrowDirection;
        fillType = builder.fillType;
        arrowCentered = builder.arrowCentered;
    }

    private void appendBubblePath(ArrowDirection arrowDirection, Path path) {
        switch (arrowDirection) {
            case LEFT:
                appendLeftBubble(bounds, path);
                break;
            case RIGHT:
                appendRightBubble(bounds, path);
                break;
            case TOP:
                appendTopBubble(bounds, path);
                break;
            case BOTTOM:
                appendBottomBubble(bounds, path);
                break;
        }
    }

    /**
     * The body starts arrowWidth in from the left edge, and the arrow tip touches bounds.left. The
     * outline runs clockwise from the top-left corner. With bounds 0,0,200,100, arrowWidth 25 and
     * a box of 20, it starts at (45, 0).
     */
    private void appendLeftBubble(RectF bounds, Path path) {

        if (arrowCentered) {
            // Centering overwrites the arrowPosition field, so the Builder's position is lost once
            // drawn. With height 100 and arrowHeight 25, the position becomes 50 - 12.5 = 37.5.
            arrowPosition = (bounds.bottom - bounds.top) / 2 - arrowHeight / 2;
        }
        path.moveTo(bounds.left + arrowWidth + cornerRadius, bounds.top);

        path.lineTo(bounds.width() - cornerRadius, bounds.top);

        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.top, bounds.right, bounds.top + cornerRadius), 270f,
                90f);

        path.lineTo(bounds.right, bounds.bottom - cornerRadius);

        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right, bounds.bottom),
                0f, 90f);

        path.lineTo(bounds.left + arrowWidth + cornerRadius, bounds.bottom);

        // Bottom-left corner of the body, which sits arrowWidth to the right of bounds.left.
        path.arcTo(new RectF(bounds.left + arrowWidth, bounds.bottom - cornerRadius, bounds.left + arrowWidth + cornerRadius, bounds.bottom), 90f, 90f);

        // The arrow runs from its lower base point, out to the tip at mid-height, and back to the
        // upper base point. With position 50 and height 25, the base spans y 75 to 50 and the tip
        // sits at y 62.5.
        path.lineTo(bounds.left + arrowWidth, arrowPosition + arrowHeight);

        path.lineTo(bounds.left, arrowPosition + arrowHeight / 2);

        path.lineTo(bounds.left + arrowWidth, arrowPosition);

        path.lineTo(bounds.left + arrowWidth, bounds.top + cornerRadius);

        path.arcTo(new RectF(bounds.left + arrowWidth, bounds.top, bounds.left + arrowWidth + cornerRadius, bounds.top + cornerRadius), 180f,
                90f);

        // Closing draws the last edge back to the starting point beside the top-left arc.
        path.close();
    }

    /**
     * Mirror of the left bubble: the body ends arrowWidth short of bounds.right, and the tip lies
     * on bounds.right at arrowPosition + arrowHeight / 2. Centering uses the same height-based
     * formula.
     */
    private void appendRightBubble(RectF bounds, Path path) {
        if (arrowCentered) {
            arrowPosition = (bounds.bottom - bounds.top) / 2 - arrowHeight / 2;
        }

        path.moveTo(bounds.left + cornerRadius, bounds.top);

        path.lineTo(bounds.width() - cornerRadius - arrowWidth, bounds.top);

        path.arcTo(new RectF(bounds.right - cornerRadius - arrowWidth, bounds.top, bounds.right - arrowWidth,
                bounds.top + cornerRadius), 270f, 90f);

        path.lineTo(bounds.right - arrowWidth, arrowPosition);

        path.lineTo(bounds.right, arrowPosition + arrowHeight / 2);

        path.lineTo(bounds.right - arrowWidth, arrowPosition + arrowHeight);

        path.lineTo(bounds.right - arrowWidth, bounds.bottom - cornerRadius);

        path.arcTo(new RectF(bounds.right - cornerRadius - arrowWidth, bounds.bottom - cornerRadius, bounds.right - arrowWidth,
                bounds.bottom), 0f, 90f);

        path.lineTo(bounds.left + arrowWidth, bounds.bottom);

        path.arcTo(new RectF(bounds.left, bounds.bottom - cornerRadius, bounds.left + cornerRadius, bounds.bottom), 90f, 90f);

        // No lineTo sits between these arcs: when the path is not empty, arcTo joins the current
        // point to the arc's start with a straight line.
        path.arcTo(new RectF(bounds.left, bounds.top, bounds.left + cornerRadius, bounds.top + cornerRadius), 180f,
                90f);

        path.close();
    }

    /**
     * The body is pushed down by arrowHeight so the arrow can rise above it. When centered on a
     * width of 200 with arrowWidth 25, the position becomes 100 - 12.5 = 87.5, so the base spans x
     * 87.5 to 112.5 and the tip is at 100.
     */
    private void appendTopBubble(RectF bounds, Path path) {
        if (arrowCentered) {
            arrowPosition = (bounds.right - bounds.left) / 2 - arrowWidth / 2;
        }

        // Math.min keeps the start from lying right of the arrow's base when the arrow sits inside
        // the corner box. For example, position 10 with a box of 20 starts at left + 10.
        path.moveTo(bounds.left + Math.min(arrowPosition, cornerRadius), bounds.top + arrowHeight);

        path.lineTo(bounds.left + arrowPosition, bounds.top + arrowHeight);

        // The tip touches bounds.top, centred over the arrow's base.
        path.lineTo(bounds.left + arrowWidth / 2 + arrowPosition, bounds.top);

        path.lineTo(bounds.left + arrowWidth + arrowPosition, bounds.top + arrowHeight);

        path.lineTo(bounds.right - cornerRadius, bounds.top + arrowHeight);

        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.top + arrowHeight, bounds.right,
                bounds.top + arrowHeight + cornerRadius), 270f, 90f);

        path.lineTo(bounds.right, bounds.bottom - cornerRadius);

        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right, bounds.bottom),
                0f, 90f);

        path.lineTo(bounds.left + cornerRadius, bounds.bottom);

        path.arcTo(new RectF(bounds.left, bounds.bottom - cornerRadius, bounds.left + cornerRadius, bounds.bottom), 90f, 90f);

        path.lineTo(bounds.left, bounds.top + arrowHeight + cornerRadius);

        path.arcTo(new RectF(bounds.left, bounds.top + arrowHeight, bounds.left + cornerRadius,
                bounds.top + arrowHeight + cornerRadius), 180f, 90f);

        path.close();
    }

    /**
     * The body ends arrowHeight above bounds.bottom. Because the outline runs clockwise, the arrow
     * along the bottom edge is traced from right to left.
     */
    private void appendBottomBubble(RectF bounds, Path path) {
        if (arrowCentered) {
            arrowPosition = (bounds.right - bounds.left) / 2 - arrowWidth / 2;
        }

        path.moveTo(bounds.left + cornerRadius, bounds.top);

        path.lineTo(bounds.width() - cornerRadius, bounds.top);

        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.top, bounds.right, bounds.top + cornerRadius), 270f,90f);

        path.lineTo(bounds.right, bounds.bottom - arrowHeight - cornerRadius);

        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.bottom - cornerRadius - arrowHeight, bounds.right, bounds.bottom - arrowHeight),  0f, 90f);

        path.lineTo(bounds.left + arrowWidth + arrowPosition, bounds.bottom - arrowHeight);

        path.lineTo(bounds.left + arrowPosition + arrowWidth / 2, bounds.bottom);

        path.lineTo(bounds.left + arrowPosition, bounds.bottom - arrowHeight);

        // Same Math.min guard as in the top bubble, so the edge stops at the arrow when the arrow
        // overlaps the corner box.
        path.lineTo(bounds.left + Math.min(cornerRadius, arrowPosition), bounds.bottom - arrowHeight);

        path.arcTo(new RectF(bounds.left, bounds.bottom - cornerRadius - arrowHeight, bounds.left + cornerRadius,
                bounds.bottom - arrowHeight), 90f, 90f);

        path.lineTo(bounds.left, bounds.top + cornerRadius);

        path.arcTo(new RectF(bounds.left, bounds.top, bounds.left + cornerRadius, bounds.top + cornerRadius), 180f,
                90f);

        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        drawBubble(canvas);
    }

    /**
     * Truncated toward zero, so a rect height of 100.7 reports 100.
     */
    @Override
    public int getIntrinsicHeight() {
        return (int) bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) bounds.width();
    }

    /**
     * Only the superclass runs here, so calling setBounds on this drawable does not move or resize
     * the shape; drawing keeps using the Builder's rect.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since pixels outside the bubble and arrow outline are
        // never painted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * For BITMAP with no bitmap, it returns before anything is drawn. COLOR only sets the paint
     * color.
     */
    private void drawBubble(Canvas canvas) {
        switch (fillType) {
            case COLOR:
                paint.setColor(fillColor);
                break;
            case BITMAP:
                if(bitmap==null){
                    return;
                }
                // CLAMP repeats the edge pixels wherever the scaled bitmap does not reach.
                if (shader == null) {
                    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }
                paint.setShader(shader);
                // The matrix is recomputed on every draw, after the shader is attached to the
                // paint.
                updateShaderMatrix();
                break;
        }
        path.reset();
        appendBubblePath(arrowDirection, path);
        canvas.drawPath(path, paint);
    }

    /**
     * Scales x and y separately so the bitmap fills the truncated intrinsic size, then moves it to
     * the rect's origin. A 50x25 bitmap in 200x100 scales by 4 and 4, while a 100x100 bitmap in
     * 200x100 scales by 2 and 1, so the aspect ratio is not kept.
     */
    private void updateShaderMatrix() {
        Matrix matrix = new Matrix();
        matrix.set(null);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float dx = (float) getIntrinsicWidth() / (float) bitmapWidth;
        float dy = (float) getIntrinsicHeight() / (float) bitmapHeight;
        matrix.postScale(dx, dy);
        matrix.postTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(matrix);
    }

    public enum FillType {
        COLOR,
        BITMAP
    }

    public enum ArrowDirection {

        LEFT(0), RIGHT(1), TOP(2), BOTTOM(3);

        private int value;

        ArrowDirection(int i) {
            value = i;
        }

        /**
         * Linear search over the four constants. Any unknown number falls back to getDefault(), so
         * fromValue(7) returns LEFT.
         */
        public static ArrowDirection fromValue(int value) {
            for (ArrowDirection direction : ArrowDirection.values()) {
                if (value == direction.getValue()) {
                    return direction;
                }
            }

            return getDefault();
        }

        public static ArrowDirection getDefault() {
            return LEFT;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Every field starts at a default except bounds, which build() requires.
     */
    public static class Builder {

        /**
         * These are public, static and non-final. The instance initializers below read them when
         * each Builder is constructed, so changing them affects only Builders created afterwards.
         */
        public static float DEFAULT_ARROW_WIDTH = 25;
        public static float DEFAULT_ARROW_HEIGHT = 25;
        public static float DEFAULT_CORNER_RADIUS = 20;
        public static float DEFAULT_ARROW_POSITION = 50;
        public static int DEFAULT_FILL_COLOR = Color.RED;

        private float arrowWidth = DEFAULT_ARROW_WIDTH;
        private float cornerRadius = DEFAULT_CORNER_RADIUS;
        private float arrowHeight = DEFAULT_ARROW_HEIGHT;
        private float arrowPosition = DEFAULT_ARROW_POSITION;
        private boolean arrowCentered;
        private int fillColor = DEFAULT_FILL_COLOR;
        private FillType fillType = FillType.COLOR;
        private ArrowDirection arrowDirection = ArrowDirection.LEFT;

        private RectF bounds;

        private Bitmap bitmap;

        public Builder setBounds(RectF bounds) {
            this.bounds = bounds;
            return this;
        }

        public Builder setArrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder setArrowPosition(float arrowPosition) {
            this.arrowPosition = arrowPosition;
            return this;
        }

        public Builder setArrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        /**
         * Stores double the argument, because the arcs are drawn in a box of this side.
         * setCornerRadius(10) stores 20, which gives arcs of radius 10. The default of 20 is
         * stored as is, so without this call the radius is 10.
         */
        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = 2 * cornerRadius;
            return this;
        }

        /**
         * This also switches the fill type to COLOR, so calling it after setFillType(BITMAP) turns
         * bitmap filling off again; order of calls matters.
         */
        public Builder setFillColor(int fillColor) {
            this.fillColor = fillColor;
            setFillType(FillType.COLOR);
            return this;
        }

        /**
         * The fill type is left unchanged, so the bitmap is used only if setFillType(BITMAP) is
         * also called.
         */
        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setArrowDirection(ArrowDirection arrowDirection) {
            this.arrowDirection = arrowDirection;
            return this;
        }

        public Builder setFillType(FillType fillType) {
            this.fillType = fillType;
            return this;
        }

        /**
         * When true, the drawable replaces arrowPosition with a centred value at draw time.
         */
        public Builder setArrowCentered(boolean isArrowCentered) {
            this.arrowCentered = isArrowCentered;
            return this;
        }

        /**
         * Only bounds are checked; every other value is passed through as given.
         */
        public BubbleDrawable build() {
            if (bounds == null){
                throw new IllegalArgumentException("BubbleDrawable Rect can not be null");
            }
            return new BubbleDrawable(this);
        }
    }
}
