/*
 * Lets the user long-press a grid cell and drag it to another position, reporting each change of
 * position to a listener. dispatchTouchEvent sees every touch first. On down it records the
 * touched cell, the grab offsets and a bitmap snapshot, then schedules longPressRunnable; leaving
 * the cell, lifting or cancelling unschedules it. When the runnable fires, it hides the cell and
 * adds a translucent copy as a separate window through WindowManager. From then on onTouchEvent
 * consumes the gesture: each move repositions the copy, moves the hidden slot and restarts
 * scrollRunnable, and up or cancel shows the cell again and removes the window.
 */
package com.qualaro.t9.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

public class DragGridView extends GridView {

    /**
     * Receives the old and new adapter positions each time the dragged item enters another cell;
     * this class never touches the adapter, so the listener must reorder the data itself.
     */
    public interface OnChangeListener {
        void onChange(int from, int to);
    }

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private Bitmap dragBitmap;
    private ImageView dragImage;
    private Vibrator vibrator;

    /**
     * Coordinates are local to this view, except rawOffsetX/Y, the screen-minus-local shift of the
     * down event used to place the floating window; the moveX/moveY fields are shared with
     * scrollRunnable.
     */
    private int downX, downY, moveX, moveY, offsetX, offsetY, statusBarHeight, dragPosition;
    private int topEdge, bottomEdge, rawOffsetX, rawOffsetY;

    /**
     * Hold time in milliseconds before a press becomes a drag, changed with setDragResponseMS.
     */
    private long dragResponseMs = 1000;
    private boolean enableDrag = true, isDragging = false;

    private View downView = null;
    private OnChangeListener onChangeListener;
    /**
     * Created on the constructing thread's looper, so both runnables run on the same thread as the
     * touch callbacks.
     */
    private Handler handler = new Handler();

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before the window exists; onTouchEvent also requires dragImage to be non-null
            // before it consumes events.
            isDragging = true;
            vibrator.vibrate(50);
            downView.setVisibility(INVISIBLE);
            showDragView(dragBitmap, downX, downY);
        }
    };

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The offset is +80 above the top band and -80 below the bottom band, and the runnable
            // reposts itself every 25 ms while the finger stays in a band. For example, with a
            // height of 800 the bands are y < 200 and y > 600, and a finger at 650 asks for the
            // dragged cell 80 px higher.
            int offset = 0;
            if (moveY > bottomEdge) {
                offset = -80;
                handler.postDelayed(scrollRunnable, 25);
            } else if (moveY < topEdge) {
                offset = 80;
                handler.postDelayed(scrollRunnable, 25);
            } else
                handler.removeCallbacks(scrollRunnable);

            // Scrolling moves cells under a still finger, so the swap check runs again on each
            // tick.
            moveDragItem(moveX, moveY);
            // The dragged position must still be a visible child for this lookup.
            int targetY = getChildAt(dragPosition - getFirstVisiblePosition()).getTop() + offset;
            smoothScrollToPositionFromTop(dragPosition, targetY);
        }
    };


    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The context must be an Activity, because getStatusBarHeight casts it.
        statusBarHeight = getStatusBarHeight(context);
    }


    /**
     * Runs before children and onTouchEvent, so the long-press timer is managed even when a child
     * handles the touch; every event is still passed to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (enableDrag) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Posted before the hit test and removed again below if the touch hit no cell.
                    handler.postDelayed(longPressRunnable, dragResponseMs);
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    // INVALID_POSITION means the touch landed between cells or past the last item,
                    // so no drag can start.
                    dragPosition = pointToPosition(downX, downY);
                    if (dragPosition == AdapterView.INVALID_POSITION) {
                        handler.removeCallbacks(longPressRunnable);
                        return super.dispatchTouchEvent(ev);
                    }
                    downView = getChildAt(dragPosition - getFirstVisiblePosition());
                    // Grab point inside the cell, so the copy stays under the finger where it was
                    // touched; touching (130,260) in a cell at (100,200) gives offsets (30,60).
                    offsetY = downY - downView.getTop();
                    offsetX = downX - downView.getLeft();
                    rawOffsetY = (int) (ev.getRawY() - downY);
                    rawOffsetX = (int) (ev.getRawX() - downX);
                    // The top and bottom quarters of the grid are the auto-scroll bands checked by
                    // scrollRunnable.
                    topEdge = getHeight() / 4;
                    bottomEdge = getHeight() * 3 / 4;
                    downView.setDrawingCacheEnabled(true);
                    // The snapshot is taken on every down, while the cell is still visible, so the
                    // floating copy can show it later.
                    dragBitmap = Bitmap.createBitmap(downView.getDrawingCache());
                    downView.destroyDrawingCache();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // These locals shadow the fields; leaving the pressed cell before the timer
                    // fires cancels the long press but does not affect a drag already running.
                    int moveX = (int) ev.getX();
                    int moveY = (int) ev.getY();
                    if (!isInView(downView, moveX, moveY)) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Also stops any auto-scroll loop.
                    handler.removeCallbacks(longPressRunnable);
                    handler.removeCallbacks(scrollRunnable);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Consumes events only while a drag is showing; otherwise normal GridView scrolling and clicks
     * apply.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (isDragging && dragImage != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    updateDrag(moveX, moveY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    stopDrag();
                    isDragging = false;
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setDragResponseMS(long dragResponseMS){
        dragResponseMs = dragResponseMS;
    }
    public void setEnableDrag(boolean enable){
        enableDrag = enable;
    }
    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }
    /**
     * The bounds test includes all four edges; a null view counts as outside.
     */
    private boolean isInView(View view, int x, int y) {
        if (view == null)
            return false;

        int viewX = view.getLeft();
        int viewY = view.getTop();
        return !(x < viewX || x > viewX + view.getWidth() || y < viewY || y > viewY + view.getHeight());
    }

    /**
     * When the finger enters another cell, that cell is hidden and the previous one shown, so the
     * empty slot follows the finger. Dragging from 2 to 5 reports onChange(2,5) and sets
     * dragPosition to 5; over a gap nothing changes.
     */
    private void moveDragItem(int x, int y) {
        int pos = pointToPosition(x, y);
        if (pos != dragPosition && pos != AdapterView.INVALID_POSITION) {
            getChildAt(pos - getFirstVisiblePosition()).setVisibility(INVISIBLE);
            getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(VISIBLE);
            if (onChangeListener != null)
                onChangeListener.onChange(dragPosition, pos);
            dragPosition = pos;
        }
    }

    private void showDragView(Bitmap bitmap, int x, int y) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Window position is the touch point minus the grab offset plus the local-to-screen shift,
        // less the status bar: touch (130,260), offsets (30,60), shift (0,150) and a 50 px bar
        // give (100,300).
        layoutParams.x = x - offsetX + rawOffsetX;
        layoutParams.y = y - offsetY + rawOffsetY - statusBarHeight;
        layoutParams.alpha = 0.55f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Neither focusable nor touchable, so touches pass through to the grid and it keeps
        // receiving the move events.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragImage = new ImageView(getContext());
        dragImage.setImageBitmap(bitmap);
        windowManager.addView(dragImage, layoutParams);
    }

    private void updateDrag(int x, int y) {
        layoutParams.x = x - offsetX + rawOffsetX;
        layoutParams.y = y - offsetY + rawOffsetY - statusBarHeight;
        windowManager.updateViewLayout(dragImage, layoutParams);
        moveDragItem(x, y);
        // Removing before posting keeps a single scroll loop running.
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }

    private void stopDrag() {
        getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(VISIBLE);
        hideDragView();
    }

    private void hideDragView() {
        // Guarded, so a later call from onDetachedFromWindow after stopDrag does nothing.
        if (dragImage != null) {
            windowManager.removeView(dragImage);
            dragImage = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending long-press and scroll callbacks so none runs against a detached view.
        handler.removeCallbacksAndMessages(null);
        hideDragView();
        isDragging = false;
        super.onDetachedFromWindow();
    }

    /**
     * Uses the top of the Activity window's visible frame. If that is 0, it reads the platform's
     * status_bar_height dimen by reflection, and returns 0 if that also fails.
     */
    private static int getStatusBarHeight(Context context) {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            // fall back to the system dimen resource, read via reflection
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
