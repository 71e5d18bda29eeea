/*
 * Reports the pixel size of the default display, reading fresh DisplayMetrics from the window
 * service on each call; nothing is cached between calls.
 */
package com.dmcbig.mediapicker.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * 获取屏幕高度(px)
     */
    public static int getScreenHeight(Context context){
        // The context must be able to return the window service, because the cast result is used
        // without a null check.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills the empty DisplayMetrics in place, so it must run before heightPixels
        // is read.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度(px)
     */
    public static int getScreenWidth(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        // Same lookup as the height method, but returns the horizontal pixel count instead.
        return outMetrics.widthPixels;
    }

}
