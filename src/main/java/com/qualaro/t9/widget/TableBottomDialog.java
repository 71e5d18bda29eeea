/*
 * Shows a table of rows in a bottom sheet and lets the user take rows out or put them back, then
 * reports the rows taken out when the dialog closes. setData stores the rows, a selected row and
 * the deletable flag. showTable then loads these into the UITable, together with a summary from
 * TableDataBuilder, and shows the dialog. Clicks with cell index -1 toggle a row between removed
 * and restored; the result is kept in selectedRows, which the dismiss listener passes to the
 * SelectionListener.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.FlyIconAnimator;

import java.util.ArrayList;

public class TableBottomDialog extends Dialog implements TableCellClickListener {

    public interface SelectionListener {
        void onSelectionChanged(ArrayList<TableRow> list);
    }

    private UITable table;
    private LinearLayout mainLayout;
    private ImageView closeButton;
    private Context context;

    private SelectionListener selectionListener;
    private ArrayList<TableRow> rows = null;
    private TableRow selectedRow = null;
    private boolean deletable;
    private ArrayList<TableRow> selectedRows = new ArrayList<>();

    /**
     * Chains to the styled constructor first, which inflates the layout and runs initViews;
     * context is stored only afterwards, so initViews must not rely on it.
     */
    public TableBottomDialog(Context context) {
        this(context, R.style.TableBottomDialog);
        this.context = context;
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        // The sheet is 60% of the screen height, e.g. a 2000 px tall screen gives 1200 px.
        double heightScale = (double) AppSettings.screenHeight * 0.6;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) heightScale);
        getWindow().setWindowAnimations(R.style.PopupAnimation);
    }

    private void initViews() {
        table = (UITable) findViewById(R.id.uiTable);
        mainLayout = (LinearLayout) findViewById(R.id.mainRel);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        TextView titleTextView = (TextView) findViewById(R.id.lab_title);
        table.setTableCellClickListener(this);
        table.setScrollOffset(R.mipmap.icon_delete, R.mipmap.freeze_table_normal);
        table.setChecked(true);
        table.setOnClickAnimator(false);
        table.setShowSearch(false);
        table.setShowConfirm(false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Fires on every dismissal, whether from the close button, a tap outside or any other
        // path, and passes the live selectedRows list; a listener must be set before the dialog is
        // dismissed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                selectionListener.onSelectionChanged(selectedRows);
            }
        });
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setData(ArrayList<TableRow> rows, TableRow selectedRow, boolean deletable) {
        this.rows = rows;
        this.selectedRow = selectedRow;
        this.deletable = deletable;
    }

    public void showTable() {
        // Each showing starts with no recorded rows; setData must have been called first so that
        // rows and selectedRow are current.
        selectedRows.clear();
        UITable table = this.table;
        ArrayList<TableRow> rows = this.rows;
        TableRow selectedRow = this.selectedRow;
        table.clearData();
        table.setData(rows, selectedRow, TableDataBuilder.summarize(rows, selectedRow), false);
        table.rebuildTable(false);
        show();
    }

    public TableBottomDialog(Context context, int style) {
        super(context, style);
        setContentView(R.layout.layout_table_bottom);
        initViews();
    }

    @Override
    public void onCellClick(int rowIndex, int cellIndex, TableRow rowData, TableCell cellData) {
        // Only clicks reported with cell index -1 act; clicks on any other cell are ignored.
        if (cellIndex == -1) {
            if (deletable) {
                // The icon flies toward x = 30% of the screen width at y = 0, e.g. 324 px on a
                // screen 1080 px wide.
                int deleteX = (int) ((double) AppSettings.screenWidth * 0.3);
                int deleteY = 0;
                int[] deleteXY = {deleteX, deleteY};
                Context context1 = context;
                UITable uITable = this.table;
                // rowIndex is an adapter position, so subtracting the first visible position gives
                // the child's index among the frozen list's visible views; e.g. row 12 with row 10
                // first visible is child 2.
                View child = uITable.frozenRecyclerView.getChildAt(rowIndex - uITable.frozenLayoutManager.findFirstVisibleItemPosition());
                FlyIconAnimator.flyToTarget(context1, child, deleteXY, mainLayout, R.mipmap.icon_delete);
            }
            // A row whose Selected flag is false is removed and recorded; a row already flagged is
            // added back and dropped from the record.
            if (!rowData.Selected) {
                table.removeRow(rowData);
                table.refreshData();
                selectedRows.add(rowData);
            } else {
                table.addRow(rowData);
                table.setAddRemovedata(rowData);
                table.refreshData();
                selectedRows.remove(rowData);
            }
        }
    }
}
