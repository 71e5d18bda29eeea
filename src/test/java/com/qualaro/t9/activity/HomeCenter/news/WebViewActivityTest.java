/*
 * Checks that the web page screen loads exactly the URL given in its Url extra, read back from the
 * Robolectric shadow of its WebView; no server is started, since only the requested URL is
 * compared.
 */
package com.qualaro.t9.activity.HomeCenter.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.qualaro.t9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A home banner opens its page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void theBannerPageIsLoaded() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("Url", "http://127.0.0.1/banner.html")).setup().get();
        WebView web = activity.findViewById(R.id.web_vehicle);
        assertEquals("http://127.0.0.1/banner.html", shadowOf(web).getLastLoadedUrl());
    }
}
