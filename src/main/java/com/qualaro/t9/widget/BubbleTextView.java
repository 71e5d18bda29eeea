/*
 * Text view drawn over a speech-bubble background with an arrow on one side. Attributes are read
 * once in the constructor, and the padding on the arrow's side is widened by the arrow size so
 * text stays clear of it. Every layout pass and every non-empty size change rebuilds a
 * BubbleDrawable covering the whole view from the stored settings, and onDraw paints it beneath
 * the text. No setter is exposed, so the shape depends only on the construction attributes.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.qualaro.t9.R;

/**
 * 具有不规则边界的信息气泡 TextView。
 */
public class BubbleTextView extends AppCompatTextView {
    /**
     * 箭头大小
     */
    private float arrowWidth, arrowHeight;

    /**
     * 信息气泡形状为矩形时的圆角半径
     */
    private float radius;
    // 箭头方向
    private BubbleDrawable.ArrowDirection arrowDirection;
    /**
     * Read from the shadowSize attribute and passed to the builder as the arrow position.
     */
    private float arrowPosition;

    /**
     * Bubble color, passed to the builder together with a COLOR fill type.
     */
    private int fillColor;

    /**
     * Read from the hasShadow attribute and passed to the builder as setArrowCentered.
     */
    private boolean arrowCentered = false;

    /**
     * Rebuilt on each layout and size change. It stays null until the first of these, and until
     * then only the text is drawn.
     */
    private BubbleDrawable drawable;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * 初始化一些参数，如三角形的大小、圆角半径、颜色等。
     */
    private void initAttrs(AttributeSet attrs) {
        // Without attributes, dimensions and color stay 0 and the arrow direction comes from value
        // 0.
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleView);
            arrowWidth = a.getDimension(R.styleable.BubbleView_bubbleView_05_arrowWidth, BubbleDrawable.Builder.DEFAULT_ARROW_WIDTH);
            arrowHeight = a.getDimension(R.styleable.BubbleView_bubbleView_02_arrowHeight, BubbleDrawable.Builder.DEFAULT_ARROW_HEIGHT);
            radius = a.getDimension(R.styleable.BubbleView_bubbleView_00_radius, BubbleDrawable.Builder.DEFAULT_CORNER_RADIUS);
            arrowPosition = a.getDimension(R.styleable.BubbleView_bubbleView_04_shadowSize, BubbleDrawable.Builder.DEFAULT_ARROW_POSITION);
            fillColor = a.getColor(R.styleable.BubbleView_bubbleView_06_fillColor, BubbleDrawable.Builder.DEFAULT_FILL_COLOR);

            // The direction attribute defaults to value 0, the same value used when no attributes
            // are given.
            arrowDirection = BubbleDrawable.ArrowDirection.fromValue(a.getInt(R.styleable.BubbleView_bubbleView_03_attr, 0));

            arrowCentered = a.getBoolean(R.styleable.BubbleView_bubbleView_01_hasShadow, false);
            // The typed array is recycled only after the last read from it.
            a.recycle();
        } else {
            arrowDirection = BubbleDrawable.ArrowDirection.fromValue(0);
        }

        // Padding is adjusted once here; running applyPadding again would add the arrow size a
        // second time.
        applyPadding();
    }
    private void refreshBounds() {
        // Bounds start at the view's own origin, because the drawable is painted in view
        // coordinates.
        rebuildDrawable(getWidth(), getHeight());
    }

    /**
     * 根据箭头的方向来调整padding值
     */
    private void applyPadding() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        switch (arrowDirection) {
            case LEFT:
                // The float arrow size is added to the int padding and truncated by the compound
                // assignment, so 10 + 6.7 gives 16.
                paddingLeft += arrowWidth;
                break;
            case RIGHT:
                paddingRight += arrowWidth;
                break;
            case TOP:
                paddingTop += arrowHeight;
                break;
            case BOTTOM:
                paddingBottom += arrowHeight;
                break;
            default:
                break;
        }

        // setPadding replaces all four values, so the three untouched sides read above are passed
        // back unchanged.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void rebuildDrawable(int width, int height) {
        buildDrawable(0, width, 0, height);
    }

    private void buildDrawable(int left, int right, int top, int bottom) {
        // RectF takes left, top, right, bottom, so the arguments are reordered from this method's
        // left, right, top, bottom order.
        RectF bounds = new RectF(left, top, right, bottom);
        BubbleDrawable.Builder builder = new BubbleDrawable.Builder();
        builder.setBounds(bounds);
        builder.setArrowDirection(arrowDirection);
        builder.setFillType(BubbleDrawable.FillType.COLOR);
        builder.setCornerRadius(radius);
        builder.setArrowHeight(arrowHeight);
        builder.setArrowWidth(arrowWidth);
        builder.setFillColor(fillColor);
        builder.setArrowPosition(arrowPosition);
        builder.setArrowCentered(arrowCentered);
        // Each call builds a new drawable, and the previous one is dropped.
        drawable = builder.build();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first so the superclass paints the text on top of it.
        if (drawable != null) {
            drawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // Rebuilt after every layout pass, even when the size has not changed.
        refreshBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero-sized views skip the rebuild and keep the previous drawable.
        if (w > 0 && h > 0) {
            rebuildDrawable(w, h);
        }
    }
}
