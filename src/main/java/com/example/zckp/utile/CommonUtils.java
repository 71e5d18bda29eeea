/*
 * Static helpers for a dialer shortcut, picking a valid mobile number and, mainly, styling the
 * status bar. setStatusBarLightMode is the public entry. It tries two vendor reflection hooks for
 * dark status bar icons, then chooses a path by API level and by whether a hook worked. On API 23
 * and up it sets the light-status-bar flag and a fixed gray color and lets the content fit system
 * windows. On API 19–20 it makes the status bar translucent, adds a colored view the height of the
 * status bar to the decor view, and pushes the content down by margin and padding. The view tags
 * and the static handler link these private steps.
 */
package com.example.zckp.utile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.example.zckp.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Same value as View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from API 23. It is passed alone to
     * setSystemUiVisibility, which replaces every other system UI visibility flag on the decor
     * view.
     */
    public static final int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 0x2000;
    private static final String TAG = "CommonUtils";
    /**
     * Tag set on the fake status bar view so removeFakeStatusBarViewIfExist can find and drop an
     * earlier one before a new one is added.
     */
    private static final String TAG_FAKE_STATUS_BAR_VIEW = "statusBarView";
    /**
     * Tag set on the content child once its top margin has grown, so repeat calls don't add the
     * status bar height again.
     */
    private static final String TAG_MARGIN_ADDED = "marginAdded";
    /**
     * Main-thread handler for the single delayed padding retry; each setStatusBarColor call
     * replaces it with a new instance.
     */
    private static Handler delayedHandler;
    /**
     * Delegates with hasTitle set to true.
     */
    public static void openSettingWebView(Context mContext, String mUrl, String title) {
        openSettingWebView(mContext, mUrl, title, true);
    }

    public static void openSettingWebView(Context mContext, String mUrl, String title, boolean hasTitle) {
    }

    public static String CheckMb(String _mb, String _lxdh) {
        // Matches exactly 11 digits with a leading 1: any such string passes, while 10 or 12
        // digits or a leading 0 fail.
        Pattern pattern = Pattern.compile("^[1][0-9]{10}$"); // 验证手机号
        // The first argument wins when both are valid; if neither is, the result is an empty
        // string.
        if(pattern.matcher(_mb).matches())
            return _mb;
        if(pattern.matcher(_lxdh).matches())
            return _lxdh;

        return "";
    }


    /**
     * Reads the static bit from MEIZU_FLAG_DARK_STATUS_BAR_ICON, sets or clears it in the window's
     * meizuFlags field, then reapplies the attributes so the change takes effect. Any reflection
     * failure, such as the fields not existing on this build, is logged and returns false, which
     * the caller takes as the cue to try the next approach.
     */
    private static boolean FlymeSetStatusBarLightMode(Activity activity, boolean dark) {
        boolean _ret = true;
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
            _ret = false;
        }
        return _ret;
    }


    /**
     * Reads EXTRA_FLAG_STATUS_BAR_DARK_MODE and calls the window's setExtraFlags(value, mask) by
     * reflection. With dark true the bit is both value and mask, so it is set; with dark false the
     * value is 0 under the same mask, so only that bit is cleared. A missing class, field or
     * method is logged and returns false.
     */
    private static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        boolean _ret = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
            _ret =false;
        }
        return _ret;
    }

    /**
     * The view spans the full width at the given height, and the FrameLayout params with TOP
     * gravity pin it to the top of the decor view.
     */
    private static View addFakeStatusBarView(Activity activity, int color, int statusBarHeight) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(color);
        statusBarView.setTag(TAG_FAKE_STATUS_BAR_VIEW);
        decorView.addView(statusBarView);

        return statusBarView;
    }

    /**
     * The cast requires the child's parent, android.R.id.content, to have given it FrameLayout
     * params. Setting the tag replaces any tag the child already had.
     */
    private static void addMarginTopToContentChild(View contentChild, int statusBarHeight) {
        if (contentChild == null) {
            return;
        }

        if (!TAG_MARGIN_ADDED.equals(contentChild.getTag())) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
            lp.topMargin += statusBarHeight;
            contentChild.setLayoutParams(lp);
            contentChild.setTag(TAG_MARGIN_ADDED);
        }
    }

    public static void callPhone(final Context context, String phone) {

        //调用拨号界面
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "拨打的号码有误...", Toast.LENGTH_LONG).show();
        } else {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. A failure, such as no app to handle it, is shown in a
                // toast with the exception message.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "拨打电话有误..." + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    private static boolean delayedSetContentTopPadding(Activity activity, int statusBarHeight) {
        // Returns true when the action bar view isn't found or actionBarSize can't be resolved,
        // telling the caller to retry later; returns false once padding is set. The padding is
        // action bar height plus status bar height: for example, 56dp at density 3 gives 168px,
        // and with a 72px status bar the padding is 240px.
        View actionBarView = activity.findViewById(activity.getResources().getIdentifier("action_bar", "id", activity.getPackageName()));
        if (actionBarView != null) {
            TypedValue tv = new TypedValue();
            if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
                setContentTopPadding(activity, actionBarHeight + statusBarHeight);
                return false;
            }
        }

        return true;
    }

    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Reads the platform dimen status_bar_height; returns 0 when the resource id isn't found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    private static void removeFakeStatusBarViewIfExist(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeView = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if (fakeView != null) {
            decorView.removeView(fakeView);
        }
    }

    private static void setContentTopPadding(Activity activity, int paddingTopValue) {
        ViewGroup contentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        // Sets only the top padding; the content view's left, right and bottom padding are reset
        // to 0.
        contentView.setPadding(0, paddingTopValue, 0, 0);
    }

    private static void setStatusBarColor(final Activity activity, int statusColor) {
        delayedHandler = new Handler(Looper.getMainLooper());
        Window window = activity.getWindow();
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
        int newOption = winParams.flags;
        // FLAG_FULLSCREEN is 0x400. The clear-then-set leaves newOption equal to the current flags
        // with that bit set, so the early return below fires only when the window already had it.
        // For example, flags 0x100 give newOption 0x500, which differs, so styling goes on.
        if ((newOption & bits) != 0) {
            newOption &= (~bits);
        }
        newOption |= bits;

        // 已是全屏时不再处理
        if (activity.getWindow().getAttributes().flags == newOption) {
            return;
        }

        // A translucent status bar lets content draw under it, where the fake view sits.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
        View contentChild = contentView.getChildAt(0);

        final int statusBarHeight = getStatusBarHeight(activity);

        // Removing the old view first keeps a single fake view when this runs again on the same
        // activity.
        removeFakeStatusBarViewIfExist(activity);
        addFakeStatusBarView(activity, statusColor, statusBarHeight);
        addMarginTopToContentChild(contentChild, statusBarHeight);

        // Fitting system windows is turned off so the insets aren't applied as padding on top of
        // the margin just added.
        if (contentChild != null) {
            ViewCompat.setFitsSystemWindows(contentChild, false);
        }

        // If the action bar isn't ready yet, one retry runs 200 ms later on the main thread. Its
        // result is ignored, so there is no second retry.
        if (delayedSetContentTopPadding(activity, statusBarHeight)) {

            delayedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayedSetContentTopPadding(activity, statusBarHeight);
                }
            }, 200);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBarColorGreaterThan23(Activity activity)
    {
        // The bar takes the app's colorPrimary_gray rather than a caller color. Fitting system
        // windows and requesting insets again make the content child lay out below the bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//改为黑色
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary_gray));
        ViewGroup contentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        View contentChild = contentView.getChildAt(0);
        if (contentChild != null) {
            ViewCompat.setFitsSystemWindows(contentChild, true);
            ViewCompat.requestApplyInsets(contentChild);
        }
    }

    public static void setStatusBarLightMode(final Activity activity, int statusColor) {
        // Below API 19 nothing changes. If neither hook works, API 23+ repeats the steps of
        // setStatusBarColorGreaterThan23 and returns, while older levels return untouched, so
        // statusColor is used only after a hook succeeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            boolean b = MIUISetStatusBarLightMode(activity, true);
            if (!b)
                b = FlymeSetStatusBarLightMode(activity, true);
            if (!b) {
                //全局方法
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//改为黑色
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary_gray));
                    ViewGroup contentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
                    View contentChild = contentView.getChildAt(0);
                    if (contentChild != null) {
                        ViewCompat.setFitsSystemWindows(contentChild, true);
                        ViewCompat.requestApplyInsets(contentChild);
                    }
                }
                return;
            }
            //android 6.0以上的设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setStatusBarColorGreaterThan23(activity);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(statusColor);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setStatusBarColor(activity, statusColor);
            }

        }
    }
}
