/*
 * Shows a list of eight warning categories and opens a screen for the one tapped. onCreate sets
 * the layout. InitUI then gives the RecyclerView a vertical LinearLayoutManager, and DataToUI
 * fills it with eight default Stock rows and a click handler that maps each row index to a target
 * activity and a "Title" extra. Index 6 opens GaiDanChuLiActivity and the other indices open
 * WarningDetailsActivity. The action-bar menu has a setup item that opens WarningSetUpActivity.
 */
package com.qualaro.t9.activity.HomeCenter.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.GaiDanChuLiActivity;
import com.qualaro.t9.adapter.StockAlertAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ItemClickListener;
import com.qualaro.t9.model.Stock;

import java.util.ArrayList;
import java.util.List;

public class WarningMGTActivity extends BaseActivity {
    /**
     * Assigned in InitUI; DataToUI calls setAdapter on it, so InitUI must run first or that call
     * throws a NullPointerException.
     */
    RecyclerView recyclerView;
    StockAlertAdapter adapter;
    @Override
    public void DataToUI() {
        // The row count comes from this list's size: eight default-constructed Stock objects give
        // rows 0–7, which are exactly the indices the click handler below covers, so a row added
        // without a matching branch does nothing when tapped.
        List<Stock> warningList = new ArrayList<>();
        for (int i = 0; i <8; i++) {
            Stock s = new Stock();
            warningList.add(s);
        }
        adapter = new StockAlertAdapter(this, R.layout.item_warning_mgt, warningList);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View child, Object model, int index) {
                // Each branch builds an explicit Intent and passes the row's heading under "Title"
                // for the target screen to read; an index outside 0–7 matches no branch and the
                // tap is ignored.
                if(index==0){
                    Intent intent = new Intent();
                    intent.setClass(WarningMGTActivity.this, WarningDetailsActivity.class);
                    intent.putExtra("Title", "超期未发货客户");
                    startActivity(intent);
                }
                if(index==1){
                    Intent intent = new Intent();
                    intent.setClass(WarningMGTActivity.this, WarningDetailsActivity.class);
                    intent.putExtra("Title", "超期回单");
                    startActivity(intent);
                }
                if(index==2){
                    Intent intent = new Intent();
                    intent.setClass(WarningMGTActivity.this, WarningDetailsActivity.class);
                    intent.putExtra("Title", "发站超期库存");
                    startActivity(intent);
                }
                if(index==3){
                    Intent intent = new Intent();
                    intent.setClass(WarningMGTActivity.this, WarningDetailsActivity.class);
                    intent.putExtra("Title", "到站超期库存");
                    startActivity(intent);
                }
                if(index==4){
                    Intent intent = new Intent();
                    intent.setClass(WarningMGTActivity.this, WarningDetailsActivity.class);
                    intent.putExtra("Title", "车辆到货时间超期");
                    startActivity(intent);
                }
                if(index==5){
                    Intent intent = new Intent();
                    intent.setClass(WarningMGTActivity.this, WarningDetailsActivity.class);
                    intent.putExtra("Title", "配载装货超载");
                    startActivity(intent);
                }
                if(index==6){
                    Intent intent = new Intent();
                    // Row 6 is the only row routed to a different activity, still using the same
                    // "Title" extra key.
                    intent.setClass(WarningMGTActivity.this, GaiDanChuLiActivity.class);
                    intent.putExtra("Title", "改单申请");
                    startActivity(intent);
                }
                if(index==7){
                    Intent intent = new Intent();
                    intent.setClass(WarningMGTActivity.this, WarningDetailsActivity.class);
                    intent.putExtra("Title", "网络提醒");
                    startActivity(intent);
                }

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View child, Object model, int index) {
                // Returning false leaves long presses unconsumed, so they get no handling here.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void InitUI() {
        recyclerView = (RecyclerView) findViewById(R.id.warningRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_mgt_new);
        // InitUI before DataToUI: the adapter can only be set once the RecyclerView has been
        // looked up and given its layout manager.
        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.warning_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_setup is handled here; any other item id falls through to the superclass.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_setup) {
            Intent intent = new Intent();
            intent.setClass(WarningMGTActivity.this, WarningSetUpActivity.class);
            intent.putExtra("Title", "预警设置");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
