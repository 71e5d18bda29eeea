/*
 * Shows a grid menu of logistics features that the current user may open. DataToUI sets up the
 * adapter and a GridLayoutManager in which only clickable entries take a single cell and all other
 * items span the whole row. It then fills menuItems through addMenuGroup and notifies the adapter.
 * Tapping a clickable entry starts its activity with its name as "Title".
 */
package com.qualaro.t9.wttx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.MenuAdapter6;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

/**
 * 物通功能菜单首页
 */

public class WtHomeActivity extends BaseActivity {
    /**
     * titles, icons and activityClasses are parallel arrays: index i of each describes the same
     * menu entry.
     */
    public static String[] titles = new String[]{
            "货源信息",
            "公司资料",
            "线路订阅"
    };
    AppSettings config = AppSettings.getInstance();
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private MenuAdapter6 menuAdapter;
    private int[] icons = new int[]{
            R.mipmap.wt_wttx_hyxx,
            R.mipmap.wt_wttx_gszl,
            R.mipmap.wt_wttx_xldy
    };

    private Class[] activityClasses = new Class[]{GoodSourceActivity.class,
            CompanyInfoActivity.class, LineSubscribeActivity.class};

    private ArrayList<MenuItem> menuItems = new ArrayList<>();

    @Override
    public void DataToUI() {
        menuAdapter = new MenuAdapter6(this, menuItems);
        recyclerView.setAdapter(menuAdapter);
        gridLayoutManager = new GridLayoutManager(this, AppSettings.gridColumnCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only type-1 entries take one cell; group titles and spacers fill a whole row.
                // Example: with 4 columns, the title item spans 4 cells.
                return menuItems.get(position).MenuType != 1 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        menuAdapter.setOnItemClickListener(new MenuAdapter6.OnItemClickListener2() {
            @Override
            public void onItemClick(View itemView, int position) {
                MenuItem menuItem = menuItems.get(position);
                // Only type-1 entries with a target class react to taps.
                if (menuItem.MenuType == 1) {
                    if (menuItem.ClassObj != null) {
                        Intent intent = new Intent(WtHomeActivity.this, menuItem.ClassObj);
                        if (menuItem.Name.equals("货源信息")) {
                            intent.putExtra("Title", menuItem.Name);
                        } else if (menuItem.Name.equals("公司资料")) {
                            intent.putExtra("Title", menuItem.Name);
                        } else if (menuItem.Name.equals("线路订阅")) {
                            intent.putExtra("Title", menuItem.Name);
                        } else if (menuItem.Name.equals("商务合作")) {
                            intent.putExtra("Title", menuItem.Name);
                            Toast.makeText(WtHomeActivity.this, "暂无权限", Toast.LENGTH_LONG).show();
                            return;
                        }

                        if (menuItem.ClassObj != null) {
                            startActivity(intent);

                        }
                    }
                }
            }
        });
        // The permission tags checked here are "app_r01" through "app_r03".
        addMenuGroup("app_r", titles, icons, activityClasses, menuItems, "物通环节");
        // Adds one more full-width type-2 spacer after the group's own trailing one.
        menuItems.add(new MenuItem("", 0, 1, 1, 2, "", null));

        // Items are added after the adapter was attached, so it must be told the data changed.
        menuAdapter.notifyDataSetChanged();
    }

    public void InitUI() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup errors are caught and reported with a toast, and the activity finishes.
        try {
            setContentView(R.layout.activity_financial_management);
            InitUI();
            DataToUI();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Appends a type-0 title row, then one type-1 entry for each name whose permission tag is
     * granted, then a type-2 spacer. With no permissions granted, only the title and spacer
     * appear.
     */
    private void addMenuGroup(String class_tag, String[] names, int[] icons, Class[] classes, ArrayList<MenuItem> menuItems, String groupTitle) {
        menuItems.add(new MenuItem(groupTitle, 0, 1, 1, 0, "", null));
        for (int i = 0; i < names.length; i++) {
            // Example: class_tag "app_r" with i = 0 gives "app_r01".
            String tag = String.format("%s%02d", class_tag, i + 1);
            if (config.hasPermission(tag)) {
                MenuItem menuItem = new MenuItem();
                menuItem.Name = names[i];
                menuItem.Resource = icons[i];
                menuItem.Visibility = 1;
                menuItem.MenuType = 1;
                menuItem.IsEnable = 1;
                menuItem.ClassObj = classes[i];
                menuItem.Tag = tag;
                menuItems.add(menuItem);
            }
        }
        menuItems.add(new MenuItem("", 0, 1, 1, 2, "", null));
    }

}
