/*
 * Checks the image management screen. Each click on the right-hand header area flips its label
 * between 管理 and 取消 and shows or hides the bottom choice bar. The capacity row must start
 * DilatationSchemeActivity.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting.ImageManage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.qualaro.t9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Image management: "管理" switches to choosing images and back; the capacity plans open from it. */
@RunWith(RobolectricTestRunner.class)
public class ImageManageTest {
    @Test
    public void manageTogglesChoosingAndTheCapacityPlansOpen() {
        ImageManageActivity images = Robolectric.buildActivity(ImageManageActivity.class).setup().get();
        TextView manage = images.findViewById(R.id.rightTv);
        images.findViewById(R.id.rightLl).performClick();
        assertEquals("取消", manage.getText().toString());
        assertEquals(View.VISIBLE, images.findViewById(R.id.choiceBottomRl).getVisibility());
        // A second click undoes the first, and the bar is expected to be GONE, not merely
        // invisible.
        images.findViewById(R.id.rightLl).performClick();
        assertEquals("管理", manage.getText().toString());
        assertEquals(View.GONE, images.findViewById(R.id.choiceBottomRl).getVisibility());

        images.findViewById(R.id.dilatationLl).performClick();
        assertEquals(DilatationSchemeActivity.class.getName(),
                shadowOf(images).getNextStartedActivity().getComponent().getClassName());
    }
}
