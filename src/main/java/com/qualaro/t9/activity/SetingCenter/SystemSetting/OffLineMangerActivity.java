package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;

/**
 * 离线开单管理: opens the offline waybill records, either the ones already uploaded from this
 * device or the backups kept on the server. The records screen picks its source by the title.
 */
public class OffLineMangerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    static final String[] RECORDS = {"已上传运单记录", "备份运单记录"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        setTitle("离线开单管理");
        InitUI();
        DataToUI();
    }

    public void InitUI() {
        ListView listView = (ListView) findViewById(R.id.lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, RECORDS));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void DataToUI() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OffLineRecordActivity.class);
        intent.putExtra("Title", RECORDS[position]);
        startActivity(intent);
    }
}
