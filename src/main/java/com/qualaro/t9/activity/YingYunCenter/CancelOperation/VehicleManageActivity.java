/*
 * Lists the 大车 vehicles of the current user's base site and filters them from a search box.
 * onCreate wires the search bar and list, then loadData sends the site and type to the list
 * procedure. On status 0, OnRefreshData puts vehicles into a new VehicleAdapter and attaches
 * VehicleItemClickListener to list taps. Search text narrows allVehicles into vehicles, refresh
 * reloads, and add opens AddVehicleActivity with the new-vehicle title.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchGeneralView;

import com.qualaro.t9.adapter.VehicleAdapter;

import java.util.ArrayList;
import java.util.List;

public class VehicleManageActivity extends BaseActivity implements View.OnClickListener ,MessageHelper.RefreshListener,SearchGeneralView.SearchListener{
    private ListView listView;
    private SearchGeneralView searchView;
    MessageHelper loadingHelper;
    /**
     * vehicles is what the adapter shows, and allVehicles is the full set the search filters from.
     * Search clears vehicles first, so the two must be separate lists.
     */
    List<Vehicles> vehicles = new ArrayList<>();
    List<Vehicles> allVehicles = new ArrayList<>();
    private VehicleAdapter adapter;

    @Override
    public void OnRefreshData(int currentStatus) {
        if(currentStatus==0){
            // A new adapter is built on each status 0, so the list shows whatever vehicles holds
            // at that moment.
            adapter = new VehicleAdapter(this, vehicles);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new VehicleItemClickListener(this));
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiclemanage);
        initViews();
        loadData();
    }
    @Override
    public void onClick(View v) {
    }
    public void loadData(){
        ServiceRequest2 procedureRequest = new ServiceRequest2("QSP_GET_VEHICLE_APP_V3");
        procedureRequest.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
        // Only vehicles of type 大车 at the user's base site are requested.
        procedureRequest.putParam("vehicletype1", "大车");

        new ApiClient().execute(procedureRequest, new VehicleListCallback(this));
    }
    public void initViews() {
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        loadingHelper.setShowProgress(true);
        listView = (ListView) findViewById(R.id.lv_vehicle);
        searchView = (SearchGeneralView) findViewById(R.id.searchGeneralView);
        searchView.showAddButton();
        searchView.showRefreshButton();
        searchView.showSearchButton();
        searchView.showHomeButton();
        searchView.setSearchEditTextHint("到站/联系地址/电话");
        searchView.setOnSearchClickListener(this);
    }
    @Override
    public void onSearchTextChanged(String text) {
        try {
            vehicles.clear();
            for(int i=0;i<allVehicles.size();i++){
                // Keeps a vehicle when the text occurs in its number, chauffer, sjmb or driver
                // phone, using a case-sensitive substring match. Empty text keeps every vehicle,
                // e.g. "" is contained in any string. A null in any checked field jumps to the
                // catch below, leaving vehicles partly filled.
                if(allVehicles.get(i).getVehicleno().contains(text) ||allVehicles.get(i).getchauffer().contains(text)||allVehicles.get(i).getSjmb().contains(text)||allVehicles.get(i).getSjtel().contains(text)){
                    vehicles.add(allVehicles.get(i));
                }
            }
            adapter = new VehicleAdapter(this, vehicles);
            listView.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchCleared() {

    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onAddClick() {
        // Started with startActivity, so no result returns from the add screen; the list changes
        // only through a refresh.
        Intent intent = new Intent(this, AddVehicleActivity.class);
        intent.putExtra("title", "新增车辆");
        startActivity(intent);
    }

    @Override
    public void onHomeClick() {

    }
    //region onActivityResult

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 triggers a reload. Any other code returns before super is called.
        if (resultCode != 1) {
            return;
        }
        if (resultCode == 1) {
            loadData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    @Override
    public void DataToUI() {
    }
}
