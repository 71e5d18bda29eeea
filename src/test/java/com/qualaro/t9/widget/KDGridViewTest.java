/*
 * Lays out one drop-down product field in the order-entry grid and sends a raw touch down and up
 * to its input view. It then checks that the grid's click listener received that same field
 * object.
 */
package com.qualaro.t9.widget;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qualaro.t9.base.KDAutoFieldClickListener;
import com.qualaro.t9.model.Autokaidan.KDAutoField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The order-entry field grid: a tap on a drop-down field reaches the listener with its field. */
@RunWith(RobolectricTestRunner.class)
public class KDGridViewTest {

    @Test
    public void aTapOnAProductDropDownWithADefaultGoesToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KDGridView grid = new KDGridView(activity);
        KDAutoField product = new KDAutoField();
        product.setName("货物名称");
        product.setDBField("product");
        // Type, selection flag and default value are set before layoutFields, which creates the
        // field's tbInput used below.
        product.setPType(3);
        product.setSelected(1);
        product.setDValue("配件");
        grid.layoutFields(new ArrayList<>(Collections.singletonList(product)), 1, 0);
        final KDAutoField[] tapped = new KDAutoField[1];
        grid.setOnClickListener(new KDAutoFieldClickListener() {
            @Override
            public void onFieldClick(KDAutoField field, View view) {
                tapped[0] = field;
            }
        });

        // Down and up share one timestamp and the point (5,5), so the input view gets a complete
        // tap through touch dispatch rather than performClick.
        long now = SystemClock.uptimeMillis();
        product.tbInput.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        product.tbInput.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));

        // assertSame requires the very field object laid out, not an equal copy.
        assertSame(product, tapped[0]);
    }
}
