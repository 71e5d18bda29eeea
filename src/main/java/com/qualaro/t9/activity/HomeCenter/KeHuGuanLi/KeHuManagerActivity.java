/*
 * Shows a two-column grid of customer-management menu entries, keeping only those items from
 * MenuManager's customer list that the current user has permission for. Tapping an entry opens
 * that item's activity class and passes its name as Title, plus its Tag and Resource and a fixed
 * NoteCount of 5. DataToUI is empty, so all setup happens in InitUI during onCreate.
 */
package com.qualaro.t9.activity.HomeCenter.KeHuGuanLi;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.MenuAdapter2;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.widget.TableDividerDecoration;

import java.util.ArrayList;

/**
 * 功能：客户管理
 **/

public class KeHuManagerActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private MenuAdapter2 adapter;
    /**
     * Filled once in InitUI and indexed by the click listener's position, so its order is the grid
     * order.
     */
    public ArrayList<MenuItem> menuItems = new ArrayList<>();
    private AppSettings permissionHelper = AppSettings.getInstance();

    public void InitUI() {
        recyclerView = findViewById(R.id.gridview);
        //使用 GridLayoutManager 并设置每行显示2个子项
        layoutManager = new GridLayoutManager(this, 2);
        //通过 ItemDecoration 添加分割线
        recyclerView.addItemDecoration(new TableDividerDecoration(this, 0, 2));
        recyclerView.setLayoutManager(layoutManager);
        for (MenuItem item : MenuManager.getInstance().getCustomerItems()) {
            // Items whose Tag lacks permission are skipped, so they never appear and cannot be
            // tapped.
            if (!permissionHelper.hasPermission(item.Tag)) continue;
            menuItems.add(item);
        }
        adapter = new MenuAdapter2(this, menuItems, new MenuAdapter2.MenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MenuItem menuItem = menuItems.get(position);
                Intent intent = new Intent(KeHuManagerActivity.this, menuItem.ClassObj);
                intent.putExtra("Title",menuItem.Name);
                intent.putExtra("Tag",menuItem.Tag);
                intent.putExtra("Resource",menuItem.Resource);
                intent.putExtra("NoteCount",5);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void DataToUI() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_hu_manager);
        InitUI();
        DataToUI();
    }
}
