/*
 * Builds a one-row list in the shared setting-list layout and starts the authorization code form
 * for a result when the row is tapped. onCreate runs InitUI before DataToUI, and DataToUI is
 * empty, so nothing is loaded from the server here. The only state is the request code, which
 * onActivityResult uses to recognise the form's answer before it shows a toast.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;

/**
 * 云途定位中心: the entry to vehicle positioning. Its row opens the authorization code form, which
 * sends the driver the SMS that allows locating the vehicle and answers RESULT_OK once it is sent.
 */
public class VehicleAuthorizationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code passed to startActivityForResult; onActivityResult compares against it so
     * results from any other request are ignored.
     */
    static final int REQUEST_AUTHORIZATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        setTitle("云途定位中心");
        InitUI();
        DataToUI();
    }

    public void InitUI() {
        ListView listView = (ListView) findViewById(R.id.lv);
        // The list has a single row, so onItemClick does not read position.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{"车辆授权码"}));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void DataToUI() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AuthorizationCodeActivity.class);
        intent.putExtra("Title", "车辆授权码");
        // Started for a result so that onActivityResult gets the form's answer under
        // REQUEST_AUTHORIZATION.
        startActivityForResult(intent, REQUEST_AUTHORIZATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must hold: a form left without setting RESULT_OK returns RESULT_CANCELED and
        // shows no toast.
        if (requestCode == REQUEST_AUTHORIZATION && resultCode == RESULT_OK) {
            Toast.makeText(this, "授权短信已发送", Toast.LENGTH_SHORT).show();
        }
    }
}
