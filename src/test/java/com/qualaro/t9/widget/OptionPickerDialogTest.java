/*
 * Shows the forms' option picker over three city names and checks both ways a choice reaches the
 * listener. One is a tap on an option in its RecyclerView; the other is OK pressed with typed text
 * while custom input is allowed. The dialog's grid is not laid out on its own here, so laidOut
 * measures and lays it out by hand. That way view holders exist to click, and the adapter count
 * reflects the search filter.
 */
package com.qualaro.t9.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The option picker of the forms: a tapped option, or typed text, goes to the listener. */
@RunWith(RobolectricTestRunner.class)
public class OptionPickerDialogTest {
    private final Object[] chosen = new Object[1];

    private OptionPickerDialog<String> picker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OptionPickerDialog<String> picker = new OptionPickerDialog<>(activity);
        // Wrapped in an ArrayList so the picker gets a list that can change size.
        picker.setItems(new ArrayList<>(Arrays.asList("北京", "上海", "广州")));
        picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(Object option) {
                chosen[0] = option;
            }
        });
        picker.show();
        return picker;
    }

    private static RecyclerView laidOut(OptionPickerDialog<String> picker) {
        RecyclerView grid = picker.findViewById(R.id.gridRv);
        // Width is fixed at 1080 and height capped at 1920, so the grid sizes itself to its rows;
        // layout then uses the measured height.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    @Test
    public void aTappedOptionGoesToTheListenerAndClosesThePicker() {
        OptionPickerDialog<String> picker = picker();
        RecyclerView grid = laidOut(picker);

        // Adapter position 1 is the second item, 上海; its holder exists only because the grid was
        // laid out.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals("上海", chosen[0]);
        // A tap also dismisses the picker.
        assertFalse(picker.isShowing());
    }

    @Test
    public void typingNarrowsTheOptionsAndTypedTextIsTakenWhenCustomInputIsAllowed() {
        OptionPickerDialog<String> picker = picker();
        picker.setAllowCustomInput(true);
        EditText search = picker.findViewById(R.id.tbSearch);

        // Only 广州 contains 广, so one item remains; the grid is laid out again before the filtered
        // adapter count is read.
        search.setText("广");
        assertEquals(1, laidOut(picker).getAdapter().getItemCount());

        // 深圳 matches no option; with custom input on, OK hands the typed text itself to the
        // listener.
        search.setText("深圳");
        picker.findViewById(R.id.labOK).performClick();
        assertEquals("深圳", chosen[0]);
    }
}
