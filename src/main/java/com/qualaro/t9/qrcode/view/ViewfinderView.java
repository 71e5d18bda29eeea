/*
 * Draws the scan overlay over the camera preview, using the framing rectangle from CameraManager.
 * Each onDraw darkens the area outside the frame. Unless a result bitmap is set, it then draws
 * green corner marks, a moving scan line, a hint below the frame and the candidate points. Points
 * arrive through addPossibleResultPoint. Each draw takes the current set and starts a new one,
 * then draws the taken set once more, faded and smaller, on the following frame. After each frame
 * it schedules a repaint of just the frame area 10 ms later, and this drives the animation.
 */
package com.qualaro.t9.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.qualaro.t9.R;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.utils.AppSettings;

import java.util.Collection;
import java.util.HashSet;

public class ViewfinderView extends View {
	
  /**
   * 刷新界面的时间
   */
  private static final long ANIMATION_DELAY = 10L;
  private static final int CURRENT_POINT_OPACITY = 0xFF;
  private static final int POINT_SIZE = 6;
  /**
   * This field is static, so the density read by the most recently constructed instance is shared
   * by all instances.
   */
  private static float density;
  private Paint paint;
  private Bitmap resultBitmap;
  /** 边角框的长度 */
  private int cornerLength;
  /** 扫描线的纵坐标 */
  private int scanLineY;
  private final int maskColor;
  private final int resultColor;
  private final int resultPointColor;
  /**
   * Holds the points added since the last draw; a frame that draws them swaps in a fresh set.
   */
  private Collection<ResultPoint> possibleResultPoints;
  /**
   * Holds the points drawn on the previous frame, which are redrawn faded; it becomes null once a
   * frame has no new points.
   */
  private Collection<ResultPoint> lastPossibleResultPoints;
  /** 提示文字宽度 */
  private int hintWidth = 0;
  /**
   * Set on the first draw that has a framing rect, so the scan line is placed at the frame top
   * only once.
   */
  boolean initialized;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    density = AppSettings.screenDensity;
    // At density 2.0 the corner marks are 40 px long; the product is truncated to an int.
    cornerLength = (int)(density * 20F);
    // Initialize these once for performance rather than calling them every time in onDraw().
    paint = new Paint();
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    resultPointColor = resources.getColor(R.color.possible_result_points);
    possibleResultPoints = new HashSet<ResultPoint>(5);
    paint.setTextSize(16 * density);
    paint.setTypeface(Typeface.create("System", Typeface.BOLD));
    // Measured once so that onDraw can centre the hint; adding 0.5 before truncating rounds it.
    // The string must match the one passed to drawText.
    hintWidth = (int)(paint.measureText("将二维码/条码放入框内, 即可自动扫描") + 0.5);
  }

  public void clearResult() {
      resultBitmap = null;
      invalidate();
  }
  
  @Override
  public void onDraw(Canvas canvas) {
    Rect frame = CameraManager.get().getFramingRect();
    // With no rect, nothing is drawn and no delayed repaint is posted, so the animation starts
    // only after a later invalidate.
    if (frame == null) {
      return; // not ready yet, early draw before done configuring
    }
    if (!initialized) {
      initialized = true;
      scanLineY = frame.top;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    // This is the x that centres the hint: on a 1080 px canvas with a 600 px hint, left is 240.
    int left = (width - hintWidth) / 2;
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    // The four rectangles cover the areas above, left of, right of and below the frame. Canvas
    // rects exclude their right and bottom edges, so the +1 offsets leave the frame's own edge
    // pixels uncovered.
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
    canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(0xFF);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {
      // Opaque green; each corner is two bars, 10 px thick and cornerLength long.
      paint.setColor(0xFF00FF00);
      int lineWidth = 10;
      canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + lineWidth,
            paint);// 左上横
      canvas.drawRect(frame.left, frame.top, frame.left + lineWidth, frame.top + cornerLength,
            paint);// 左上竖
      canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + lineWidth,
            paint);// 右上横
      canvas.drawRect(frame.right - lineWidth, frame.top, frame.right, frame.top + cornerLength,
            paint);// 右上竖
      canvas.drawRect(frame.left, frame.bottom - lineWidth, frame.left + cornerLength,
            frame.bottom, paint);// 左下横
      canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + lineWidth,
            frame.bottom, paint);// 左下竖
      canvas.drawRect(frame.right - cornerLength, frame.bottom - lineWidth, frame.right,
            frame.bottom, paint);// 右下横
      canvas.drawRect(frame.right - lineWidth, frame.bottom - cornerLength, frame.right,
            frame.bottom, paint);// 右下竖
      // The line moves 5 px per frame and wraps to the top on reaching the bottom, so a 500 px
      // tall frame takes 100 frames per sweep.
      scanLineY += 5; // 扫描线移动步长
      if (scanLineY >= frame.bottom) {
        scanLineY = frame.top;
      }
      // A 6 px tall bar centred on scanLineY, inset 5 px from each side, drawn in the same green.
      canvas.drawRect(frame.left + 5, scanLineY - 3, frame.right - 5, scanLineY + 3, paint);

      paint.setColor(Color.WHITE);
      // The alpha is set after setColor because setColor replaces the alpha; 0x40 makes the hint
      // faint.
      paint.setAlpha(0x40);
      canvas.drawText("将二维码/条码放入框内, 即可自动扫描", left, frame.bottom + (30 * density), paint);

      // Both fields are read into locals first, so the old last set can still be drawn after
      // lastPossibleResultPoints is replaced below.
      Collection<ResultPoint> currentPossible = possibleResultPoints;
      Collection<ResultPoint> currentLast = lastPossibleResultPoints;
      if (currentPossible.isEmpty()) {
            lastPossibleResultPoints = null;
      } else {
            possibleResultPoints = new HashSet<ResultPoint>(5);
          lastPossibleResultPoints = currentPossible;
          paint.setAlpha(CURRENT_POINT_OPACITY);
          paint.setColor(resultPointColor);
          for (ResultPoint point : currentPossible) {
              // Point coordinates are offset by the frame's top-left corner, so they are treated
              // as relative to the frame.
              canvas.drawCircle(frame.left + point.getX(), frame.top
                      + point.getY(), POINT_SIZE, paint);
          }
      }
      if (currentLast != null) {
          // The previous frame's points are drawn at half opacity (0x7F) with radius 3.
          paint.setAlpha(CURRENT_POINT_OPACITY / 2);
          paint.setColor(resultPointColor);
          float radius = POINT_SIZE / 2.0f;
          for (ResultPoint point : currentLast) {
              canvas.drawCircle(frame.left + point.getX(), frame.top
                      + point.getY(), radius, paint);
          }
      }
      // Request another update at the animation interval, but only repaint the laser line,
      // not the entire viewfinder mask.
      postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
  }

 /**
  * Adds to the set that the next onDraw will draw; it is a HashSet, so equal points are kept once.
  */
 public void addPossibleResultPoint(ResultPoint point) {
      possibleResultPoints.add(point);
  }

}
