/*
 * Draws rows of labelled sprite cells on a background thread and lets the user drag a sprite into
 * another row or slot. start() registers the surface callback, surfaceCreated launches the render
 * loop, and the loop repaints every row about every 50 ms until surfaceDestroyed clears running.
 * Touches go through dispatchTouchEvent: a down picks a sprite, a move drags it, and an up either
 * snaps it back or reinserts it and re-lays the affected rows through setRowSprtesNew. The rows
 * list and each sprite's coordinates are shared between the UI thread and the render thread.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.LittleRow;
import com.qualaro.t9.model.LittleSprite;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class DesignViewSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Notified on every ACTION_UP that had a selected sprite, whether it was a short tap or a long
     * drag.
     */
    private SpriteClickListener clickListener;

    public interface SpriteClickListener {
        void onSpriteClick(LittleSprite sprite);
    }

    private String TAG = "DesignViewSurfaceView";
    private Context context;
    private Paint linePaint;
    private Paint textPaint;
    private Paint highlightPaint;
    private int spriteColor = 0;
    private int highlightColor = 0;
    /**
     * Sprite hit by the last ACTION_DOWN, or null when the touch began off every sprite; the
     * render thread also outlines it with highlightPaint.
     */
    private LittleSprite selectedSprite = null;
    /**
     * Distance from the text baseline up to the top of the text including leading; it is used to
     * centre labels vertically.
     */
    private int textHeight=0;
    /**
     * Iterating this list works on a snapshot, so setRows or row replacement does not break the
     * render loop's outer iteration; each row's own Sprites list has no such protection.
     */
    private CopyOnWriteArrayList<LittleRow> rows = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the surface callbacks write it on the UI thread while the render thread
     * reads it.
     */
    private volatile boolean running = false;
    private boolean paused = false;
    private Thread renderThread = null;
    private SurfaceHolder holder;
    /**
     * offsetX/offsetY hold where the finger sits inside the sprite at down, so the sprite does not
     * jump to the finger; downX/downY hold the sprite's original position, which is restored when
     * a drop is rejected.
     */
    private int offsetX = 0, offsetY = 0, downX = 0, downY = 0;
    /**
     * Wall-clock time of ACTION_DOWN; a hold of 500 ms or more turns the release into a drop
     * rather than a snap-back.
     */
    private long downTime = 0;


    public DesignViewSurfaceView(Context context) {
        super(context);
        initPaints(context);

    }

    private void initPaints(Context context) {
        this.context = context;
        linePaint = new Paint();
        textPaint = new TextPaint();
        highlightPaint = new Paint();
        spriteColor = this.context.getResources().getColor(R.color.colorPrimary);
        highlightColor = this.context.getResources().getColor(R.color.yellow_light);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.BLACK);
        linePaint.setAntiAlias(true);
        linePaint.setFilterBitmap(true);

        textPaint.setStrokeWidth(4);
        textPaint.setTextSize(32);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);

        highlightPaint.setStrokeWidth(4);
        highlightPaint.setTextSize(32);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setFilterBitmap(true);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = (int) Math.abs(fm.leading + fm.ascent);
    }

    /**
     * Gives every sprite an equal share of the screen width, e.g. 1080 / 7 = 154 px with 2 px left
     * over; the row must not be empty, or the division by zero throws.
     */
    private void setRowSprtes(LittleRow row) {
        int cellWidth = AppSettings.screenWidth / row.Sprites.size();
        for (int i = 0; i < row.Sprites.size(); i++) {
            LittleSprite tmp = row.Sprites.get(i);
            tmp.width = cellWidth;
            tmp.rowIndex = row.RowIndex;
            tmp.cellIndex = i;
            tmp.x = i * cellWidth;
            tmp.y = row.y;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int actionX = (int) event.getX();
        int actionY = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                selectedSprite = null;

                // The first sprite in row order whose rectangle contains the touch wins; both
                // breaks stop the search at that hit.
                for (LittleRow row : rows) {
                    for (LittleSprite sprite : row.Sprites) {
                        Rect spriteRect = new Rect(sprite.x, sprite.y, (sprite.x + sprite.width), (sprite.y + sprite.height));
                        if (spriteRect.contains(actionX, actionY)) {
                            downX = sprite.x;
                            downY = sprite.y;
                            selectedSprite = sprite;
                            // Example: a sprite at x = 200 touched at x = 230 gives offsetX = 30,
                            // so a later move to x = 500 places the sprite at 470.
                            offsetX = actionX - downX;
                            offsetY = actionY - downY;
                            break;
                        }
                    }
                    if (selectedSprite != null) {
                        break;
                    }
                }
                // Returning true here skips super.dispatchTouchEvent, so the view's own touch
                // handling never sees a down that landed on a sprite.
                if (selectedSprite != null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedSprite != null) {

                    selectedSprite.x = actionX - offsetX;
                    selectedSprite.y = actionY - offsetY;

                }
                break;
            case MotionEvent.ACTION_UP:
                boolean isFind = false;
                if (selectedSprite != null) {
                    // The listener fires before the drag and tap cases are told apart, so a long
                    // drag also reports a click.
                    if (clickListener != null)
                        clickListener.onSpriteClick(selectedSprite);
                    if ((System.currentTimeMillis() - downTime) >= 500) {

                        for (LittleRow row : rows) {

                            // Each row's area is inset by 5 px, and it is tested against the
                            // sprite's current top-left corner, not the finger position.
                            Rect spriteRect = new Rect(row.x + 5, row.y + 5, row.x1 - 5, row.y1 - 5);
                            if (spriteRect.contains(selectedSprite.x, selectedSprite.y)) {
                                //确定了行目标
                                //移除以前的
                                LittleRow oldRow = rows.get(selectedSprite.rowIndex);
                                // This relies on sprite.rowIndex matching the old row's position
                                // in rows; setRowSprtesNew keeps both values in step. An emptied
                                // row is not laid out again.
                                oldRow.Sprites.remove(selectedSprite);
                                if (oldRow.Sprites.size() > 0) {
                                    setRowSprtesNew(oldRow);
                                }
                                boolean isFindFlag = false;

                                // Sprite rectangles are shrunk by 10 px on the right and bottom
                                // for this test. When the target is the old row, the dragged
                                // sprite has already been removed and re-indexed, so cellIndex
                                // matches the current list.
                                for (LittleSprite sprite : row.Sprites) {
                                    Rect spRect = new Rect(sprite.x, sprite.y, (sprite.x + sprite.width - 10), (sprite.y + sprite.height - 10));
                                    if (spRect.contains(selectedSprite.x, selectedSprite.y)) {
                                        isFindFlag = true;
                                        // Simplifies to selectedSprite.x < sprite.x + 0.2 * width
                                        // - 10; for a 270 px cell at x = 0, a corner left of 44
                                        // inserts before that cell, and anything further right
                                        // inserts after it.
                                        if (selectedSprite.x + sprite.width * 0.8 < sprite.x + sprite.width - 10) {
                                            row.Sprites.add(sprite.cellIndex, selectedSprite);

                                        } else {
                                            row.Sprites.add(sprite.cellIndex + 1, selectedSprite);
                                        }
                                        break;
                                    }
                                }
                                // If no cell lies under the corner, the sprite is appended to the
                                // end of the row.
                                if (!isFindFlag)
                                    row.Sprites.add(selectedSprite);
                                setRowSprtesNew(row);
                                isFind = true;
                                break;
                            }
                        }
                        // No row contained the sprite's corner, so it returns to where it started.
                        if (!isFind) {
                            selectedSprite.x = downX;
                            selectedSprite.y = downY;
                        }
                    } else {
                        selectedSprite.x = downX;
                        selectedSprite.y = downY;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public CopyOnWriteArrayList<LittleRow> getRows() {
        return rows;
    }

    @Override
    public void run() {
        while (running) {
            if (paused)
                continue;
            synchronized (rows) {
                // lockCanvas returns null while no surface is available, and then the frame is
                // skipped.
                Canvas canvas = holder.lockCanvas();
                if (canvas == null)
                    continue;
                canvas.drawColor(Color.WHITE);
                for (LittleRow row : rows) {
                    linePaint.setColor(Color.GRAY);
                    canvas.drawLine(row.x, row.y, row.x1, row.y, linePaint);
                    try {
                        for (LittleSprite sprite : row.Sprites) {
                            // A BG_Color of -1 selects the primary colour; any other value fills
                            // with the sprite's BG_Color.
                            linePaint.setColor(sprite.BG_Color == -1 ? spriteColor : sprite.BG_Color);
                            linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                            int textX = sprite.x;
                            textPaint.setColor(sprite.TextColor);
                            Rect textRect = new Rect();
                            // Only the first four characters are measured for centring, but the
                            // full name is drawn.
                            textPaint.getTextBounds(sprite.name, 0, sprite.name.length() > 4 ? 4 : sprite.name.length(), textRect);
                            int textY;
                            // viewType 0 fills a fixed 120 px-wide block at the full sprite
                            // height; other types fill the whole cell width but only 100 px of
                            // height.
                            if (sprite.viewType == 0) {
                                canvas.drawRect(new Rect(sprite.x, sprite.y, sprite.x + 120, sprite.y + sprite.height), linePaint);
                                // The baseline is placed so that the text box is centred: for
                                // height 120 and textHeight 30, textY = y + 30 + 45 = y + 75, so
                                // the text spans y + 45 to y + 75.
                                textY = sprite.y + textHeight + (sprite.height - textHeight) / 2;
                                // If the measured text fits, it is centred in the block; otherwise
                                // it starts 10 px from the left edge.
                                if (textRect.width() < 120) {
                                    textX = textX + (120 - textRect.width()) / 2;
                                } else {
                                    textX = textX + 10;
                                }
                            } else {
                                canvas.drawRect(new Rect(sprite.x, sprite.y, sprite.x + sprite.width, sprite.y + 100), linePaint);
                                linePaint.setStyle(Paint.Style.STROKE);
                                textY = sprite.y + textHeight + (100 - textHeight) / 2;
                                if (textRect.width() < sprite.width) {
                                    textX = textX + (sprite.width - textRect.width()) / 2;
                                } else {
                                    textX = textX + 10;
                                }
                            }
                            canvas.drawText(sprite.name, textX, textY, textPaint);
                            linePaint.setStyle(Paint.Style.STROKE);
                            // Outlines the sprite's full cell in its fill colour, now in stroke
                            // style.
                            canvas.drawRect(new Rect(sprite.x, sprite.y, (sprite.x + sprite.width), (sprite.y + sprite.height)), linePaint);

                        }
                    } catch (ConcurrentModificationException e) {
                        AppLog.debug(TAG, "移除异常啦");
                    }
                }
                // Closes the grid with a line along the bottom (y1) of the last row.
                if (rows.size() > 0) {
                    linePaint.setColor(Color.GRAY);
                    LittleRow lastColse = rows.get(rows.size() - 1);
                    canvas.drawLine(lastColse.x, lastColse.y1, lastColse.x1, lastColse.y1, linePaint);
                }
                // The highlight is drawn last so it sits on top of the dragged sprite at its
                // current position.
                if (selectedSprite != null) {

                    canvas.drawRect(new Rect(selectedSprite.x, selectedSprite.y, (selectedSprite.x + selectedSprite.width), (selectedSprite.y + selectedSprite.height)), highlightPaint);
                }

                holder.unlockCanvasAndPost(canvas);
            }
            SystemClock.sleep(50);
        }
    }

    public void setClickListener(SpriteClickListener listener) {
        clickListener = listener;
    }

    /**
     * Lays out sprites by colspan: cellWidth = screenWidth / total colspan, so widths 1, 2 and 1
     * on 1080 px give units of 270 and x = 0, 270, 810. An empty row keeps the full screen width
     * as its unit.
     */
    public void setRowSprtesNew(LittleRow row) {
        int baseHeight = row.height;
        int toalunit = 0;
        boolean isPortrait = false;
        for (LittleSprite sprite : row.Sprites) {
            if (sprite.viewType == 1) {
                isPortrait = true;
            }
            toalunit += sprite.colspan;
        }
        int cellWidth = AppSettings.screenWidth;
        if (toalunit != 0)
            cellWidth = cellWidth / toalunit;
        row.IsPortrait = isPortrait;
        // Any sprite of viewType 1 makes the whole row 200 px tall; otherwise it is 120 px tall.
        row.height = isPortrait ? 200 : 120;
        int diffHeight = row.height - baseHeight;
        // The height change moves this row's bottom edge, and below, every later row by the same
        // amount.
        row.y1 = row.y1 + diffHeight;
        int unit = 0;
        for (int i = 0; i < row.Sprites.size(); i++) {
            LittleSprite tmp = row.Sprites.get(i);
            int curUnit = tmp.colspan;
            tmp.width = cellWidth * curUnit;
            tmp.height = row.height;
            tmp.rowIndex = row.RowIndex;
            tmp.cellIndex = i;
            tmp.x = unit * cellWidth;
            tmp.y = row.y;
            unit = unit + curUnit;
        }
        if (diffHeight == 0)
            return;
        // Later rows are shifted down or up, their RowIndex is reset to their list position, and
        // their sprites follow them vertically only.
        for (int i = row.RowIndex + 1; i < rows.size(); i++) {
            LittleRow tmp = rows.get(i);
            tmp.y = tmp.y + diffHeight;
            tmp.y1 = tmp.y1 + diffHeight;
            tmp.RowIndex = i;
            for (LittleSprite sprite : tmp.Sprites) {
                sprite.y = tmp.y;
                sprite.rowIndex = tmp.RowIndex;
            }
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new render thread starts on each surface creation; surfaceDestroyed stops it by
        // clearing running, which ends the loop after the current frame.
        running = true;
        renderThread = new Thread(this);

        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
    }

    public DesignViewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * This must run before the surface is created: it sets holder, which run() uses, and registers
     * this view for the callbacks that start rendering.
     */
    public void start() {
        if (!running) {
            holder = getHolder();
            holder.addCallback(this);
        }
    }


    /**
     * Row and sprite geometry is not computed here, so the given rows must already carry their
     * positions.
     */
    public void setRows(ArrayList<LittleRow> rowList) {
        rows.clear();
        rows.addAll(rowList);
    }

    public DesignViewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

}
