/*
 * Shows the configured special sites in a list and opens AddSpecialSiteActivity to add one.
 * loadSites sends a request through ApiClient with a LoadSitesCallback. OnRefreshData with code 1
 * redraws the adapter, which is built over the siteList field itself. The list loads on create and
 * again on restart, so it refreshes after the user returns from the add screen.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.SpecialSiteModel;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.ActionDialog;

import app.ui.list.adapter.SiteAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialSiteActivity  extends BaseActivity implements View.OnClickListener,
        MessageHelper.RefreshListener {
    MessageHelper helper;
    private ListView listView;
    /**
     * Shared with the adapter and passed to the add screen, which uses it to exclude sites already
     * set; changes to it appear only after notifyDataSetChanged.
     */
    List<SpecialSiteModel> siteList = new ArrayList<SpecialSiteModel>();

    private SiteAdapter adapter;

    @Override
    public void DataToUI() {
        loadSites();
    }

    public void InitUI() {
        listView = (ListView) findViewById(R.id.lv);
        adapter = new SiteAdapter(SpecialSiteActivity.this, siteList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SiteItemClickListener(this));
    }

    @Override
    public void OnRefreshData(int requestCode) {
        switch (requestCode) {
            case 1:
                try {
                    // The adapter holds siteList itself, so redrawing it shows whatever that list
                    // now contains.
                    adapter.notifyDataSetChanged();//数据刷新
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void loadSites() {
        ServiceRequest2 params = new ServiceRequest2("QSP_Get_special_site_manag_APP_V3");

        ApiClient client = new ApiClient();
        client.sendRequest(params.buildJson(), new LoadSitesCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_site);
        setTitle("特殊站点设置");
        helper = new MessageHelper(this);
        helper.setRefreshListener(this);
        InitUI();
        DataToUI();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add) {
            Intent intent = new Intent(SpecialSiteActivity.this, AddSpecialSiteActivity.class);
            intent.putExtra("type", "add");
            // The add screen reads this extra to build its candidate list, so it has to be sent on
            // every add.
            intent.putExtra("siteList", (Serializable) siteList);
            startActivity(intent);
        } else if (id == R.id.action_control) {
            final ActionDialog action = new ActionDialog(SpecialSiteActivity.this);
            action.setItems(new String[]{"派单记录"});

            action.show();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads once the add screen finishes, so a new entry shows without a manual refresh.
        loadSites();
    }
}
