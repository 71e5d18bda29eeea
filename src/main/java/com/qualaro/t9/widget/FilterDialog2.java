/*
 * Collects up to three filter conditions, or a single sort request, over the columns of one table
 * row and hands them to an OnFilterListener. The constructor inflates the layout. Only when the
 * row has at least one cell does it bind the views and fill the four column spinners from one
 * shared adapter. A click on ascending or descending reports the column picked in the first
 * spinner. Confirm builds condition maps from the other three field, operator and text triples.
 * Every click ends by dismissing the dialog, except when confirm rejects an empty first condition.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterDialog2 extends Dialog implements View.OnClickListener {

    private Spinner field1Spinner, field2Spinner, field3Spinner, field4Spinner;
    private Spinner op1Spinner, op2Spinner, op3Spinner;
    private EditText content1Edit, content2Edit, content3Edit;
    private Button ascButton, descButton, cancelButton, confirmButton;
    private OnFilterListener listener;
    private Context context;

    private TableRow row;
    private ArrayList<TableCell> columns = new ArrayList<>();

    public FilterDialog2(Context context, TableRow tableRow) {
        this(context, R.style.FiltrateDialog, tableRow);
    }

    public FilterDialog2(Context context, int theme, TableRow tableRow) {
        super(context, theme);
        this.context = context;
        this.row = tableRow;
        setContentView(R.layout.dialog_filter_table);
        // With a null or empty row no views are bound and no click listeners are attached, so
        // every view field stays null and resetFields must not be called.
        if (this.row != null && this.row.Count() != 0) {
            initViews();
            populateSpinners();
        }
    }

    private void initViews() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Stretches the dialog to the stored screen width; the modified attributes are written
        // back with setAttributes so the window picks them up.
        params.width = AppSettings.screenWidth;
        getWindow().setAttributes(params);

        // 初始化Spinners
        field1Spinner = findViewById(R.id.cbFlied);
        field2Spinner = findViewById(R.id.cbFlied1);
        field3Spinner = findViewById(R.id.cbFlied2);
        field4Spinner = findViewById(R.id.cbFlied3);
        op1Spinner = findViewById(R.id.spChar1);
        op2Spinner = findViewById(R.id.spChar2);
        op3Spinner = findViewById(R.id.spChar3);

        // 初始化EditTexts
        content1Edit = findViewById(R.id.edContent1);
        content2Edit = findViewById(R.id.edContent2);
        content3Edit = findViewById(R.id.edContent3);

        ascButton = findViewById(R.id.btnAsc);
        descButton = findViewById(R.id.btnDesc);
        cancelButton = findViewById(R.id.btnCancel);
        confirmButton = findViewById(R.id.btnConfirm);

        ascButton.setOnClickListener(this);
        descButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void populateSpinners() {
        // Fill the column dropdowns from the table row
        for (TableCell cell : row.Colums) {
            columns.add(cell);
        }
        // All four spinners share this one adapter and list, so they offer the same columns in row
        // order; ArrayAdapter labels each entry with TableCell.toString().
        ArrayAdapter<TableCell> adapter = new ArrayAdapter<TableCell>(context, R.layout.item_spinner, android.R.id.text1, columns);
        field1Spinner.setAdapter(adapter);
        field2Spinner.setAdapter(adapter);
        field3Spinner.setAdapter(adapter);
        field4Spinner.setAdapter(adapter);
    }

    public void setListener(OnFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == ascButton || v == descButton) {
            // Sorting uses only the first column spinner; the condition list is empty and the last
            // argument is true for ascending, false for descending.
            TableCell cell = (TableCell) field1Spinner.getSelectedItem();
            if (listener != null) {
                listener.onFilter(new ArrayList<>(), cell.Value, cell.ColumIndex, v == ascButton);
            }
        } else if (v == confirmButton) {
            // Handle confirmation
            if (TextUtils.isEmpty(content1Edit.getText().toString().trim())) {
                Toast.makeText(context, "第一个搜索条件为必填项", Toast.LENGTH_SHORT).show();
                return;
            }

            // 创建筛选条件列表
            ArrayList<HashMap<String, String>> conditions = new ArrayList<>();

            // 添加第一个条件
            HashMap<String, String> condition1 = buildCondition(field2Spinner, op1Spinner, content1Edit);
            if (condition1 != null) {
                conditions.add(condition1);
            }

            // 添加第二个条件
            HashMap<String, String> condition2 = buildCondition(field3Spinner, op2Spinner, content2Edit);
            if (condition2 != null) {
                conditions.add(condition2);
            }

            // 添加第三个条件
            HashMap<String, String> condition3 = buildCondition(field4Spinner, op3Spinner, content3Edit);
            if (condition3 != null) {
                conditions.add(condition3);
            }
            if (null != listener) {
                // On this path the sort slots carry empty column text, index 0 and false.
                listener.onFilter(conditions, "", 0, false);
            }
        }
        // Reached after the sort buttons, after a valid confirm, and for any other clicked view
        // such as cancel.
        dismiss();
    }

    private HashMap<String, String> buildCondition(Spinner fieldSpinner, Spinner opSpinner, EditText contentEdit) {
        String op = opSpinner.getSelectedItem().toString();
        String content = contentEdit.getText().toString().trim();

        // A condition is built when its trimmed text is non-empty or when the operator text is
        // exactly "为空", which is accepted with blank text; e.g. column index 3, that operator and
        // a blank box give {index="3", where="为空", dbname=column label, content=""}.
        if (!TextUtils.isEmpty(content) || op.equals("为空")) {
            HashMap<String, String> condition = new HashMap<>();
            condition.put("index", ((TableCell) fieldSpinner.getSelectedItem()).ColumIndex + "");
            condition.put("where", op);
            // dbname takes the selected cell's toString() text, while index above holds its
            // ColumIndex as a decimal string.
            condition.put("dbname", fieldSpinner.getSelectedItem().toString());
            condition.put("content", content);
            return condition;
        }
        return null;
    }

    public void resetFields() {
        // Puts every spinner back on its first entry and empties the three text boxes; it needs
        // the views bound by initViews.
        field1Spinner.setSelection(0);
        field2Spinner.setSelection(0);
        field3Spinner.setSelection(0);
        field4Spinner.setSelection(0);
        op1Spinner.setSelection(0);
        op2Spinner.setSelection(0);
        op3Spinner.setSelection(0);
        content1Edit.setText("");
        content2Edit.setText("");
        content3Edit.setText("");
    }

    public interface OnFilterListener {
        /**
         * conditions is empty for a sort request; for a confirm request the other three arguments
         * are empty text, 0 and false.
         */
        void onFilter(ArrayList<HashMap<String, String>> conditions, String gatherFiled, int gatherWay, boolean totalType);
    }
}
