/*
 * Builds an Excel file from table data sent by JS. The column definitions and the row array go
 * through TableDataBuilder into a UITable, and the result of that table's exportToExcel is
 * returned as a String. Unlike the callback-based methods, exportExcel returns its value directly
 * and lets exceptions reach its caller.
 */
package com.qualaro.t9.utils.uniapp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.widget.UITable;

public class TableExportBridge {

    public static String exportExcel(JSONObject jsonObject, Context context) throws Exception {
        String columns = jsonObject.getString("columns");
        String data = jsonObject.getString("data");
        String name = jsonObject.getString("name");
        //columns 为列定义，data 为行数据，name 为导出的表格名称
        UITable uiTable=new UITable(context);
        uiTable.setExcelName(name);
        TableDataBuilder tableDataBuilder=new TableDataBuilder();
        // Columns are loaded first, together with the UITable's proc name, and then the parsed
        // data array is filled in row by row.
        tableDataBuilder.loadColumns(columns,uiTable.getProcName());
        tableDataBuilder.fillRows(JSON.parseArray(data), new TableDataFiller.RowCellListener() {
            @Override
            public void onCellLoaded(TableRow tableRow, TableCell cell, TableCell finalCell) {
                // For the hkyifan column the displayed value is replaced: a row whose source
                // object has hkyifan equal to 1 shows √, and any other value, including a missing
                // one that reads as 0, shows empty. The row's Tag is cast to JSONObject, so each
                // row reaching this branch must carry one.
                if (cell.DBField.equals("hkyifan")){
                    JSONObject ds = (JSONObject) tableRow.Tag;
                    if (ds.getIntValue("hkyifan") == 1) {
                        finalCell.Value = "√";
                    }else {
                        finalCell.Value = "";
                    }
                }

            }
        },null);
        uiTable.setData(tableDataBuilder.rows,tableDataBuilder.header,tableDataBuilder.sums);
        return uiTable.exportToExcel();
    }

}
