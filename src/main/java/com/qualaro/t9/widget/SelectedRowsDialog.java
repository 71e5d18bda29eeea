/*
 * Builds a scrolling column of check boxes above an OK button. showTable rebuilds one box per row,
 * all checked, and keeps the boxes in checks at the same indexes as rows. On OK the unchecked
 * positions are mapped back to rows, the dialog closes, and the listener hears only when at least
 * one row was unchecked.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;

import java.util.ArrayList;

/**
 * Lists the rows selected in a table, each with a check box. Rows the user unchecks are handed to
 * the SelectionListener when OK is pressed, so the table can drop them from its selection.
 */
public class SelectedRowsDialog extends Dialog {

    public interface SelectionListener {
        void onSelectionChanged(ArrayList<TableRow> excludeRows);
    }

    private ArrayList<TableRow> rows = new ArrayList<TableRow>();
    private TableRow headRow;
    private SelectionListener selectionListener;
    private final LinearLayout list;
    /**
     * Parallel to rows: the box at index i belongs to rows.get(i), which the OK handler relies on.
     */
    private final ArrayList<CheckBox> checks = new ArrayList<CheckBox>();

    public SelectedRowsDialog(Context context) {
        super(context, R.style.DateDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // Height 0 with weight 1 lets the list scroll while the OK button stays in view below it.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView ok = new TextView(context);
        ok.setText(android.R.string.ok);
        ok.setGravity(Gravity.CENTER);
        ok.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<TableRow> excluded = new ArrayList<TableRow>();
                for (int i = 0; i < checks.size(); i++) {
                    if (!checks.get(i).isChecked()) {
                        excluded.add(rows.get(i));
                    }
                }
                // The dialog closes first and the listener is called after. An empty result sends
                // nothing, so the listener only ever sees a real change.
                dismiss();
                if (selectionListener != null && excluded.size() > 0) {
                    selectionListener.onSelectionChanged(excluded);
                }
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    /**
     * rows is kept by reference; headRow names the columns shown before each value.
     */
    public void setData(ArrayList<TableRow> rows, TableRow headRow, boolean clickAnimator) {
        // Takes effect on the next showTable call, which rebuilds the boxes from these rows.
        this.rows = rows;
        this.headRow = headRow;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void showTable() {
        list.removeAllViews();
        // Clearing both keeps checks and the shown boxes in step when showTable is called again.
        checks.clear();
        for (TableRow row : rows) {
            CheckBox check = new CheckBox(getContext());
            check.setChecked(true);
            check.setText(describe(row));
            checks.add(check);
            list.addView(check);
        }
        show();
    }

    private String describe(TableRow row) {
        StringBuilder sb = new StringBuilder();
        // Each cell becomes "header:value", with cells joined by two spaces. Cells beyond the
        // header row's width, or all cells when there is no header row, show the value alone:
        // headers A, B with values 1, 2, 3 give "A:1  B:2  3".
        for (int i = 0; i < row.Colums.size(); i++) {
            TableCell cell = row.Colums.get(i);
            if (sb.length() > 0) {
                sb.append("  ");
            }
            if (headRow != null && i < headRow.Colums.size()) {
                sb.append(headRow.Colums.get(i).Value).append(':');
            }
            sb.append(cell.Value);
        }
        return sb.toString();
    }
}
