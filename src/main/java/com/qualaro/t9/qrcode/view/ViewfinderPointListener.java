/*
 * Forwards each candidate point that the ZXing decoder reports through ResultPointCallback to the
 * viewfinder, which draws it as a dot on its next frame.
 */
package com.qualaro.t9.qrcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderPointListener implements ResultPointCallback {

  private final ViewfinderView viewfinder;

  public ViewfinderPointListener(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }
  
   @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinder.addPossibleResultPoint(point);
  }

}
