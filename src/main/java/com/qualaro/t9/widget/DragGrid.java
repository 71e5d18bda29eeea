/*
 * A non-scrolling grid that lets the user long-press an item and drag an enlarged floating copy of
 * it, with the items in between sliding aside before the adapter swaps them. onInterceptTouchEvent
 * records each down point and installs a long-click listener that captures it. A long press
 * snapshots the item, shows the bitmap in a WindowManager overlay, hides the original and puts the
 * adapter in dragging mode. onTouchEvent then moves the overlay and calls animateShift, whose
 * hovered-item animation end calls exchange and updates startPosition and dragPosition. Positions
 * at or below limitPosition never move.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.DragGridAdapter;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.PrintUtils;

public class DragGrid extends GridView {
	/**
	 * Grid-relative coordinates of the latest ACTION_DOWN.
	 */
	public int downX, downY;
	/**
	 * Adapter position of the dragged item; drag handling in onTouchEvent runs only while it is
	 * not -1 and the overlay exists.
	 */
	public int dragPosition;
	private int hoverPosition;
	/**
	 * The difference between screen and grid coordinates at the long press.
	 */
	int rawOffsetX, rawOffsetY;
	private ViewGroup dragItem;
	private int itemHeight, itemWidth;
	/**
	 * Finger offset inside the dragged item at down; it is subtracted from raw touch coordinates
	 * to place the overlay.
	 */
	private int itemOffsetX;
	private int itemOffsetY;
	private View dragView = null;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams dragParams = null;
	private int columnCount = 4;

	/**
	 * True from the first shift animation's start until the hovered item's animation ends; it
	 * blocks new shifts in between.
	 */
	private boolean animating = false;
	private int rowCount, remainder, itemCount, animTarget;
	private Vibrator vibrator;
	/**
	 * toString of the hovered item's animation, used to pick which animation end performs the
	 * adapter swap.
	 */
	private String lastAnimTag;
	/**
	 * Adapter position the dragged item currently occupies; it is updated after each completed
	 * swap.
	 */
	private int startPosition;
	private double scale = 1.2;//放大镜的倍率
	private int spacingX = 15;
	private int spacingY = 15;
	/**
	 * Positions up to and including this one are fixed; -1 locks none, because valid positions
	 * start at 0.
	 */
	public int limitPosition = -1;

	public DragGrid(Context context) {
		super(context);

		initService(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		initService(context);
	}

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initService(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float x = ev.getX();
				float y = ev.getY();
				downX = (int) ev.getX();
				downY = (int) ev.getY();
				// A fresh long-click listener is installed on every down so that it captures this
				// event's coordinates.
				setOnItemClickListener(ev);
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置不滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		if (dragView != null && dragPosition != -1) {
			super.onTouchEvent(ev);
			int action = ev.getAction();
			int pointPosition;
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					this.downX = (int) ev.getX();
					this.downY = (int) ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					moveDragView(x, y, (int) ev.getRawX(), (int) ev.getRawY());
					// No new shift starts while an earlier one is still animating.
					if (!animating) {
						animateShift(x, y);
					}
					pointPosition = pointToPosition(x, y);

					break;
				case MotionEvent.ACTION_UP:
					// The overlay is removed first; updateHoverPosition then makes the adapter
					// rebuild its views, which replaces the hidden and translated children.
					removeDragView();
					updateHoverPosition(x, y);
					requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_CANCEL:
					removeDragView();
					requestDisallowInterceptTouchEvent(false);
					break;
			}
		}

		return super.onTouchEvent(ev);
	}

	public void setLimit(int limitPosition) {
		this.limitPosition = limitPosition;
	}

	public void setOnItemClickListener(final MotionEvent ev) {
		final float evX = ev.getX();
		final float evY = ev.getY();
		final float evRawX = ev.getRawX();
		final float evRawY = ev.getRawY();
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
										   long l) {
				int x = (int) evX;
				int y = (int) evY;
				startPosition = position;
				dragPosition = startPosition;
				// getChildAt takes an index among visible children, hence the subtraction of the
				// first visible position.
				ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());

				TextView dragTextView = (TextView) item.findViewById(R.id.text_item);
				dragTextView.setSelected(true);
				dragTextView.setEnabled(false);
				itemHeight = item.getHeight();
				itemWidth = item.getWidth();
				itemCount = getCount();
				// Rounds the row count up: 10 items over 4 columns gives 2 rows with remainder 2,
				// so 3 rows.
				rowCount = itemCount / columnCount;
				remainder = itemCount % columnCount;
				// If we need to add a new row
				if (remainder != 0)
					rowCount += 1;
				if (dragPosition != AdapterView.INVALID_POSITION) {
					itemOffsetX = downX - item.getLeft();
					itemOffsetY = downY - item.getTop();

					// These are different than downX, downY because they use
					// screen coordinates instead
					// of coordinates relative to this grid
					rawOffsetX = (int) (evRawX - x);
					rawOffsetY = (int) (evRawY - y);

					dragItem = item;
					// Destroying the cache first forces a fresh snapshot; createBitmap copies it,
					// so the overlay image outlives the cache.
					item.destroyDrawingCache();
					item.setDrawingCacheEnabled(true);
					Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
					vibrator.vibrate(50);
					showDragView(bitmap, (int) evRawX, (int) evRawY);

					// Set it to dragging mode
					setAdapterDragging();

					// hide the original item
					item.setVisibility(View.INVISIBLE);
					animating = false;

					// Keeps parents from taking over the move events while dragging.
					requestDisallowInterceptTouchEvent(true);

					// Consuming the long click stops a normal item click from following it.
					return true;
				}
				return false;
			}
		});
	}

	private void updateHoverPosition(int x, int y) {
		// INVALID_POSITION when the release point lies outside every item.
		hoverPosition = pointToPosition(x, y);

		DragGridAdapter adapter = (DragGridAdapter) getAdapter();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Creates and sets vibration service
	 */
	public void initService(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		spacingX = PrintUtils.dpToPx(context, spacingX);
		spacingY = PrintUtils.dpToPx(context, spacingY);
	}

	/**
	 * Moves the drag view
	 */
	private void moveDragView(int x, int y, int rawX, int rawY) {
		if (dragView != null) {
			dragParams.alpha = 0.6f;
			// The overlay is positioned in screen coordinates, keeping the finger's original
			// offset within the item.
			dragParams.x = rawX - itemOffsetX;
			dragParams.y = rawY - itemOffsetY;
			windowManager.updateViewLayout(dragView, dragParams);
		}
	}

	private void removeDragView() {
		if (dragView != null) {
			windowManager.removeView(dragView);
			// Nulling the field makes repeated calls harmless and tells onTouchEvent that dragging
			// has ended.
			dragView = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the overlay window when the grid leaves the window.
		removeDragView();
		super.onDetachedFromWindow();
	}

	/**
	 * Set dragging mode for the adapter
	 */
	private void setAdapterDragging() {
		DragGridAdapter adapter = (DragGridAdapter) getAdapter();
		adapter.setDropItemVisible(false);
	}

	/**
	 * Create an animation that when given an offset it will shift. (Used a
	 * TranslateAnimation)
	 */
	public Animation createTranslateAnimation(float toXDelta, float toYDelta) {

		// Deltas are relative to the item's own size, so 1.0 moves it by one item width; fillAfter
		// holds it there until the adapter rebuilds the views.
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0, TranslateAnimation.RELATIVE_TO_SELF, toXDelta, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, toYDelta);

		animation.setFillAfter(true);
		animation.setDuration(300);

		return animation;
	}

	/**
	 * Shift the items
	 */
	public void animateShift(final int x, final int y) {
		final int tempPosition = pointToPosition(x, y);
		// Nothing shifts when either the hovered position or the dragged item lies in the locked
		// range.
		if(tempPosition <= limitPosition || dragPosition <= limitPosition){
			return;
		}
		AppLog.debug("---->",tempPosition+"pppp"+ dragPosition);
		if (tempPosition == AdapterView.INVALID_POSITION || tempPosition == dragPosition) {
			return;
		}

		hoverPosition = tempPosition;

		if (dragPosition != startPosition) {
			// Deltas are always measured from the item's current adapter position.
			dragPosition = startPosition;
		}

		if (dragPosition == startPosition || dragPosition != hoverPosition) {

		} else {
			return;
		}
		// A positive delta means the drag moved forward, so the items in between shift back by one
		// cell; a negative delta shifts them forward.
		int delta = hoverPosition - dragPosition;

		if (delta == 0) {
			return; // If it hasn't moved, do nothing
		}

		int absDelta = Math.abs(delta);
		if (tempPosition == dragPosition)
			return;
		((ViewGroup) getChildAt(dragPosition)).setVisibility(View.INVISIBLE);

		// One item plus its gap, as a fraction of the item size; for example, 45 px spacing on a
		// 200 px item gives 1.225.
		float x_vlaue = ((float)spacingX / (float)itemWidth + 1);
		float y_vlaue = ((float)spacingY / (float)itemHeight + 1);
		AppLog.info("x_vlaue","x_vlaue = "+x_vlaue);
		for (int j = 0; j < absDelta; j++) {
			// Animate each item in between the dragPosition and hoverPosition.
			// One of the items will be animated out of the way (or in the case
			// of a large jump,
			// multiple items).

			float toXValue = 0;
			float toYValue = 0;
			if (delta > 0) {

				animTarget = dragPosition + j + 1;

				// When moving forward, an item at the start of a row wraps to the last column of
				// the previous row: three cells right and one row up.
				if ((dragPosition / columnCount) != (animTarget / columnCount)
						&& (animTarget % 4 == 0)) {
					toXValue = x_vlaue * (columnCount -1);
					toYValue = -y_vlaue;

				} else {
					toXValue = -x_vlaue;
				}
			} else {

				animTarget = dragPosition - j - 1;
				// When moving backward, an item in the last column wraps to the first column of
				// the next row: three cells left and one row down.
				if ((dragPosition / columnCount) != (animTarget / columnCount)
						&& ((animTarget+1) % 4 == 0)) {
					toXValue = -x_vlaue * (columnCount - 1);
					toYValue = y_vlaue;


				} else {
					toXValue = x_vlaue;
				}

			}
			// 获得将要移动的item
			ViewGroup animTarget1 = (ViewGroup) getChildAt(animTarget);

			final Animation animation = createTranslateAnimation(toXValue,toYValue);
			animTarget1.startAnimation(animation);
			// Only the hovered item's animation is tagged, since it is the last cell the dragged
			// item passes.
			if (animTarget == hoverPosition)
				lastAnimTag = animation.toString();

			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					// When the tagged animation ends, the dragged and hovered entries are swapped
					// in the adapter, both positions become the hovered one, and further shifts
					// are allowed again.
					if (animation.toString().equalsIgnoreCase(lastAnimTag)) {
						DragGridAdapter adapter = (DragGridAdapter) getAdapter();
						adapter.exchange(startPosition, hoverPosition);
						startPosition = hoverPosition;
						dragPosition = hoverPosition;
						animating = false;
					}

				}

				public void onAnimationRepeat(Animation animation) {
				};

				public void onAnimationStart(Animation animation) {
					animating = true;
				}
			});
		}
	}

	/**
	 * Shows the snapshot scaled by 1.2, so a 200 x 150 bitmap becomes 240 x 180 and sits above all
	 * other content in its own window.
	 */
	public void showDragView(Bitmap b, int x, int y) {
		removeDragView();

		dragParams = new WindowManager.LayoutParams();
		// show the image larger
		dragParams.gravity = Gravity.LEFT | Gravity.TOP;
		dragParams.x = x - itemOffsetX ;
		dragParams.y = y - itemOffsetY ;

		dragParams.width = (int) (b.getWidth() * scale);
		dragParams.height = (int) (b.getHeight() * scale);
		// Not focusable or touchable, so touches keep reaching the grid underneath while the
		// overlay follows them.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;

		ImageView v = new ImageView(getContext());
		v.setImageBitmap(b);

		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(v, dragParams);
		dragView = v;
	}

}
