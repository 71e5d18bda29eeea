/*
 * Offers the same two-tab menu editor as MenuSettingActivity, but the lists also take entries from
 * MenuManager.operationMenuItems, and the save button stores the result as JSON in app settings.
 * DataToUI fills four lists: extraItems and tempItems split by Visibility, then operation items
 * filtered by permission and routed by ParentGUID to a tab. Taps, drags and reset work on those
 * lists as in the other screen. The save button runs saveMenuToPreferences, while the options-menu
 * save runs saveMenuSettings, which writes through the person database.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.MenuAdapter5;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.SqliteHelper;
import com.qualaro.t9.widget.DragGridView;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MenuSettingNewActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private UIViewPager viewPager;
    private DragGridView showGrid;
    private GridView hideGrid;
    private DragGridView otherShowGrid;
    private GridView otherHideGrid;
    private Button saveButton;

    /**
     * The first pair backs the first tab's grids and the other pair the second tab's; the lists
     * are changed in place and refreshGrids is called after each change.
     */
    ArrayList<MenuItem> visibleMenus = null;
    ArrayList<MenuItem> hiddenMenus = null;

    ArrayList<MenuItem> otherVisibleMenus = null;
    ArrayList<MenuItem> otherHiddenMenus = null;


    /**
     * Callable only after DataToUI has set all four adapters, since each one is cast to
     * BaseAdapter.
     */
    private void refreshGrids() {
        ((BaseAdapter) showGrid.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) otherShowGrid.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) hideGrid.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) otherHideGrid.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Each tab is numbered on its own: visible items get M_Index 0..n-1 and hidden ones continue
     * from n, so 2 visible and 3 hidden items get 0,1 and then 2,3,4. All Update calls share one
     * transaction.
     */
    private void saveMenuSettings() {
        //准备用户数据库
        SqliteHelper db = AppSettings.getInstance().personDb;
        db.getDatabase().beginTransaction();
        MenuItem item;
        for (int i = 0; i < visibleMenus.size(); i++) {
            item = visibleMenus.get(i);
            item.Visibility = 1;
            item.M_Index = i;
            item.Update(db);
        }
        //隐藏的菜单
        for (int i = 0; i < hiddenMenus.size(); i++) {
            item = hiddenMenus.get(i);
            item.Visibility = 0;
            item.M_Index = visibleMenus.size() + i;
            item.Update(db);
        }

        //显示临时菜单
        for (int i = 0; i < otherVisibleMenus.size(); i++) {
            item = otherVisibleMenus.get(i);
            item.Visibility = 1;
            item.M_Index = i;
            item.Update(db);
        }
        //隐藏临时菜单
        for (int i = 0; i < otherHiddenMenus.size(); i++) {
            item = otherHiddenMenus.get(i);
            item.Visibility = 0;
            item.M_Index = otherVisibleMenus.size() + i;
            item.Update(db);
        }

        // Setting the transaction successful before endTransaction commits the updates together;
        // ending it without that mark rolls them back.
        db.getDatabase().setTransactionSuccessful();
        db.getDatabase().endTransaction();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 保存菜单配置
     */
    private void saveMenuToPreferences() {
        // Numbers the lists the same way saveMenuSettings does, but only on the in-memory items;
        // nothing is written to the database here.
        List<MenuItem> allItems = new ArrayList<>();
        for (int i = 0; i < visibleMenus.size(); i++) {
            MenuItem item = visibleMenus.get(i);
            item.Visibility = 1;
            item.M_Index = i;
        }
        //隐藏的菜单
        for (int i = 0; i < hiddenMenus.size(); i++) {
            MenuItem item = hiddenMenus.get(i);
            item.Visibility = 0;
            item.M_Index = visibleMenus.size() + i;
        }

        //显示临时菜单
        for (int i = 0; i < otherVisibleMenus.size(); i++) {
            MenuItem item = otherVisibleMenus.get(i);
            item.Visibility = 1;
            item.M_Index = i;
        }
        //隐藏临时菜单
        for (int i = 0; i < otherHiddenMenus.size(); i++) {
            MenuItem item = otherHiddenMenus.get(i);
            item.Visibility = 0;
            item.M_Index = otherVisibleMenus.size() + i;
        }

        // The combined list runs first tab visible, first tab hidden, second tab visible, second
        // tab hidden. Both tabs start at M_Index 0, so M_Index alone does not tell the tabs apart
        // in the combined list.
        allItems.addAll(visibleMenus);
        allItems.addAll(hiddenMenus);
        allItems.addAll(otherVisibleMenus);
        allItems.addAll(otherHiddenMenus);

        String menuJson = JSON.toJSONString(allItems);
        // The key is "localMenu" followed by companyId, so each company keeps its own saved
        // layout.
        AppSettings.saveValue(this, "localMenu" + AppSettings.companyId, menuJson);
        AppSettings.getInstance();
        // The in-memory copy is replaced as well, so code that reads localMenuItems sees the new
        // layout without reloading the saved value.
        AppSettings.localMenuItems = allItems;
        setResult(RESULT_OK);
        finish();
    }


    /**
     * 恢复默认状态
     */
    private void resetToDefault() {
        //记录排序位置
        for (int j = 0; j < MenuManager.getInstance().primaryItems.size(); j++) {
            // Each default item in primaryItems gives its position j to the extraItems entry with
            // the same Name; extraItems entries with no match keep their old M_Index.
            MenuItem dv = MenuManager.getInstance().primaryItems.get(j);
            for (MenuItem extItem : MenuManager.getInstance().extraItems) {
                if (dv.Name.equals(extItem.Name)) {
                    extItem.M_Index = j;
                    break;
                }
            }

        }
        // The second tab is handled the same way, matching secondaryItems against tempItems.
        for (int j = 0; j < MenuManager.getInstance().secondaryItems.size(); j++) {
            MenuItem dv = MenuManager.getInstance().secondaryItems.get(j);
            for (MenuItem extItem : MenuManager.getInstance().tempItems) {
                if (dv.Name.equals(extItem.Name)) {
                    extItem.M_Index = j;
                    break;
                }
            }
        }

        // After a reset no item is hidden; the visible lists are then sorted by M_Index into
        // default order.
        visibleMenus.addAll(hiddenMenus);
        hiddenMenus.clear();

        otherVisibleMenus.addAll(otherHiddenMenus);
        otherHiddenMenus.clear();

        Collections.sort(visibleMenus, new MenuItemIndexComparator());
        Collections.sort(otherVisibleMenus, new MenuItemIndexComparator());

        refreshGrids();
    }

    /**
     * Rebuilds all four lists from MenuManager each time it runs and binds fresh adapters and
     * listeners to the grids.
     */
    @Override
    public void DataToUI() {

        visibleMenus = new ArrayList<MenuItem>();
        hiddenMenus = new ArrayList<>();

        otherVisibleMenus = new ArrayList<>();
        otherHiddenMenus = new ArrayList<>();
        for (MenuItem item : MenuManager.getInstance().extraItems) {
            // Unlike MenuSettingActivity, there is no Resource or IsEnable filter here; only the
            // "扫描入库" option check applies.
            if (AppSettings.getInstance().hasEnabledXmOption() == false && item.Name.equals("扫描入库")) {
                continue;
            }
            if (item.Visibility == 1) {
                visibleMenus.add(item);
            } else {
                hiddenMenus.add(item);
            }
        }
        for (MenuItem item : MenuManager.getInstance().tempItems) {
            // "添加" is always left out of the second tab, and "入库记录" falls under the same option
            // check.
            if (item.Name.equals("添加")) {
                continue;
            }
            if (AppSettings.getInstance().hasEnabledXmOption() == false && item.Name.equals("入库记录")) {
                continue;
            }
            if (item.Visibility == 1) {
                otherVisibleMenus.add(item);
            } else {
                otherHiddenMenus.add(item);
            }
        }

        for (int i = 0; i < MenuManager.getInstance().operationMenuItems.size(); i++) {
            MenuItem item = MenuManager.getInstance().operationMenuItems.get(i);
            // Null entries are skipped, and so are the two section titles under "营运", whose names
            // match the tab titles.
            if (item == null) {
                continue;
            }

            boolean isTitle = (item.ParentGUID.equals("营运") && item.Name.equals("节点操作"))
                    || (item.ParentGUID.equals("营运") && item.Name.equals("其他操作"));
            if (isTitle) {
                continue;
            }

            // Items without SingleRole get a Tag built from their position: "app_1" followed by i
            // + 1, so i = 0 gives "app_11" and i = 4 gives "app_15". SingleRole items keep their
            // own Tag.
            item.Tag = item.SingleRole ? item.Tag : ("app_1" + (i + 1));//没有分配的功能不显示出来
            // Without the permission, items with MenuType above 0 are dropped; the others stay but
            // get IsEnable 0 on the next line.
            if (!AppSettings.getInstance().hasPermission(item.Tag) && item.MenuType > 0) {
                continue;
            }

            item.IsEnable = AppSettings.getInstance().hasPermission(item.Tag) ? 1 : 0;
            // Only a ParentGUID of "节点操作" or "其他操作" places an item, matching the two tab titles
            // added in InitUI; items with any other parent are left out.
            if (item.ParentGUID.equals("节点操作")) {
                if (item.Visibility == 1) {
                    visibleMenus.add(item);
                } else {
                    hiddenMenus.add(item);
                }
            } else if (item.ParentGUID.equals("其他操作")) {
                if (item.Visibility == 1) {
                    otherVisibleMenus.add(item);
                } else {
                    otherHiddenMenus.add(item);
                }
            }
        }
        // One MenuAdapter5 per list; only the two visible grids are DragGridViews, so hidden items
        // cannot be reordered by dragging.
        MenuAdapter5 visUserAdapter = new MenuAdapter5(this, visibleMenus);
        MenuAdapter5 hideUserAdapter = new MenuAdapter5(this, hiddenMenus);

        MenuAdapter5 visOtherAdapter = new MenuAdapter5(this, otherVisibleMenus);
        MenuAdapter5 hideOtherAdapter = new MenuAdapter5(this, otherHiddenMenus);
        showGrid.setAdapter(visUserAdapter);
        hideGrid.setAdapter(hideUserAdapter);
        otherShowGrid.setAdapter(visOtherAdapter);
        otherHideGrid.setAdapter(hideOtherAdapter);

        // All four grids share this activity's onItemClick, which tells them apart by the parent
        // view.
        showGrid.setOnItemClickListener(this);
        otherShowGrid.setOnItemClickListener(this);
        hideGrid.setOnItemClickListener(this);
        otherHideGrid.setOnItemClickListener(this);

        // A drag reports the old and new positions, and moveItem reorders the backing list to
        // match.
        showGrid.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int from, int to) {

                moveItem(visibleMenus, showGrid, from, to);

            }
        });


        otherShowGrid.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int from, int to) {

                moveItem(otherVisibleMenus, otherShowGrid, from, to);

            }
        });
    }

    /**
     * Both pages are inflated from the same layout, so gv_show and gv_gone are looked up inside
     * each inflated view rather than on the activity.
     */
    public void InitUI() {
        viewPager = (UIViewPager) findViewById(R.id.view_Content);
        saveButton = (Button) findViewById(R.id.btnSave);
        viewPager.setNoScroll(true);

        View userMenuView = LayoutInflater.from(this).inflate(R.layout.layout_menu_setting_item, null);
        View tempView = LayoutInflater.from(this).inflate(R.layout.layout_menu_setting_item, null);

        showGrid = (DragGridView) userMenuView.findViewById(R.id.gv_show);
        hideGrid = (GridView) userMenuView.findViewById(R.id.gv_gone);

        otherShowGrid = (DragGridView) tempView.findViewById(R.id.gv_show);
        otherHideGrid = (GridView) tempView.findViewById(R.id.gv_gone);
        showGrid.setNumColumns(AppSettings.gridColumnCount);
        hideGrid.setNumColumns(AppSettings.gridColumnCount);
        otherShowGrid.setNumColumns(AppSettings.gridColumnCount);
        otherHideGrid.setNumColumns(AppSettings.gridColumnCount);

        viewPager.addTab("节点操作", userMenuView);
        viewPager.addTab("其他操作", tempView);

        // The button path saves to app settings; only the options-menu save item goes through
        // saveMenuSettings.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMenuToPreferences();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_setting);

        // InitUI has to run first, because DataToUI binds adapters and listeners to the grids it
        // looks up.
        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A tap appends the item to the other list of the same tab. get is read before remove, so
     * tapping position 0 of [A,B] leaves [B] and appends A.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == showGrid) {
            hiddenMenus.add(visibleMenus.get(position));
            visibleMenus.remove(position);
        } else if (parent == hideGrid) {
            visibleMenus.add(hiddenMenus.get(position));
            hiddenMenus.remove(position);
        } else if (parent == otherShowGrid) {
            otherHiddenMenus.add(otherVisibleMenus.get(position));
            otherVisibleMenus.remove(position);
        } else if (parent == otherHideGrid) {
            otherVisibleMenus.add(otherHiddenMenus.get(position));
            otherHiddenMenus.remove(position);
        }
        refreshGrids();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                saveMenuSettings();
                break;
            case R.id.action_default:
                //恢复初始设置

                UiDialog dlg = new UiDialog(this);
                dlg.setMessage("确定将所有菜单设置为默认状态?");
                dlg.addPlainButton("取消");
                // The reset runs only from the confirm button; the cancel button is added without
                // a listener.
                dlg.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String text) {
                        resetToDefault();
                    }
                });
                dlg.show();
                break;
        }
        // Both handled items still fall through to the superclass call.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves the item at fromY to toY by adjacent swaps, shifting the items in between by one
     * place. With [A,B,C,D], fromY 3 and toY 1, it swaps 3↔2 and then 2↔1, giving [A,D,B,C].
     */
    private void moveItem(ArrayList<MenuItem> items, DragGridView dragGridView, int fromY, int toY) {
        if (fromY < toY) {
            for (int i = fromY; i < toY; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if (fromY > toY) {
            for (int i = fromY; i > toY; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        ((BaseAdapter) dragGridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * 比较函数
     */
    private static class MenuItemIndexComparator implements Comparator<MenuItem> {

        /**
         * Orders items by ascending M_Index; Collections.sort is stable, so items with equal
         * indices keep their current order.
         */
        @Override
        public int compare(MenuItem lhs, MenuItem rhs) {
            int m1 = lhs.M_Index;
            int m2 = rhs.M_Index;
            if (m1 < m2) {
                return -1;
            } else if (m1 == m2) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
