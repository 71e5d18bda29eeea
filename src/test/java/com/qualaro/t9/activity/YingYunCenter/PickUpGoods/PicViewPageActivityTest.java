/*
 * Checks that the photo pager opens on the photo whose position came in the Intent. Given a
 * three-name imglist and index 1, the pager must hold three pages and show the second one.
 */
package com.qualaro.t9.activity.YingYunCenter.PickUpGoods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PicViewPageActivityTest {

    @Test
    public void opensAtTheTappedPhotoOfTheList() {
        Intent intent = new Intent().putExtra("index", 1)
                .putExtra("imglist", new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg")));
        PicViewPageActivity activity = Robolectric.buildActivity(PicViewPageActivity.class, intent).setup().get();
        // The pager is taken as the first child of the content frame, which holds only if the
        // screen sets the pager itself as its content view.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
