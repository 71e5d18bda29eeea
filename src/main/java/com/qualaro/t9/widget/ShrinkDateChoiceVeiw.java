package com.qualaro.t9.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.qualaro.t9.adapter.ShrinkDateChoiceAdapter;
import com.qualaro.t9.model.DateChoice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Folding list of dates (year, months, days) for picking photo days. It starts with this year's
 * days up to today, the year row shown; rows expand and collapse in ShrinkDateChoiceAdapter, and
 * in choice mode each row has a check box.
 */
public class ShrinkDateChoiceVeiw extends ListView {
    private final List<DateChoice> roots = new ArrayList<DateChoice>();
    private final List<DateChoice> rows = new ArrayList<DateChoice>();
    private ShrinkDateChoiceAdapter adapter;

    public ShrinkDateChoiceVeiw(Context context) {
        this(context, null);
    }

    public ShrinkDateChoiceVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        DateChoice year = new DateChoice(today.get(Calendar.YEAR) + "年");
        for (int m = 1; m <= today.get(Calendar.MONTH) + 1; m++) {
            DateChoice month = new DateChoice(m + "月");
            Calendar c = (Calendar) today.clone();
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, m - 1);
            int days = m == today.get(Calendar.MONTH) + 1 ? today.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                month.addItem(new DateChoice(d + "日"));
            }
            year.addItem(month);
        }
        roots.add(year);
        rows.addAll(roots);
        if (context instanceof Activity) {
            adapter = new ShrinkDateChoiceAdapter((Activity) context, rows);
            setAdapter(adapter);
        }
    }

    /**
     * Shows or hides the check boxes of the rows.
     */
    public void setChoiceVisible(boolean visible) {
        if (adapter != null) {
            adapter.setChoiceMode(visible);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks or unchecks every date.
     */
    public void selectAll(boolean choice) {
        if (adapter == null) {
            return;
        }
        for (DateChoice root : roots) {
            adapter.setChoiceRecursive(root, choice);
        }
        adapter.notifyDataSetChanged();
    }
}
