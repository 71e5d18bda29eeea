/*
 * Builds the board screen with its title in the Title extra. It checks that this title becomes the
 * activity title and that the view set as content is a DataBoardControlNew.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.qualaro.t9.activity.MainFunciton.DataBoardControlNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new chart board (新版图表看板) opened from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class KanBanNewTest {
    @Test
    public void theNewBoardShowsTheChartBoardUnderItsTitle() {
        Intent intent = new Intent().putExtra("Title", "新版图表看板");
        KanBanNewActivity board = Robolectric.buildActivity(KanBanNewActivity.class, intent).setup().get();
        // android.R.id.content is the frame that holds the screen's content view, so its first
        // child is the view the screen set.
        ViewGroup content = board.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof DataBoardControlNew);
        assertEquals("新版图表看板", board.getTitle().toString());
    }
}
