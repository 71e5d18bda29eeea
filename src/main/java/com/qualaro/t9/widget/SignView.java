/*
 * Lets the user draw a freehand stroke on the view and saves a cropped image of it to a file.
 * onTouchEvent builds a single Path and tracks the bounding box of the touched points, and onDraw
 * strokes that path in black, 10 px wide. matchesSignature uses the bounding box with
 * captureBitmap to cut the drawn area out of a white-background snapshot. clear resets the path,
 * the move count and the bounds so the next stroke starts fresh.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.ImageUtils;

public class SignView extends View {
	private Paint paint;
	private Path path;
	/**
	 * Counts ACTION_MOVE events only, so a tap with no drag leaves it at 0 and matchesSignature
	 * returns false.
	 */
	private int pointCount = 0;
	/**
	 * Bounding box of the touched points in view pixels; 0 doubles as the "not yet seeded" marker
	 * checked on ACTION_DOWN.
	 */
	private float minX = 0, maxX = 0;
	private float minY = 0, maxY = 0;

	float touchX;
	float touchY;

	/**
	 * Only ever widens the box to include (x, y); it never shrinks until clear resets it.
	 */
	private void updateBounds(float x, float y) {
		if (x < minX) {
			minX = x;
		}

		if (x > maxX) {
			maxX = x;
		}

		if (y < minY) {
			minY = y;
		}

		if (y > maxY) {
			maxY = y;
		}
	}

	private void initPaint() {
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#000000"));
		paint.setStrokeWidth(10);

		paint.setAntiAlias(true);
	}

	/**
	 * Renders the view onto a white ARGB_8888 bitmap the size of the view, so the view must
	 * already have a non-zero width and height.
	 */
	private Bitmap captureBitmap() {
		int width = getWidth();
		int height = getHeight();

		Bitmap bmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas map = new Canvas(bmp);
		map.drawColor(Color.WHITE);
		// 显示 再屏幕上如果不执行这个函数 不会显示bitmap 的结果
		layout(getLeft(), getTop(), getRight(), getBottom());
		// 将控件的图片打印在 bitmap上
		draw(map);

		return bmp;
	}

	public void clear() {
		path = null;

		invalidate();
		pointCount = 0;
		// Zeroing the bounds lets the next ACTION_DOWN seed them again from its touch point.
		minX = maxX = minY = maxY = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (path != null) {
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (path == null) {
				path = new Path();
			}
			touchX = event.getX();
			touchY = event.getY();
			// A zero minimum is read as unset, so the first touch seeds both min and max; for
			// example, a first touch at (120, 80) with all bounds 0 gives minX = maxX = 120 and
			// minY = maxY = 80.
			if (minX == 0) {
				minX = maxX = touchX;
			}

			if (minY == 0) {
				minY = maxY = touchY;
			}

			updateBounds(touchX, touchY);
			path.moveTo(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			AppLog.debug("移动的两个数值", "=");
			// Relies on the preceding ACTION_DOWN having created the path.
			path.lineTo(event.getX(), event.getY());

			pointCount++;
			updateBounds(event.getX(), event.getY());
			invalidate();

			break;
		default:
			break;
		}
		// Returning true claims the gesture, which is what keeps the following MOVE events coming
		// to this view.
		return true;
	}

	public SignView(Context context) {
		super(context);
		initPaint();
	}

	public SignView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public SignView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initPaint();
	}

	public SignView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public int getPointCount() {
		return pointCount;
	}

	/**
	 * Crops the snapshot to the bounds plus a 10 px margin, clamped to the view, and returns
	 * whatever ImageUtils.saveBitmap reports. For example, with bounds x 50..300 and y 40..120 in
	 * a 400x200 view: x=40, y=30, w=310-40=270, h=130-30=100.
	 */
	public boolean matchesSignature(String fileFullPath) {
		if (pointCount == 0) {
			return false;
		}
		int x = 0, y = 0;
		int w = getWidth(), h = getHeight();

		// The margin is dropped at the left and top edges; for example, minX = 5 leaves x at 0.
		if (minX - 10 > 0.0f) {
			x = (int) (minX - 10);
		}

		if (minY - 10 > 0.0f) {
			y = (int) (minY - 10);
		}

		// If the right margin would reach the view edge, w stays the full width before x is
		// subtracted.
		if (maxX + 10 - w < 0.0f) {
			w = (int) (maxX + 10);
		}

		if (maxY + 10 - h < 0.0f) {
			h = (int) (maxY + 10);
		}
		w -= x;
		h -= y;
		Bitmap sign = captureBitmap();
		sign = Bitmap.createBitmap(sign, x, y, w, h);
		return ImageUtils.saveBitmap(fileFullPath, sign);
	}

}
