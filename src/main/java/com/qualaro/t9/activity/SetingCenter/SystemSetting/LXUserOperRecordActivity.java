/*
 * Lists the app's users in a four-column table and opens a per-user record screen when a row is
 * tapped. InitUI finds the table, creates the row builder and defines the header, and DataToUI
 * then turns AppSettings.userList into rows. A cell click rebuilds a User from the row's Tag and
 * passes it on.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.UITable;

public class LXUserOperRecordActivity extends BaseActivity {

    private UITable table;
    private TableDataBuilder recordSource;

    @Override
    public void DataToUI() {
        try {
            AppSettings.getInstance();
            // The user list reaches the builder as a JSON string, so recordSource must already
            // exist, which is why onCreate runs InitUI first.
            String strJson = JSON.toJSONString(AppSettings.userList);

            recordSource.parseRows(strJson, new TableDataFiller.RowCellListener() {
                @Override
                public void onCellLoaded(TableRow row, TableCell sourceCell, TableCell targetCell) {

                }
            });

            table.setData(recordSource.rows, recordSource.header, recordSource.sums);
            table.reloadTable();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void InitUI() {

        table = (UITable) findViewById(R.id.lltable);

        this.recordSource = new TableDataBuilder();
        new MessageHelper(this);

        // Each header cell pairs a caption with a field key; the columns are added in this order.
        this.recordSource.header.AddColum(this.recordSource.createCell("账号", "userid"));
        this.recordSource.header.AddColum(this.recordSource.createCell("姓名", "username"));
        this.recordSource.header.AddColum(this.recordSource.createCell("登录站点", "loginsite"));
        this.recordSource.header.AddColum(this.recordSource.createCell("登录网点", "loginwebid"));

        this.table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int rowIndex, int cellIndex, final TableRow row, TableCell cell) {
                // Tag is cast to JSONObject and round-tripped through a JSON string to get a typed
                // User; a Tag of another type fails the cast.
                User user = JSON.parseObject(((JSONObject) row.Tag).toJSONString(), User.class);
                openUserRecord(user);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lxoper_record);
        InitUI();
        DataToUI();
    }

    /**
     * 打开用户记录
     */
    private void openUserRecord(User user) {
        Intent intent = new Intent(this, LXSiteOperRecordActivity.class);
        // Passing the User as an extra means User is Serializable or Parcelable.
        intent.putExtra("user", user);
        startActivity(intent);
    }
}
