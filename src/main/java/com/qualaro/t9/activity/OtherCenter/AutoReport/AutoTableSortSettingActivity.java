/*
 * Loads the column rows of the "proName" table through TableDataBuilder and lists their captions
 * with check marks. While the screen is open, the ListView's checked states hold the visible or
 * hidden choice, and saveChecks copies them into ShowType. That copy has to happen before each
 * rebuild of the list, because showColumns resets the checks from ShowType. Each column's list
 * position becomes its OrderID on save.
 */
package com.qualaro.t9.activity.OtherCenter.AutoReport;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.model.TableColTitle;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Column settings of one table ("proName"): the kept columns in their order; a checked column is
 * shown, a long tap moves a column one place up. Saving writes ShowType and OrderID back to the
 * column store and returns RESULT_OK, on which the table builds its header again.
 */
public class AutoTableSortSettingActivity extends BaseActivity {

    /**
     * The list order is the display order: row i of the ListView is columns.get(i).
     */
    private ArrayList<TableColTitle> columns = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_table_sort_setting);
        setTitle("表格列设置");
        listView = (ListView) findViewById(R.id.lv_columns);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 cannot move up. A long tap on row 2, for example, swaps rows 2 and 1.
                if (position > 0) {
                    // Ticks are copied into ShowType before the list is rebuilt; without this,
                    // tick changes made since the last rebuild would be lost.
                    saveChecks();
                    Collections.swap(columns, position, position - 1);
                    showColumns();
                }
                return true;
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        DataToUI();
    }

    @Override
    public void DataToUI() {
        columns = new TableDataBuilder().queryColTitles(getIntent().getStringExtra("proName"));
        // With no stored columns the list stays empty, and saving then writes nothing.
        if (columns == null) {
            columns = new ArrayList<>();
        }
        showColumns();
    }

    private void showColumns() {
        ArrayList<String> captions = new ArrayList<>();
        for (TableColTitle column : columns) {
            captions.add(column.getColCaption());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, captions));
        for (int i = 0; i < columns.size(); i++) {
            // Only ShowType 1 is unchecked, meaning hidden; any other value shows as checked.
            listView.setItemChecked(i, columns.get(i).getShowType() != 1);
        }
    }

    private void saveChecks() {
        for (int i = 0; i < columns.size(); i++) {
            // Checked becomes ShowType 0 and unchecked becomes 1, so on save every column holds
            // one of these two values.
            columns.get(i).setShowType(listView.isItemChecked(i) ? 0 : 1);
        }
    }

    private void save() {
        saveChecks();
        for (int i = 0; i < columns.size(); i++) {
            // OrderID is the 0-based list position, so the first row saves as 0.
            columns.get(i).setOrderID(i);
            columns.get(i).Update(AppSettings.getInstance().personDb);
        }
        // RESULT_OK is set only here, so leaving by back returns no OK and writes nothing.
        setResult(RESULT_OK);
        finish();
    }
}
