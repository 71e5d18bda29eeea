/*
 * Shows a grid menu of order-related entries. The entries come from the sub-menus of a parent
 * MenuItem passed in the intent when menu data is loaded, and otherwise from the fixed arrays
 * below. Rows whose MenuType is not 1 act as headers that span the full grid row and ignore
 * clicks. Clicking an enabled item opens a native activity, a uniApp page or a web page, depending
 * on its menuurltype.
 */
package com.qualaro.t9.activity.YingYunCenter.NetworkOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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

public class NetworkOrderManageActivity extends BaseActivity {
    RecyclerView recyclerView;
    private MenuAdapter6 menuAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * icons, titles and targetClasses are parallel arrays. addMenuItems indexes res and cs by the
     * titles index, so all three must have the same length.
     */
    private int[] icons = {R.mipmap.icon_ope_node_1slkd, R.mipmap.icon_ope_node_wldd_dddd};
    public static String[] titles = {"网络订单", "物通来货了"};
    private Class[] targetClasses = {NetworkOrderActivity.class, WTOrderActivity.class};
    AppSettings permissions = AppSettings.getInstance();
    private ArrayList<MenuItem> menuItems = new ArrayList<>();

    @Override
    public void DataToUI() {
        menuAdapter = new MenuAdapter6(this, menuItems);
        recyclerView.setAdapter(menuAdapter);
        // The column count comes from settings; the lookup below decides how many columns each row
        // takes.
        gridLayoutManager = new GridLayoutManager(this, AppSettings.spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return menuItems.get(position).MenuType != 1 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        menuAdapter.setOnItemClickListener(new MenuAdapter6.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                MenuItem mi = menuItems.get(position);
                // Header rows do nothing on click, and disabled items only show a no-permission
                // toast.
                if (mi.MenuType != 1) return;
                if (mi.IsEnable != 1) {
                    Toast.makeText(NetworkOrderManageActivity.this, mi.Name + "暂无权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty or native menuurltype starts ClassObj with the item name as its title;
                // a null class does nothing. Any menuurltype not handled here is ignored.
                if (TextUtils.isEmpty(mi.menuurltype) || TextUtils.equals("原生", mi.menuurltype)) {
                    Class target = mi.ClassObj;
                    if (target == null) return;

                    Intent intent = new Intent(NetworkOrderManageActivity.this, target);
                    intent.putExtra("Title", mi.Name);
                    startActivity(intent);
                } else if (TextUtils.equals("uniApp", mi.menuurltype)) {
                    UniMpLauncher.openUniMPWithMenu(mi, mi.menuurl, NetworkOrderManageActivity.this);
                } else if (TextUtils.equals("H5", mi.menuurltype)) {
                    Intent intent = new Intent(NetworkOrderManageActivity.this, MenuModuleWebActivity.class);
                    intent.putExtra("SettingUrl", mi.menuurl);
                    intent.putExtra("Title", mi.Name + "");
                    intent.putExtra("Show_Progress", true);
                    startActivity(intent);
                }
            }
        });

        // Only when both the parent menu and the loaded menu data exist are the entries built from
        // sub-menus.
        MenuItem pMenu = (MenuItem) getIntent().getSerializableExtra("MenuItem");
        if (pMenu != null && MenuManager.getInstance().menuData != null) {
            MenuManager.getInstance().addSubMenusFiltered(MenuManager.getInstance().menuData, pMenu, menuItems, false, false);

            for (int i = 0; i < menuItems.size(); i++) {
                MenuItem mi = menuItems.get(i);
                // Index 0 is always enabled; every other entry is enabled only if its Tag passes
                // the permission check.
                if (i == 0) {
                    mi.IsEnable = 1;
                    continue;
                }

                if (!permissions.hasPermission(mi.Tag)) {
                    mi.IsEnable = 0;
                } else {
                    mi.IsEnable = 1;
                }
            }
        } else {
            // The edition picks the tag prefix that is used to build each item's permission tag.
            String tag = MenuManager.edition == InputMode.BS ? "app_114" : "app_117";
            addMenuItems(tag, titles, icons, targetClasses, menuItems, "订单环节");
        }

        menuAdapter.notifyDataSetChanged();
    }

    public void InitUI() {
        recyclerView = (RecyclerView) findViewById(R.id.networkOrderManageRv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_order_manage);
        InitUI();
        DataToUI();
    }

    private void addMenuItems(String tag, String[] titles, int[] res, Class[] cs, ArrayList<MenuItem> menuItems, String groupTitle) {
        // A group header built from groupTitle comes first, and a blank closing row is appended
        // after the items.
        menuItems.add(new MenuItem(groupTitle, 0, 1, 1, 0, "", null));

        for (int i = 0; i < titles.length; i++) {
            // Builds the permission tag by appending a two-digit position: prefix "app_114" gives
            // "app_114_01" for the first title and "app_114_02" for the second.
            String tag2 = String.format("%s_%02d", tag, i + 1);
            MenuItem mi = new MenuItem();
            mi.Name = titles[i];
            mi.Resource = res[i];
            mi.Visibility = 1;
            mi.MenuType = 1;

            if (!permissions.hasPermission(tag2)) {
                mi.IsEnable = 0;
            } else {
                mi.IsEnable = 1;
            }

            // The first entry is enabled whatever the permission check returned.
            if (i == 0) {
                mi.IsEnable = 1;
            }

            mi.ClassObj = cs[i];
            mi.Tag = tag2;
            menuItems.add(mi);
        }

        // This appends to the field list; in the only call shown, that is the same list passed in
        // as menuItems.
        this.menuItems.add(new MenuItem("", 0, 1, 1, 2, "", null));
    }
}
