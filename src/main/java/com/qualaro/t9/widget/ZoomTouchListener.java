/*
 * Lets a user drag an image with one finger and pinch-zoom it with two by rewriting the image
 * view's matrix on each touch event. A down event snapshots the view's current matrix, and each
 * move rebuilds matrix from a snapshot plus the offset or scale since the gesture began. The
 * result is applied to the view at the end of every event. The mode field carries state between
 * events: drag after the first finger, zoom after a second finger more than 10 pixels away, none
 * after a finger lifts.
 */
package com.qualaro.t9.widget;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomTouchListener implements View.OnTouchListener {

    public ImageView imageView;

    public ZoomTouchListener(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Indexed by the masked action code, 0 to 9.
     */
    private static final String[] EVENT_ACTION_NAMES = new String[]{"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
            "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"

    };

    private void logEvent(final MotionEvent e) {
        if (e == null) {
            return;
        }
        final StringBuilder out = new StringBuilder();
        final int action = e.getAction();
        // Masking keeps the low byte, the action code; for pointer events the bits above
        // ACTION_POINTER_ID_SHIFT give the pointer's index.
        final int actionCode = action & MotionEvent.ACTION_MASK;
        out.append("event ACTION_").append(EVENT_ACTION_NAMES[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
            out.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT).append(")");
        }
        out.append("[");
        final int count = e.getPointerCount();
        // Appends each pointer as #index(pid id)=x,y, separated by semicolons.
        for (int i = 0; i < count; i++) {
            out.append("#").append(i);
            out.append("(pid ").append(e.getPointerId(i));
            out.append(")=").append((int) e.getX(i));
            out.append(",").append((int) e.getY(i));
            if (i + 1 < count) {
                out.append(";");
            }
        }
        out.append("]");
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        if (event == null) {
            return 0;
        }
        // Needs at least two pointers. Pointers at (0,0) and (30,40) are 50 apart.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 触屏事件状态
    final int NONE = 0;
    final int DRAG = 1;
    final int ZOOM = 2;
    int mode = NONE; // 初始状态
    // 用于记录开始时候的坐标位置
    PointF startPoint = new PointF();
    // 用于记录拖拉图片移动的坐标位置
    Matrix matrix = new Matrix();
    // 用于记录图片要进行拉伸时候的坐标位置
    Matrix currentMatrix = new Matrix();

    PointF mid = new PointF();
    // 记录第一次两点之间的距离
    float oldDist = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The MATRIX scale type makes the view draw with the matrix set through setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        ImageView view = (ImageView) v;
        /* 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255 */
        logEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the view's current matrix keeps the result of earlier drags and
                // zooms.
                matrix.set(view.getImageMatrix());
                currentMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers 10 pixels apart or less are ignored, so no scale ratio is taken from a
                // tiny base distance; the mode then stays as it was.
                if (oldDist > 10f) {
                    currentMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; the remaining finger does not drag until a
                // new down event.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Resetting to the snapshot before translating applies the total offset from
                    // the start point rather than a running sum.
                    matrix.set(currentMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(currentMatrix);
                        // Fingers first 100 apart and now 150 give scale 1.5 about the pinch
                        // midpoint; at 50 they give 0.5.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);// 縮放
                    }
                }
                break;
        }
        // Applied after every event, including those that changed nothing.
        view.setImageMatrix(matrix);
        // Consuming every event keeps the gesture's later move and up events coming to this
        // listener.
        return true;
    }

    private void midPoint(PointF point, MotionEvent event) {
        // Midpoint of the first two pointers: (0,0) and (30,40) give (15,20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
