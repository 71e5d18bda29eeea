/*
 * Reads every LQ_Monitor row from personDb, formats each as one line of text, and shows the lines
 * in a plain list.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.LQ_Monitor;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络监测: the timed requests recorded in the local LQ_Monitor table, newest first, each with its
 * time, procedure, duration, speed and remark.
 */
public class MonitorActivity extends BaseActivity {
    private ListView listView;
    /**
     * Reused across loads and cleared at the start of DataToUI, so a reload does not duplicate
     * rows.
     */
    private final List<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        setTitle("网络监测");
        InitUI();
        DataToUI();
    }

    public void InitUI() {
        listView = (ListView) findViewById(R.id.lv);
    }

    @Override
    public void DataToUI() {
        rows.clear();
        for (LQ_Monitor monitor : AppSettings.getInstance().personDb.queryModels("SELECT * FROM LQ_Monitor ORDER BY ID DESC", LQ_Monitor.class)) {
            // %d needs an integral duration and %.1f a floating speed; for example, 1234 and
            // 12.345 print as "1234ms 12.3KB/s".
            rows.add(String.format("%s %s %dms %.1fKB/s %s", monitor.getCreateDate(), monitor.getProc(),
                    monitor.getTotalMillis(), monitor.getSpeed(), monitor.getRemark()));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
