/*
 * Draws a vertical picker of adapter rows with the current item centred, building only the rows
 * near the middle and shifting them by a pixel offset while the wheel moves. Touches go to
 * FlingScroller, whose onScrolled callback feeds doScroll. doScroll turns each whole row of
 * accumulated offset into a change of currentItem and keeps the remainder in scrollingOffset. When
 * motion stops, onScrollStopped asks the scroller to scroll by the remaining offset, and
 * onScrollEnd sets it back to 0. onMeasure and onDraw both rebuild itemsLayout through
 * buildViewForMeasuring, which keeps rows still in range and asks getItemView for the rest.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualaro.t9.widget.wheel.BaseWheelTextAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of its adapter around the current item, which
 * sits in the middle. Dragging or flinging scrolls it (FlingScroller); when it stops, the nearest
 * row snaps into the middle and becomes the current item. Rows leaving the view are kept by a
 * WheelRecycler for reuse.
 */
public class WheelView extends View {
    /**
     * Odd, so one row sits in the middle with two on each side (half is 2 in getItemsRange).
     */
    private static final int DEF_VISIBLE_ITEMS = 5;

    /**
     * Only setCurrentItem assigns it, and it keeps the value within 0 to count - 1; it stays 0
     * while there is no adapter or no item.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Row height in pixels; 0 means not known yet. onMeasure sets it from the first row's measured
     * height, and getItemHeight also fills it lazily.
     */
    private int itemHeight = 0;
    /**
     * When true, indices wrap modulo the item count in setCurrentItem, doScroll and getItemView;
     * when false, indices out of range show blank padding rows.
     */
    private boolean isCyclic = false;

    private BaseWheelTextAdapter viewAdapter;
    private final FlingScroller scroller;
    /**
     * Set by onScrollBegin, so onScrollEnd sends finished only after started has been sent.
     */
    private boolean isScrollingPerformed;
    /**
     * Pixel shift of the drawn rows away from the centred position; onDraw adds it to the
     * translation, so a positive value draws the rows lower.
     */
    private int scrollingOffset;

    /**
     * Created lazily and never added to a parent here: it is measured, laid out and drawn by hand.
     * Its children are the rows from firstItem downwards.
     */
    private LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's first child; it may be negative or past the count when it is
     * a padding row.
     */
    private int firstItem;
    private final WheelRecycler recycle = new WheelRecycler(this);

    private final List<OnValueChangedListener> changingListeners = new LinkedList<OnValueChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new FlingScroller(context, new FlingScroller.ScrollCallback() {
            @Override
            public void onScrolled(int dy) {
                // Applies the move first, then limits the leftover offset to one view height each
                // way and stops the scroller, so a fling cannot push the rows out of sight.
                doScroll(dy);
                int height = getHeight();
                if (scrollingOffset > height) {
                    scrollingOffset = height;
                    scroller.stopScrolling();
                } else if (scrollingOffset < -height) {
                    scrollingOffset = -height;
                    scroller.stopScrolling();
                }
            }

            @Override
            public void onScrollStopped() {
                // Snaps the nearest row into the middle.
                if (Math.abs(scrollingOffset) > 1) {
                    // An offset of 1 pixel or less is not scrolled; onScrollEnd sets it to 0.
                    scroller.scroll(scrollingOffset, 0);
                }
            }

            @Override
            public void onScrollBegin() {
                isScrollingPerformed = true;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(WheelView.this);
                }
            }

            @Override
            public void onScrollEnd() {
                if (isScrollingPerformed) {
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(WheelView.this);
                    }
                    isScrollingPerformed = false;
                }
                // Any offset still left is dropped, so the current row ends exactly centred.
                scrollingOffset = 0;
                invalidate();
            }
        });
    }

    /**
     * Takes effect at the next measure or draw; it does not request a layout itself.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public BaseWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(BaseWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Rows kept by the recycler and the old children belonged to the previous adapter, so both
        // are dropped before the next build.
        recycle.clearAll();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnValueChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item (wrapped on a cyclic wheel, ignored when out of range) and
     * tells the changing listeners.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items, the call does nothing.
        if (viewAdapter == null || viewAdapter.getItemCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemCount();
        // An out-of-range index is ignored on a plain wheel and wrapped on a cyclic one. Example:
        // with count 5, index -7 becomes -2 and then 3, and index 12 becomes 2.
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        // Listeners fire only on a real change, after currentItem is updated, with the old and new
        // index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Zeroed here; doScroll saves the offset before calling this method and sets it again
            // afterwards.
            scrollingOffset = 0;
            for (OnValueChangedListener listener : changingListeners) {
                listener.onValueChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    /**
     * Uses the cached height, else the first row's laid-out height, else the view height split
     * into visibleItems rows. Example: a 250 px view with 5 rows gives 50.
     */
    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
        }
        return itemHeight != 0 ? itemHeight : getHeight() / Math.max(1, visibleItems);
    }

    /**
     * Example on a plain wheel with rows of 50 px, 20 items, currentItem 4 and offset 0. A delta
     * of 130 gives offset 130, count 2, pos 2 and fixPos 30. Because 30 is more than half a row,
     * pos becomes 1 and count 3. The current item becomes 1 and the offset becomes 130 - 150 =
     * -20.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        // Integer division truncates toward zero, so count is the number of whole rows passed. A
        // positive offset lowers the current index.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter == null ? 0 : viewAdapter.getItemCount();
        // The remainder has the sign of the offset. When it is more than half a row, the wheel
        // moves one row further.
        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // A plain wheel stops at its ends and keeps the overshoot as offset. Example:
            // currentItem 1, offset 150 and rows of 50 px give count 3 and pos -2. That becomes
            // count 1 and pos 0, leaving an offset of 100.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        // Saved because setCurrentItem zeroes scrollingOffset.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        // Removes the rows the current item moved by, leaving only the part of a row still to
        // show.
        scrollingOffset = offset - count * itemHeight;
        if (scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * Rows from (current - visible/2) to (current + visible/2), one more on the side the wheel is
     * moving to.
     */
    private ItemRange getItemsRange() {
        // Example: with currentItem 7 and 5 visible rows, the range is 5 to 9. An offset of 60
        // with rows of 50 px adds row 4 and shifts by one row, giving start 3 and count 6. Indices
        // outside the adapter are left for getItemView.
        int first = currentItem;
        int last = currentItem;
        int half = visibleItems / 2;
        first -= half;
        last += half;
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            } else {
                last++;
            }
            int emptyItems = scrollingOffset / Math.max(1, getItemHeight());
            first -= emptyItems;
            last -= emptyItems;
        }
        return new ItemRange(first, last - first + 1);
    }

    /**
     * Rows already built and still in range are kept; the recycler takes the others and returns
     * the new first index. Missing rows are then added on both sides.
     */
    private void buildViewForMeasuring() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        ItemRange range = getItemsRange();
        if (itemsLayout.getChildCount() > 0) {
            firstItem = recycle.removeNonVisible(itemsLayout, firstItem, range);
        } else {
            firstItem = range.getStart();
        }
        // Adds the rows missing before the first shown one, then after the last.
        int first = firstItem;
        // Walks backwards because each row is inserted at position 0, which keeps the rows in
        // ascending order. firstItem moves only when a view was actually added.
        for (int i = firstItem - 1; i >= range.getStart(); i--) {
            if (addViewItem(i, true)) {
                first = i;
            }
        }
        firstItem = first;
        // Starts just past the last child, so only rows after the kept ones are appended.
        for (int i = firstItem + itemsLayout.getChildCount(); i <= range.getEnd(); i++) {
            addViewItem(i, false);
        }
    }

    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view == null) {
            return false;
        }
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    /**
     * Returns null with no adapter or no items; addViewItem then adds nothing.
     */
    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemCount() == 0) {
            return null;
        }
        int count = viewAdapter.getItemCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return viewAdapter.getEmptyItem(recycle.getScrapView(), itemsLayout);
            }
            while (index < 0) {
                index = count + index;
            }
            index %= count;
        }
        return viewAdapter.getView(index, recycle.getCachedView(), itemsLayout);
    }

    /**
     * Height is unused: the layout gets the exact width and an unbounded height, so it is as tall
     * as all its rows.
     */
    private void layoutItems(int width, int height) {
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are built before measuring, so the first row's height is available.
        buildViewForMeasuring();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Overwrites the cached height with the first row's measured height.
        if (itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        int height;
        // Example: rows of 50 px and 5 visible rows ask for 250; under an AT_MOST of 200, the view
        // gets 200.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems(r - l, b - t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemCount() == 0) {
            return;
        }
        // Rebuilt on every draw, because scrolling changes the range without a new measure.
        buildViewForMeasuring();
        layoutItems(getWidth(), getHeight());
        // Puts the current row in the middle, moved by the scroll still in progress.
        canvas.save();
        // Example: currentItem 7, firstItem 4, rows of 50 px and a view 250 px high give top = 150
        // - 100 = 50. Row 7 then spans 100 to 150, centred in 250.
        int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is consumed but nothing scrolls when the view is disabled or has no adapter.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // During a drag, this stops the parent from taking over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.handleTouch(event);
    }
}
