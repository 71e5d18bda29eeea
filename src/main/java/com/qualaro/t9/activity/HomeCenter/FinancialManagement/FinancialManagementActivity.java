/*
 * Builds a grid menu of finance entries and opens the chosen one. If the intent carries a MenuItem
 * and menu data is loaded, the entries come from that item's sub-menus; otherwise the finance
 * groups are laid out as titled sections, each filtered by permission. A span lookup lets MenuType
 * 1 items fill one cell while every other row spans the full width. The click handler sends
 * MenuType 1 items to a native activity, a uniApp page or an H5 page, depending on menuurltype.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.Other.MenuModuleWebActivity;
import com.qualaro.t9.adapter.MenuAdapter6;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.UniMpLauncher;

import java.util.ArrayList;

public class FinancialManagementActivity extends BaseActivity {
    private RecyclerView recyclerView;

    private MenuAdapter6 adapter;
    private GridLayoutManager layoutManager;
    /**
     * 登录后信息
     */
    AppSettings userSession = AppSettings.getInstance();
    /**
     * 子菜单
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<>();

    @Override
    public void DataToUI() {
        MenuItem menuItem = (MenuItem) getIntent().getSerializableExtra("MenuItem");
        if (menuItem != null && MenuManager.getInstance().menuData != null) {
            //子菜单调用
            MenuManager.getInstance().addSubMenus(MenuManager.getInstance().menuData, menuItem, menuItems, true);
        } else {
            ArrayList<ArrayList<MenuItem>> financeMenus = MenuManager.getInstance().getFinanceMenus();
            // Four groups map to 收款, 付款, 记账 and 工具, and two groups map to 记账 and 工具. Any other
            // count shows only the first group, as 工具.
            if (financeMenus.size() == 4) {
                addMenuSection("app_r", financeMenus.get(0), "收款");
                addMenuSection("app_p", financeMenus.get(1), "付款");
                addMenuSection("app_a", financeMenus.get(2), "记账");
                addMenuSection("app_t", financeMenus.get(3), "工具");
            } else if (financeMenus.size() == 2) {
                addMenuSection("app_a", financeMenus.get(0), "记账");
                addMenuSection("app_t", financeMenus.get(1), "工具");
            } else {
                addMenuSection("app_t", financeMenus.get(0), "工具");
            }
            menuItems.add(new MenuItem("", 0, 1,1, 2,"",null));
        }
        adapter = new MenuAdapter6(this, menuItems);
        recyclerView.setAdapter(adapter);
        // With gridColumnCount 4, for example, a MenuType 1 item takes a quarter of a row, while
        // headers and blank rows take all 4 spans.
        layoutManager = new GridLayoutManager(this, AppSettings.gridColumnCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (menuItems.get(position).MenuType == 1) {
                    return 1;
                } else {
                    return layoutManager.getSpanCount();
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new MenuAdapter6.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                MenuItem curItem = menuItems.get(position);
                if (curItem.MenuType != 1) {
                    return;
                }
                // menuurltype picks the launch path: native activity (empty, as the built-in
                // sections leave it, or 原生), uniApp or H5 page. Any other value does nothing.
                if (TextUtils.isEmpty(curItem.menuurltype) || TextUtils.equals("原生", curItem.menuurltype)) {
                    if (curItem.ClassObj == null) {
                        return;
                    }
                    // In the BS edition this entry opens FinancialTableActivity instead. The swap
                    // is written back into the item, so later taps find the new class directly.
                    if (curItem.ClassObj == TableVehicleHeXiaoRecordActivity.class && MenuManager.edition == InputMode.BS) {
                        curItem.ClassObj = com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialTableActivity.class;
                    }
                    Intent intent = new Intent(FinancialManagementActivity.this, curItem.ClassObj);
                    intent.putExtra("Title", curItem.Name);
                    intent.putExtra("Tag", curItem.Tag);
                    intent.putExtra("Resource", curItem.Resource);
                    intent.putExtra("ResourceUrl", curItem.ResourceUrl);
                    // NoteCount is always 2 from this menu.
                    intent.putExtra("NoteCount", 2);
                    startActivity(intent);
                } else if (TextUtils.equals("uniApp", curItem.menuurltype)) {
                    UniMpLauncher.openUniMPWithMenu(curItem, curItem.menuurl, FinancialManagementActivity.this);
                }  else if (TextUtils.equals("H5", curItem.menuurltype)) {
                    Intent intent = new Intent(FinancialManagementActivity.this, MenuModuleWebActivity.class);
                    intent.putExtra("SettingUrl", curItem.menuurl);
                    intent.putExtra("Title", curItem.Name+"");
                    intent.putExtra("Show_Progress", true);
                    intent.putExtra("Resource", curItem.Resource);
                    intent.putExtra("ResourceUrl", curItem.ResourceUrl);
                    startActivity(intent);
                }
            }
        });
    }

    public void InitUI() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_management);
        InitUI();
        DataToUI();
    }

    /**
     * Adds a header row, the permitted items and a blank trailing row, so consecutive sections are
     * kept apart.
     */
    private void addMenuSection(String flagPrefix, ArrayList<MenuItem> menuItemList, String sectionTitle) {
        MenuItem headerItem = new MenuItem(sectionTitle, 0,1, 1, 0,"",null);
        menuItems.add(headerItem);

        for (int i = 0; i < menuItemList.size(); i++) {
            MenuItem item = menuItemList.get(i);

            // 按权限标记过滤菜单项
            if (userSession.hasPermission(item.SingleRole ? item.Tag : String.format("%s%02d", flagPrefix, i + 1))) {
                menuItems.add(item);
            }
        }
        menuItems.add(new MenuItem("", 0,  1, 1, 2,"",null));
    }
}
