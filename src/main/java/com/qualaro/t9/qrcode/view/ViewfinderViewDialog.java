/*
 * Reimplements the parent's overlay with its own copies of every field and overrides onDraw,
 * clearResult and addPossibleResultPoint to use them, so the parent's point set and scan line are
 * not used. Points from ViewfinderPointListener reach possibleResultPoints2 through the overridden
 * addPossibleResultPoint. The parent constructor still runs first and sets the shared static
 * density in the parent. Drawing follows the same path as the parent: a frame check, corners, a 5
 * px scan-line step, current and previous point sets swapped per frame, and a 10 ms delayed
 * repaint of the frame area.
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

import com.google.zxing.ResultPoint;
import com.qualaro.t9.R;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.utils.AppSettings;

import java.util.Collection;
import java.util.HashSet;

/**
 * 对话框中使用的取景框，只绘制边角、扫描线和可能的结果点，不绘制遮罩和提示文字。
 */
public final class ViewfinderViewDialog extends ViewfinderView {
	
  /**
   * 刷新界面的时间
   */
  private static final long ANIMATION_DELAY = 10L;
  private static final int CURRENT_POINT_OPACITY = 0xFF;
  private static final int POINT_SIZE = 6;
  /**
   * Static, so it is shared by every instance of this class; it is read from the same AppSettings
   * value as the parent's density.
   */
  private static float density2;
  private Paint paint2;
  private Bitmap resultBitmap2;
  /** 边角框的长度 */
  private int cornerLength2;
  /** 扫描线的纵坐标 */
  private int scanLineY2;
  private final int maskColor2;
  private final int resultColor2;
  private final int resultPointColor2;
  private Collection<ResultPoint> possibleResultPoints2;
  private Collection<ResultPoint> lastPossibleResultPoints2;
  /** 提示文字宽度 */
  private int hintWidth2 = 0;
  /**
   * Set on the first draw that has a framing rect, so scanLineY2 is placed at the frame top only
   * once.
   */
  boolean initialized2;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderViewDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
    density2 = AppSettings.screenDensity;
    // At density 2.0 each corner bar is 40 px long; the product is truncated to an int.
    cornerLength2 = (int)(density2 * 20F);
    // Initialize these once for performance rather than calling them every time in onDraw().
    paint2 = new Paint();
    Resources resources = getResources();
    maskColor2 = resources.getColor(R.color.viewfinder_mask);
    resultColor2 = resources.getColor(R.color.result_view);
    resultPointColor2 = resources.getColor(R.color.possible_result_points);
    possibleResultPoints2 = new HashSet<ResultPoint>(5);
    paint2.setTextSize(16 * density2);
    paint2.setTypeface(Typeface.create("System", Typeface.BOLD));
    hintWidth2 = (int)(paint2.measureText("将二维码/条码放入框内, 即可自动扫描") + 0.5);
   
  }
  
  /**
   * Clears only this class's bitmap field; the parent's bitmap field is left as it is.
   */
  @Override
  public void clearResult() {
      resultBitmap2 = null;
      invalidate();
  }
  
  @Override
  public void onDraw(Canvas canvas) {
    // With a null rect, nothing is drawn and no delayed repaint is posted, so the animation waits
    // for a later invalidate.
    Rect frame = CameraManager.get().getFramingRect();
    if (frame == null) {
      return; // not ready yet, early draw before done configuring
    }
    if (!initialized2) {
      initialized2 = true;
      scanLineY2 = frame.top;
      
    }
    int width = canvas.getWidth();
    canvas.getHeight();
    int left = (width - hintWidth2) / 2;
    paint2.setColor(resultBitmap2 != null ? resultColor2 : maskColor2);
   
    // No mask is drawn here, so whatever lies beneath this view stays visible outside the frame.
    if (resultBitmap2 != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint2.setAlpha(0xFF);
      canvas.drawBitmap(resultBitmap2, frame.left, frame.top, paint2);
    } else {
      paint2.setColor(0xFF00FF00);
      int lineWidth = 10;
      canvas.drawRect(frame.left, frame.top, frame.left + cornerLength2, frame.top + lineWidth,
            paint2);// 左上横
      canvas.drawRect(frame.left, frame.top, frame.left + lineWidth, frame.top + cornerLength2,
            paint2);// 左上竖
      canvas.drawRect(frame.right - cornerLength2, frame.top, frame.right, frame.top + lineWidth,
            paint2);// 右上横
      canvas.drawRect(frame.right - lineWidth, frame.top, frame.right, frame.top + cornerLength2,
            paint2);// 右上竖
      canvas.drawRect(frame.left, frame.bottom - lineWidth, frame.left + cornerLength2,
            frame.bottom, paint2);// 左下横
      canvas.drawRect(frame.left, frame.bottom - cornerLength2, frame.left + lineWidth,
            frame.bottom, paint2);// 左下竖
      canvas.drawRect(frame.right - cornerLength2, frame.bottom - lineWidth, frame.right,
            frame.bottom, paint2);// 右下横
      canvas.drawRect(frame.right - lineWidth, frame.bottom - cornerLength2, frame.right,
            frame.bottom, paint2);// 右下竖
      // The line moves 5 px per frame and wraps to the frame top at the bottom, so a 400 px frame
      // takes 80 frames per sweep.
      scanLineY2 += 5; // 扫描线移动步长
      if (scanLineY2 >= frame.bottom) {
        scanLineY2 = frame.top;
      }
      // A 6 px tall bar centred on scanLineY2, inset 5 px from each side, drawn in the green set
      // above.
      canvas.drawRect(frame.left + 5, scanLineY2 - 3, frame.right - 5, scanLineY2 + 3, paint2);

      paint2.setColor(Color.WHITE);
      paint2.setAlpha(0x40);

      // Reading both fields into locals lets the previous set be drawn after
      // lastPossibleResultPoints2 is replaced.
      Collection<ResultPoint> currentPossible = possibleResultPoints2;
      Collection<ResultPoint> currentLast = lastPossibleResultPoints2;
      if (currentPossible.isEmpty()) {
            lastPossibleResultPoints2 = null;
      } else {
            possibleResultPoints2 = new HashSet<ResultPoint>(5);
          lastPossibleResultPoints2 = currentPossible;
          paint2.setAlpha(CURRENT_POINT_OPACITY);
          paint2.setColor(resultPointColor2);
          for (ResultPoint point : currentPossible) {
              canvas.drawCircle(frame.left + point.getX(), frame.top
                      + point.getY(), POINT_SIZE, paint2);
          }
      }
      if (currentLast != null) {
          // The previous frame's points are drawn at half opacity (0x7F) with half the radius.
          paint2.setAlpha(CURRENT_POINT_OPACITY / 2);
          paint2.setColor(resultPointColor2);
          float radius = POINT_SIZE / 2.0f;
          for (ResultPoint point : currentLast) {
              canvas.drawCircle(frame.left + point.getX(), frame.top
                      + point.getY(), radius, paint2);
          }
      }
      // Request another update at the animation interval, but only repaint the laser line,
      // not the entire viewfinder mask.
      postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
  }
 /**
  * This override routes points into this class's own set, the one that this onDraw reads.
  */
 @Override
 public void addPossibleResultPoint(ResultPoint point) {
      possibleResultPoints2.add(point);
  }

}
