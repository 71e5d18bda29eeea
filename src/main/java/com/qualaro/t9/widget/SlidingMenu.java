/*
 * A horizontal scroll view whose single LinearLayout child holds the content at index 0 and the
 * menu at index 1. On the first measure it makes the content as wide as the screen and the menu
 * the screen width minus a right padding (50 dp by default, or the slidingMenu_00_menuRightPadding
 * attribute). On release it snaps fully open or closed depending on whether the scroll passed half
 * the menu width. It intercepts touches only for mostly horizontal drags, and the static
 * touchEnabled flag decides whether other touch events reach the scrolling.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppLog;

public class SlidingMenu extends HorizontalScrollView {
	// 屏幕宽度
	private int mScreenWidth;

	/**
	 * Screen width left uncovered by the menu. For example, a 1080 px screen at density 3 gives
	 * 150 px, a menu width of 930 and half of 465.
	 */
	private int mMenuRightPadding;
	// 菜单的宽度
	private int mMenuWidth;

	private int mHalfMenuWidth;

	private boolean isFirst;
	/**
	 * 判断滚动的手势
	 */
	private GestureDetector mGestureDetector;

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScreenWidth = getScreenWidth(context);
		// 获得定义的属性
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SlidingMenu, defStyle, 0);
		// Converts the 50 dp default to pixels so it applies when the attribute is absent.
		mMenuRightPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.SlidingMenu_slidingMenu_00_menuRightPadding:
				// 默认是50:dp
				mMenuRightPadding = a
						.getDimensionPixelSize(
								attr,
								(int) TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 50,
										getResources().getDisplayMetrics()));
				break;

			default:
				break;
			}
		}
		a.recycle();

		// Used by onInterceptTouchEvent to tell horizontal drags from vertical ones.
		mGestureDetector = new GestureDetector(new ScrollListener());
		setFadingEdgeLength(0);
	}

	/**
	 * Delegates to the three-argument constructor, then builds a new detector that replaces the
	 * one made there.
	 */
	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mGestureDetector = new GestureDetector(new ScrollListener());
		setFadingEdgeLength(0);
	}

	/**
	 * 获得屏幕的宽度
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	class ScrollListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Reports true only when the step is more horizontal than vertical.
			return Math.abs(distanceX) > Math.abs(distanceY);
		}

	}

	@Override
	/**
	 * 判断是否滚动
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (super.onInterceptTouchEvent(ev)) {
			return mGestureDetector.onTouchEvent(ev);
		} else {
			return false;
		}

	}

	/**
	 * Static, so a single value is shared by every SlidingMenu; it is false until set.
	 */
	public static boolean touchEnabled;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs only on the first layout that reports a change; isFirst then also stops onMeasure
		// from resizing the children.
		if (changed && !isFirst) {
			this.scrollTo(-mMenuWidth, 0);
			isFirst = true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Sizing happens only before the first layout, and it requires the child LinearLayout to
		// have both sub-views at indexes 0 and 1.
		if (!isFirst) {
			LinearLayout container = (LinearLayout) getChildAt(0);
			ViewGroup menu = (ViewGroup) container.getChildAt(1);
			ViewGroup content = (ViewGroup) container.getChildAt(0);
			mMenuWidth = mScreenWidth - mMenuRightPadding;
			mHalfMenuWidth = mMenuWidth / 2;
			menu.getLayoutParams().width = mMenuWidth;
			content.getLayoutParams().width = mScreenWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int x = getScrollX();

			// Only logs once the scroll passes four fifths of the menu width.
			if (x > mMenuWidth / 5 * 4) {
				AppLog.debug("------------>", "x=" + x + "  w="
						+ mMenuWidth / 5 * 4);

			}
			break;
		case MotionEvent.ACTION_UP:
			// Snaps to whichever end is nearer; for example, with a menu of 930, scrollX 500 opens
			// to 930 and 400 closes to 0. The release is always consumed.
			if (getScrollX() > mHalfMenuWidth) {
				smoothScrollTo(mMenuWidth, 0);
			} else {
				smoothScrollTo(0, 0);
			}
			return true;
		}
		// Other events reach the normal scrolling only while touchEnabled is true.
		return touchEnabled ? super.onTouchEvent(ev) : false;
	};

}
