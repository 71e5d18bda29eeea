/*
 * Vertical wheel picker that draws a list of strings around a selected item, shrinking and fading
 * each row by its distance from the middle. Touch moves shift a vertical offset. Once the offset
 * passes half a row, the selection changes by rotating the list in loop mode or by moving
 * selectedIndex otherwise. On release a TimerTask posts a message every 10ms, and the handler
 * eases the offset back to 0 on the main thread and then notifies the listener. Text sizes come
 * from the measured height, so nothing is drawn before the first measure, and drawing reads the
 * selected item unguarded, which needs a non-empty list.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qualaro.t9.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {
    /*
     * 是否开启无限滚动*/
    private boolean loop = true;
    /*
     * 中间项最大的字体 */
    private float maxTextSize = 80;
    /*
     * 中间项最小的字体 */
    private float minTextSize = 40;

    /*
     * 中间项最大的透明度 255不透明（ARGB）*/
    private float maxAlpha = 255;
    /*
     * 中间项最小的透明度 */
    private float minAlpha = 120;

    /*
     * 数据集 */
    private List<String> items;

    /**
     * In loop mode touch moves leave this index fixed and rotate the items past it; in non-loop
     * mode the index itself moves.
     */
    private int selectedIndex;
    private Paint centerPaint;
    private Paint otherPaint;
    private int viewWidth;
    private int viewHeight;

    /**
     * Y of the previous touch event; each move adds the difference to offset.
     */
    private float lastY;
    /**
     * Created in initPaints and again on attach. It is cancelled and set to null on detach.
     */
    private Timer timer;
    /**
     * Non-null only while an ease-back runs; handleMessage clears it once the offset reaches 0.
     */
    private ScrollTask scrollTask;
    /*
     * 移动离开时，Y轴偏移
     * **/
    private float offset = 0;
    /**
     * 监听器，pickerview移动结束之后，通知调用者处理其他事件
     **/
    private OnSelectListener listener;

    /**
     * False until the first onMeasure, which sets the text sizes that drawing depends on.
     */
    private boolean measured = false;

    private boolean canScroll = true;

    private Context context;
    /*
     * 手指离开后由定时任务每10ms触发一次，逐步将偏移归零并刷新，
     * 偏移归零后停止定时任务并通知选中项
     * */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The offset steps 10px toward 0 per tick and snaps to 0 once within 10px. For
            // example, 35 goes to 25, 15 and 5, then to 0, and the listener is told.
            if (Math.abs(offset) < 10) {
                offset = 0;
                // The scrollTask check makes notifySelected fire once per ease-back; messages
                // still queued after that only redraw.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                offset = offset - offset / Math.abs(offset) * 10;
            }
            invalidate();
        }
    };

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void moveLastToFirst() {
        if (loop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);// 将最后一个添加到第一个
        }
    }


    private void notifySelected() {
        if (listener != null) {
            listener.onSelect(items.get(selectedIndex));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With scrolling off, touches are not dispatched, so onTouchEvent never sees them and
        // returning false passes them on.
        if (canScroll) {
            return super.dispatchTouchEvent(event);
        } else {
            return false;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the timer only after a detach, and reschedules a pending ease-back on the new
        // timer.
        if (timer == null) {
            timer = new Timer();
            if (scrollTask != null) {
                startAutoScroll();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops queued ticks so no redraw or selection callback arrives after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured) {
            return;
        }
        drawCenter(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 7f;
        minTextSize = maxTextSize / 2.2f;
        measured = true;
        invalidate();
    }
    /*
     * 手指触碰屏幕，进行 获取手指Y轴坐标、下移、离开屏幕时行为 重载*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                // The threshold is half a row, a row being minTextSize × 2.8. Passing it shifts
                // the selection by one and pulls the offset back by a whole row.
                if (offset > (minTextSize * 2.8f) / 2) { // touch_move down
                    // The condition is true in loop mode or when not at the first item. At the top
                    // in non-loop mode the drag is absorbed.
                    if (loop || (!loop && selectedIndex != 0)) {

                        // Only non-loop mode moves the index; in that mode moveLastToFirst does
                        // nothing, because it checks loop.
                        if (!loop)
                            selectedIndex--;//move to last
                        moveLastToFirst();
                        offset -= minTextSize * 2.8f;// move Y position to minus
                    } else {
                        lastY = event.getY();
                        invalidate();
                        return true;
                    }
                } else if (offset < (minTextSize * 2.8f) / -2) { // touch_move up
                    // This checks the last index in loop mode too, where selectedIndex stays
                    // fixed, so an upward move is blocked whenever the selected index is the
                    // list's last.
                    if (selectedIndex != items.size() - 1) {
                        if (!loop) {
                            selectedIndex++;//move to first
                        }
                        moveFirstToLast();
                        offset += minTextSize * 2.8f;// move the Y position back
                    } else {
                        lastY = event.getY();
                        invalidate();
                        return true;
                    }
                }
                lastY = event.getY();
                invalidate();//通知UI线程更新自己，否则不会显示最新的文字 （必须重写onDraw(Canvas canvas)）
                break;
            case MotionEvent.ACTION_UP:
                // Release starts easing the remaining offset back to center.
                startAutoScroll();
                break;
            default:
                break;
        }
        return true;

    }

    /*
     * 设置是否可以点动
     * */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;

    }

    /**
     * 设置数据，并且重绘视图控件显示正确的状态
     */
    public void setData(List<String> items) {
        this.items = items;
        // The first selection is a quarter of the way down, so 12 items select index 3. The
        // caller's list is kept, and in loop mode it is rotated in place.
        selectedIndex = items.size() / 4;
        invalidate();
    }


    /**
     * 设置是否开启循环不断滚动
     */
    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * 设置选择器
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;

    }

    /**
     * 通过 索引 设置pickerMiew的选择项
     */
    public void setSelected(int selected) {
        // In loop mode the list is rotated until the chosen item sits at size / 2. With 10 items
        // and index 8 the distance is −3, so three items move to the end and the index becomes 5.
        selectedIndex = selected;
        if (loop) {
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    moveFirstToLast();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    moveLastToFirst();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /*
     * 初始化画笔，时钟以方便绘制 */
    private void initPaints() {
        // The timer is also created here, so ticks can be scheduled before the first attach.
        timer = new Timer();
        items = new ArrayList<String>();
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(ContextCompat.getColor(context, R.color.wttel));

        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setStyle(Paint.Style.FILL);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(ContextCompat.getColor(context, R.color.text_10));
    }

    /*
     * 将字符集第一个移动到末位
     * */
    private void moveFirstToLast() {
        if (loop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    // 绘制中间 选中的Item
    private void drawCenter(Canvas canvas) {
        // Scale falls from 1 at the center to 0 at a quarter of the view height away.
        float scale = computeScale(viewHeight / 4f, offset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;//textSize
        centerPaint.setTextSize(size);
        centerPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0); // x轴居中
        float y = (float) (viewHeight / 2.0 + offset); // 默认Y轴居中
        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
        // Centers the text on y by shifting the baseline by the midpoint of the font's top and
        // bottom.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, centerPaint);
        // Rows above and below are drawn until the list runs out, so in non-loop mode blank space
        // shows past either end.
        for (int j = 1; selectedIndex - j >= 0; j++) {
            drawItem(canvas, j, -1);
        }
        for (int j = 1; selectedIndex + j < items.size(); j++) {
            drawItem(canvas, j, +1);
        }
    }

    /**
     * 通过string 设置pickerMiew的选择项
     */
    public void setSelected(String selected) {
        for (int i = 0; i < items.size(); i++) {
            // The first equal string wins; an unknown value leaves the selection unchanged.
            if (items.get(i).equals(selected)) {
                setSelected(i);
                break;
            }
        }
    }

    /*
     * direction =-1 上分区绘制
     * direction=1  下分区绘制
     * */
    private void drawItem(Canvas canvas, int rowNumber, int direction) {
        float itemHeight = minTextSize * 2.8f;
        // Rows above use −1, so a positive (downward) offset brings them closer to the center and
        // pushes rows below further away.
        float distance = itemHeight * rowNumber + direction * offset;
        float scale = computeScale(viewHeight / 4f, distance);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        otherPaint.setTextSize(size);
        otherPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float y = (float) (viewHeight / 2.0 + direction * distance);
        Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        float x = (float) (viewWidth / 2.0);
        canvas.drawText(items.get(selectedIndex + direction * rowNumber), x, baseline, otherPaint);
    }

    // 根据内容离y轴中点的距离计算缩放比例
    private float computeScale(float reference, float offset) {
        // The falloff is quadratic and clamped at 0. At half the reference distance the scale is
        // 0.75, so the size lies three quarters of the way from min to max.
        float scale = (float) (1 - Math.pow(offset / reference, 2));
        return scale < 0 ? 0 : scale;
    }

    private void onTouchDown(MotionEvent event) {
        // A new touch stops any ease-back without notifying, so the finger takes over from the
        // current offset.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        lastY = event.getY();// 获得屏幕 Y轴触点坐标
    }

    private void startAutoScroll() {
        // A release that is already centered schedules nothing, and no selection callback fires.
        if (Math.abs(offset) < 0.0001) {
            offset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(handler);
        // Ticks start at once and repeat every 10ms on the timer thread.
        timer.schedule(scrollTask, 0, 10);
    }

	/*
	 * 定时向Handler发送消息，通知UI线程绘制
	 * */

    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Posting through the handler moves the work from the timer thread to the thread that
            // owns the handler, where offset changes and redraws happen.
            handler.sendMessage(handler.obtainMessage());
        }
    }


    // 供调用者选择结束之后，获得的当前显示的item对象
    public interface OnSelectListener {
        /**
         * Receives the item at the selected index when an ease-back ends.
         */
        void onSelect(String selected);
    }
}
