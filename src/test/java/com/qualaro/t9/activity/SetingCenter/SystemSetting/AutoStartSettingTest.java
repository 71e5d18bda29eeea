/*
 * Checks the auto-start guide for one phone brand. The brand is forced by reflection on
 * Build.BRAND, then the screen's brand label and the page its WebView loaded are read. The start
 * button is expected to open the system's application details settings. The real brand is saved
 * first and restored in finally, because Build.BRAND is a static field shared by later tests in
 * the same process.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualaro.t9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Auto start: the phone brand's steps and help page are shown, and the app's settings page opens. */
@RunWith(RobolectricTestRunner.class)
public class AutoStartSettingTest {
    @Test
    public void theBrandsStepsShowAndTheAppSettingsOpen() {
        String brand = Build.BRAND;
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        try {
            AutoStartSettingActivity autoStart = Robolectric.buildActivity(AutoStartSettingActivity.class).setup().get();
            // The label shows the brand forced above in lower case.
            assertEquals("xiaomi品牌如下设置", ((TextView) autoStart.findViewById(R.id.labBrand)).getText().toString());
            // The WebView's last loaded URL is read through its Robolectric shadow rather than
            // from a fetched page.
            assertEquals("https://jingyan.baidu.com/article/49711c61b183d5fa441b7cd3.html",
                    shadowOf((WebView) autoStart.findViewById(R.id.settingWb)).getLastLoadedUrl());
            autoStart.findViewById(R.id.btnStart).performClick();
            // Only the intent's action is checked, not which package it targets.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    shadowOf(autoStart).getNextStartedActivity().getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
    }
}
